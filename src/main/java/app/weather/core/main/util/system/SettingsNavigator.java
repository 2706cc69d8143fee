package app.weather.core.main.util.system;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

/** Opens the system location settings; the screen hears back in onActivityResult with request code 4. */
public final class SettingsNavigator {

    public static void openLocationSettings(Activity activity) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), 4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
