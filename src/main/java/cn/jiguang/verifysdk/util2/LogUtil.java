/*
 * Sends tagged messages to Android's Log at debug, info, warn and error level. Each message is
 * built as a decoded prefix, the caller's tag, a decoded separator and then the text, under a
 * decoded Log tag. The debug, info and throwable-taking warn calls need both the static enabled
 * flag and isLoggable to pass. warnIfLoggable and the two logging error calls check only
 * isLoggable, so they print even while enabled is false.
 */
package cn.jiguang.verifysdk.util2;

import android.util.Log;

import tll.rtle.rtle.support.StringDecoder;

public class LogUtil {
    /**
     * Starts false, so the calls gated on it print nothing until some caller sets it to true.
     */
    public static boolean enabled;

    public LogUtil() {
    }

    /**
     * Level values follow android.util.Log (3 debug, 4 info, 5 warn, 6 error). Every call here
     * passes 3 to 6, so this check always passes and only enabled can silence a call.
     */
    public static boolean isLoggable(int level) {
        return level >= 3;
    }

    public static void verbose(String tag, String msg) {
    }

    public static void debug(String tag, String msg) {
    }

    public static void debug(String tag, String msg, Throwable thr) {
        // Both tests must pass; with enabled false this returns at once even though isLoggable(3)
        // is true.
        if (enabled && isLoggable(3)) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg, thr);
        }
    }

    public static void debugWhenEnabled(String tag, String msg) {
        if (enabled && isLoggable(3)) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
        }
    }

    public static void info(String tag, String msg) {
        if (enabled && isLoggable(4)) {
            Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
        }
    }

    public static void trace(String tag, String msg, Throwable thr) {
    }

    public static void warn(String tag, String msg) {
    }

    /**
     * This skips the enabled check, so the warning reaches logcat whatever the flag holds.
     */
    public static void warnIfLoggable(String tag, String msg) {
        if (isLoggable(5)) {
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
        }
    }

    public static void warn(String tag, String msg, Throwable thr) {
        if (enabled && isLoggable(5)) {
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg, thr);
        }
    }

    public static void error(String tag, String msg) {
    }

    /**
     * Like warnIfLoggable, this logs whether or not enabled is set.
     */
    public static void errorIfLoggable(String tag, String msg) {
        if (isLoggable(6)) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
        }

    }

    /**
     * This also ignores enabled, so errors with a throwable are always logged together with their
     * stack trace.
     */
    public static void error(String tag, String msg, Throwable thr) {
        if (isLoggable(6)) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg, thr);
        }
    }

    public static void fatal(String tag, String msg) {
    }
}
