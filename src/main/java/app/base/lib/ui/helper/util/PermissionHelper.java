package app.base.lib.ui.helper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.fragment.app.Fragment;

/** Opens the system page of this app's permissions. */
public final class PermissionHelper {

    public static void openPermissionSettings(Activity activity) {
        open(activity);
    }

    public static void openPermissionSettings(Fragment fragment) {
        open(fragment == null ? null : fragment.getActivity());
    }

    static void open(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }
}
