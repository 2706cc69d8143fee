/*
 * Defines fixed report actions, each pairing a numeric code with a name; ReportData copies both
 * fields when built from one, and FileCache reports every failure under CODE_1003.
 */
package cn.jiguang.message;

import tll.rtle.rtle.support.StringDecoder;

public class ActionType {

	/**
	 * The codes fall into two groups, 1000 to 1004 and 2000 to 2004.
	 */
	public static final ActionType CODE_1000 = new ActionType(1000, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_1001 = new ActionType(1001, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_1002 = new ActionType(1002, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_1003 = new ActionType(1003, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_1004 = new ActionType(1004, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_2000 = new ActionType(2000, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_2001 = new ActionType(2001, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_2002 = new ActionType(2002, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_2003 = new ActionType(2003, StringDecoder.decode(new byte[]{}, new byte[]{}));
	public static final ActionType CODE_2004 = new ActionType(2004, StringDecoder.decode(new byte[]{}, new byte[]{}));


	/**
	 * code and name are public and not final, so changing them on a shared constant changes it for
	 * every later user.
	 */
	public int code;

	public String name;

	public ActionType(int code, String name) {
		this.code = code;
		this.name = name;
	}
}
