package app.sdk.device.identity.debug;

import android.util.Log;

/**
 * Debug log of the device id providers: a format and its arguments, written at debug level.
 */
public final class DebugLog {

    public static final String TAG = "DeviceId";

    public static void debug(String format, Object... args) {
        if (format == null || !Log.isLoggable(TAG, Log.DEBUG)) {
            return;
        }
        Log.d(TAG, args == null || args.length == 0 ? format : String.format(format, args));
    }
}
