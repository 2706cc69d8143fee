package crash.device.common.util;

import android.content.Context;
import android.provider.Settings;

/** The id of the device a crash report is filed under. */
public final class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
