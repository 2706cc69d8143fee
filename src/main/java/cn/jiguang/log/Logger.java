/*
 * Static logging front end: each method forwards a caller tag, a message, an Android log level and
 * an optional throwable to LogWriter.write, together with the shared logTag. The plain methods
 * pass true as the third argument and the FileOnly variants pass false.
 */
package cn.jiguang.log;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Logger tools
 */
public class Logger {

    /**
     * Shared first argument of every LogWriter.write call. The static block below may replace it
     * once, at class load.
     */
    public static String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});

    static {
        try {
            // logTag is swapped only when this class's canonical name starts with the decoded
            // prefix. Any failure is printed, and the initial value is kept.
            if (Logger.class.getCanonicalName().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    public static void verbose(String TAG, String msg) {
        LogWriter.write(logTag, TAG, true, android.util.Log.VERBOSE, msg, null);
    }

    /**
     * Only method here that hands a throwable to LogWriter; all the others pass null.
     */
    public static void warnWithThrowable(String TAG, String msg, Throwable t) {
        LogWriter.write(logTag, TAG, true, android.util.Log.WARN, msg, t);
    }

    public static void debug(String TAG, String msg) {
        LogWriter.write(logTag, TAG, true, android.util.Log.DEBUG, msg, null);
    }

    public static void debugFileOnly(String TAG, String msg) {
        LogWriter.write(logTag, TAG, false, android.util.Log.DEBUG, msg, null);
    }

    public static void infoFileOnly(String TAG, String msg) {
        LogWriter.write(logTag, TAG, false, android.util.Log.INFO, msg, null);
    }

    public static void warn(String TAG, String msg) {
        LogWriter.write(logTag, TAG, true, android.util.Log.WARN, msg, null);
    }

    public static void warnFileOnly(String TAG, String msg) {
        LogWriter.write(logTag, TAG, false, android.util.Log.WARN, msg, null);
    }

    public static void error(String TAG, String msg) {
        LogWriter.write(logTag, TAG, true, android.util.Log.ERROR, msg, null);
    }
}
