/*
 * Routes one log message to up to two sinks: when JCoreBootstrap.debugWindowActive is set it first
 * writes the message to LogFileManager under a level-specific label, and then it may print it to
 * Android logcat. Logcat output is filtered unless the print-all flag is on. Below WARN it needs
 * debug mode, isS messages need ERROR, and the level must pass isLoggableLevel. Any throwable in
 * either stage ends the call silently, so a failure while writing the file also skips logcat.
 */
package cn.jiguang.log2;

import android.util.Log;

import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.internal.JConstants;

import tll.rtle.rtle.support.StringDecoder;

public class LogUtil {

    /**
     * throwable is text that is concatenated into the output, while level picks both the file
     * label and the logcat method.
     */
    public static void printLog(final String tag, final String msg, boolean isS, final int level, final String throwable, Throwable e) {
        try {
            if (JCoreBootstrap.debugWindowActive) {
                // Only Log.VERBOSE (2) through Log.ERROR (6) write anything; ASSERT (7) or an
                // unknown level falls to default and writes nothing to the file.
                switch (level) {
                    case Log.VERBOSE:
                        LogFileManager.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, msg, throwable, null);
                        break;
                    case Log.DEBUG:
                        LogFileManager.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, msg, throwable, null);
                        break;
                    case Log.INFO:
                        LogFileManager.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, msg, throwable, null);
                        break;
                    case Log.WARN:
                        LogFileManager.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, msg, throwable, null);
                        break;
                    case Log.ERROR:
                        LogFileManager.writeLog(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, msg, throwable, null);
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable tb) {
            return;
        }

        boolean printAll = false;
        try {
            // a failure reading the flag counts as "not set"
            try {
                printAll = JConstants.CMD_TO_PRINT_ALL_LOG;
            } catch (Throwable ignored) {
            }
            // Worked cases: INFO (4) with DEBUG_MODE off stops at 4 < WARN (5); WARN (5) with isS
            // set stops at 5 < ERROR (6); ERROR with isS set passes both checks.
            if (!printAll) {
                if (!JConstants.DEBUG_MODE && level < Log.WARN) {
                    return;
                }

                if (isS && level < Log.ERROR) {
                    return;
                }

                // isLoggableLevel only rejects levels below VERBOSE, such as 0 or 1.
                if (!isLoggableLevel(level)) {
                    return;
                }
            }

            // Each branch prints prefix + msg + separator + throwable; string concatenation turns
            // a null throwable or msg into the text "null" rather than failing.
            switch (level) {
                case Log.VERBOSE:
                    Log.v(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
                    break;
                case Log.DEBUG:
                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
                    break;
                case Log.INFO:
                    Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
                    break;
                case Log.WARN:
                    Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
                    break;
                case Log.ERROR:
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}) + tag, StringDecoder.decode(new byte[]{}, new byte[]{}) + msg + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable);
                    break;
                default:
                    break;
            }
        } catch (Throwable t) {
            return;
        }
    }

    /**
     * Returns true for every level from VERBOSE (2) upward, including ASSERT (7), which printLog's
     * switches then ignore.
     */
    public static boolean isLoggableLevel(int level) {
        return level >= Log.VERBOSE;
    }
}
