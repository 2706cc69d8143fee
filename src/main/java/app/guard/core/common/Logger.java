/*
 * A single shared logger that writes each message to Android's log at debug level under the
 * caller's tag.
 */
package app.guard.core.common;

import android.util.Log;

/**
 * The signature checker's logger.
 */
public final class Logger {
    public static final Logger instance = new Logger();

    private Logger() {
    }

    public void log(String tag, String message) {
        Log.d(tag, message);
    }
}
