/*
 * Sends formatted messages to Android's Log at a level chosen by an integer code, with every call
 * gated by a static enabled flag that starts false. Each helper fixes a level and forwards to log.
 * The throwable helpers first turn the stack trace into a string, and the per-class helpers fold
 * the class's simple name into the format string. Each method returns true only when a line was
 * actually written.
 */
package renromex.dridpatar.rtle.dR;

import android.util.Log;

import java.util.Locale;

public final class DebugLog {

    public static String infoTag;
    public static String tag;
    /**
     * While this is false, log returns false straight away, with no formatting and no call to
     * Android's Log.
     */
    public static boolean enabled;

    static {
        infoTag = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
        tag = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
        enabled = false;
    }

    /**
     * enabled is checked here before the stack trace string is built, so the trace is not
     * formatted when logging is off.
     */
    public static boolean logThrowableError(Throwable paramThrowable) {
        if (!DebugLog.enabled) {
            return false;
        }
        return DebugLog.log(3, AppUtils.stackTraceToString(paramThrowable));
    }

    public static boolean logDebugFor(Class<?> paramClass, String paramString, Object... paramVarArgs) {
        // The class name and message are merged through a fixed pattern first, and log then
        // applies the varargs to the merged string, so the message may carry its own format
        // specifiers.
        return DebugLog.log(1, String.format(Locale.US, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), paramClass.getSimpleName(), paramString), paramVarArgs);
    }

    public static boolean logInfo(String paramString, Object... paramVarArgs) {
        return DebugLog.log(5, paramString, paramVarArgs);
    }

    public static boolean logInfoFor(Class<?> paramClass, String paramString, Object... paramVarArgs) {
        return DebugLog.log(0, String.format(Locale.US, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), paramClass.getSimpleName(), paramString), paramVarArgs);
    }

    public static boolean logThrowableWarning(Throwable paramThrowable) {
        if (!DebugLog.enabled) {
            return false;
        }
        return DebugLog.log(2, AppUtils.stackTraceToString(paramThrowable));
    }

    public static boolean logInfoMessage(String paramString, Object... paramVarArgs) {
        return DebugLog.log(0, paramString, paramVarArgs);
    }

    public static boolean log(int paramInt, String paramString, Object... paramVarArgs) {
        if (!DebugLog.enabled) {
            return false;
        }
        // A null message is swapped for a fixed string and its varargs are dropped; otherwise
        // String.format runs only when at least one argument is given, so a message that contains
        // a percent sign but no arguments is logged unchanged.
        if (paramString == null) {
            paramString = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
        } else {
            if ((paramVarArgs != null) && (paramVarArgs.length != 0)) {
                paramString = String.format(Locale.US, paramString, paramVarArgs);
            }
        }
        // 0 = info, 1 = debug, 2 = warning, 3 = error, 5 = info under the separate tag
        switch (paramInt) {
            case 0:
                Log.i(DebugLog.tag, paramString);
                return true;
            case 1:
                Log.d(DebugLog.tag, paramString);
                return true;
            case 2:
                Log.w(DebugLog.tag, paramString);
                return true;
            case 3:
                Log.e(DebugLog.tag, paramString);
                return true;
            case 5:
                Log.i(DebugLog.infoTag, paramString);
                return true;
        }
        // Any other level code, for example 4, writes nothing and returns false.
        return false;
    }

    public static boolean logError(String paramString, Object... paramVarArgs) {
        return DebugLog.log(3, paramString, paramVarArgs);
    }

    public static boolean logWarning(String paramString, Object... paramVarArgs) {
        return DebugLog.log(2, paramString, paramVarArgs);
    }

    public static boolean logDebug(String paramString, Object... paramVarArgs) {
        return DebugLog.log(1, paramString, paramVarArgs);
    }

}
