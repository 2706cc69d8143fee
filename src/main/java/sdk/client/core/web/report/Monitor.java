/*
 * Writes web container events to the Android log under one tag, joining category, name and detail
 * with spaces; info and warning go at their own levels, while errors and exceptions go at error
 * level with the throwable's stack trace.
 */
package sdk.client.core.web.report;

import android.util.Log;

import sdk.client.core.web.config.Settings;

/**
 * Logs what happens in a web container session.
 */
public final class Monitor {
    public static final String TAG = "WebContainer";

    private Monitor() {
    }

    public static void logInfo(Settings settings, String category, String name, String detail) {
        Log.i(TAG, category + " " + name + " " + detail);
    }

    public static void logWarning(Settings settings, String category, String name, String detail) {
        Log.w(TAG, category + " " + name + " " + detail);
    }

    public static void logError(Settings settings, String category, String name, Throwable t, String detail) {
        Log.e(TAG, category + " " + name + " " + detail, t);
    }

    public static void logException(Settings settings, String category, Throwable t) {
        Log.e(TAG, category, t);
    }
}
