package core.lib.common.util.logging;

import android.util.Log;

/**
 * Logs what the crypto helpers catch.
 */
public final class Logger {
    private static final String TAG = "crypto";

    private Logger() {
    }

    public static void logThrowable(Throwable error) {
        Log.w(TAG, error);
    }
}
