/*
 * Holds eight public static strings, each decoded once by StringDecoder.decode from a pair of byte
 * arrays when the class initializes; none is final, so any code can reassign them afterwards.
 */
package com.baidu.location.device;

import tll.rtle.rtle.support.StringDecoder;

public class ConstantKeys {

	public static String keyAlpha = StringDecoder.decode(new byte[]{},new byte[]{});
	public static String keyBeta = StringDecoder.decode(new byte[]{},new byte[]{});
	public static String keyGamma = StringDecoder.decode(new byte[]{},new byte[]{});
	public static String keyDelta = StringDecoder.decode(new byte[]{},new byte[]{});
	public static String keyEpsilon = StringDecoder.decode(new byte[]{},new byte[]{});
	public static String keyZeta = StringDecoder.decode(new byte[]{},new byte[]{});
	public static String keyEta = StringDecoder.decode(new byte[]{},new byte[]{});
	public static String keyTheta = StringDecoder.decode(new byte[]{},new byte[]{});

}
