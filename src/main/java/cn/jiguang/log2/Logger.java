/*
 * Gives one-line shortcuts for logging at the android.util.Log priority levels. Each one forwards
 * the tag, message and optional throwable to LogUtil.printLog, together with a fixed first
 * argument and a boolean flag. Seven methods pass true for the flag: verbose, debug, info, warn,
 * warnWithTrace, error and fatal; every other method passes false. The Prefixed variants put the
 * static prefix in front of the message, and fatal logs at ERROR level like error but without a
 * throwable.
 */
package cn.jiguang.log2;

import android.util.Log;

import tll.rtle.rtle.support.StringDecoder;

public class Logger {
    public static void verbose(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, true, Log.VERBOSE, msg, null);
    }

    /**
     * Unlike warnWithTrace and error, this passes false for the flag; it is debugPlain with a
     * throwable attached.
     */
    public static void debugWithTrace(String tag, String msg, Throwable tr) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.DEBUG, msg, tr);
    }

    public static void verbosePlain(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.VERBOSE, msg, null);
    }

    public static void warnWithTrace(String tag, String msg, Throwable tr) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, true, Log.WARN, msg, tr);
    }
    public static void debug(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, true, Log.DEBUG, msg, null);
    }

    public static void warnPlainTrace(String tag, String msg, Throwable tr) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.WARN, msg, tr);
    }

    public static void debugPlain(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.DEBUG, msg, null);
    }

    public static void error(String tag, String msg, Throwable tr) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, true, Log.ERROR, msg, tr);
    }

    public static void debugPrefixed(String tag, String msg) {
        // prefix is read on each call, so assigning the public static field changes the text of
        // every later Prefixed call; a null prefix is concatenated as the text null.
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.DEBUG, prefix + msg, null);
    }

    public static void errorPlainTrace(String tag, String msg, Throwable tr) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.ERROR, msg, tr);
    }

    public static void info(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, true, Log.INFO, msg, null);
    }

    /**
     * Identical to errorPlainTrace: flag false, ERROR level, throwable passed through.
     */
    public static void errorLogged(String tag, String msg, Throwable tr) {
        errorPlainTrace(tag,msg,tr);
    }

    public static void infoPlain(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.INFO, msg, null);
    }

    public static void infoPrefixed(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.INFO, prefix + msg, null);
    }

    public static void warn(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, true, Log.WARN, msg, null);
    }

    /**
     * Prepended to the message by the *Prefixed methods.
     */
    public static String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});

    public static void warnPlain(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.WARN, msg, null);
    }

    public static void warnPrefixed(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.WARN, prefix + msg, null);
    }

    /**
     * Logs at Log.ERROR with the flag true and no throwable, making it the same as error(tag, msg,
     * null).
     */
    public static void fatal(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, true, Log.ERROR, msg, null);
    }

    public static void errorPlain(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}), tag, false, Log.ERROR, msg, null);
    }

    public static void errorPrefixed(String tag, String msg) {
        LogUtil.printLog(StringDecoder.decode(new byte[]{}, new byte[]{}),
                tag, false, Log.ERROR, prefix + msg, null);
    }
}
