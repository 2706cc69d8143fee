/*
 * Routes log messages through JCoreManager.onEvent instead of writing them directly. Every helper
 * calls report with a level from 2 to 6, matching android.util.Log's VERBOSE to ERROR priorities,
 * and a printable flag. The Silent variants and debugWithPrefix pass false.
 */
package cn.jiguang.log3;

import cn.jiguang.api.JCoreManager;

import tll.rtle.rtle.support.StringDecoder;

public class Logger
{
	   public static String logPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});

		

		/**
		 * Appends any throwable to the message text and also passes it along, forwarding the event
		 * with code 18, a null context and the tag in the package argument.
		 */
		public static void report(int level, boolean printable, String pkgName, String message, Throwable throwable)
		{
			if (throwable != null) {
				message = message + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable;
			}
			JCoreManager.onEvent(null, StringDecoder.decode(new byte[]{}, new byte[]{}), 18, pkgName, null,
					Integer.valueOf(level), Boolean.valueOf(printable), message, throwable);
		}

		public static void verbose(String tag, String message) {
			report(2, true, tag, message, null);
		}

		/**
		 * Reports at level 3, the same as debug, with the throwable attached.
		 */
		public static void verboseError(String tag, String message, Throwable throwable) {
			report(3, true, tag, message, throwable);
		}

		public static void debug(String tag, String message) {
			report(3, true, tag, message, null);
		}

		public static void warnError(String tag, String message, Throwable throwable) {
			report(5, true, tag, message, throwable);
		}

		public static void debugSilent(String tag, String message) {
			report(3, false, tag, message, null);
		}

		public static void errorWithThrowable(String tag, String message, Throwable throwable) {
			report(6, true, tag, message, throwable);
		}

		public static void debugWithPrefix(String tag, String message) {
			// Prepends logPrefix to the message.
			report(3, false, tag, logPrefix + message, null);
		}

		public static void info(String tag, String message) {
			report(4, true, tag, message, null);
		}

		public static void warn(String tag, String message) {
			report(5, true, tag, message, null);
		}

		public static void warnSilent(String tag, String message) {
			report(5, false, tag, message, null);
		}

		public static void error(String tag, String message) {
			report(6, true, tag, message, null);
		}

		public static void errorSilent(String tag, String message) {
			report(6, false, tag, message, null);
		}
}
