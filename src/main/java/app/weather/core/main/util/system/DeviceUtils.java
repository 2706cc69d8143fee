package app.weather.core.main.util.system;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;

import sdk.weather.lib.core.util.ScreenUtil;

/** Device helpers of the city screens. */
public final class DeviceUtils {

    public static int dpToPx(Context context, float dp) {
        return ScreenUtil.dpToPx(context, dp);
    }

    /** Whether the device's location service (the secure location setting) is switched on. */
    public static boolean isSecureSettingEnabled(Context context) {
        if (Build.VERSION.SDK_INT >= 28) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            return manager != null && manager.isLocationEnabled();
        }
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE,
                Settings.Secure.LOCATION_MODE_OFF) != Settings.Secure.LOCATION_MODE_OFF;
    }
}
