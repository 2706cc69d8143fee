/*
 * Static logging facade. When handler is null, each method writes through android.util.Log at its
 * own level; otherwise the call is handed to handler, so installing one redirects every message
 * sent through this class.
 */
package app.common.base.util.Logger;

import android.util.Log;

public class Logger {

    /**
     * Assigning null restores the android.util.Log path for all four methods.
     */
    public static LogSink handler;

    public static void error(String tag, String message) {
        if (null == handler) {
            Log.e(tag, message);
        } else {
            handler.error(tag, message);
        }
    }

    public static void warn(String tag, String message) {
        if (null == handler) {
            Log.w(tag, message);
        } else {
            handler.debug(tag, message); // replace to debug
        }
    }

    public static void info(String tag, String message) {
        if (null == handler) {
            Log.i(tag, message);
        } else {
            handler.warn(tag, message);
        }
    }

    public static void debug(String tag, String message) {
        if (null == handler) {
            Log.d(tag, message);
        } else {
            handler.info(tag, message);      // replace to info
        }
    }


}
