/*
 * Permission checks compare the ContextCompat result with 0, the PERMISSION_GRANTED value. The
 * settings screen is opened through an intent that carries a package: URI. The array forms loop
 * over the single-permission check and stop at the first entry that decides the answer. An empty
 * array therefore gives true for the granted checks and false for the rationale checks.
 */
package app.base.lib.ui.helper.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

/** Runtime-permission checks, and the system page of this app's permissions. */
public final class PermissionHelper {

    public static void openPermissionSettings(Activity activity) {
        open(activity);
    }

    public static void openPermissionSettings(Fragment fragment) {
        // A fragment that is not attached to an activity gives a null activity, which open ignores
        // without opening anything.
        open(fragment == null ? null : fragment.getActivity());
    }

    static void open(Context context) {
        if (context == null) {
            return;
        }
        // The URI package:<this app's package> makes the system open this app's own details page
        // rather than a general list.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public static boolean isPermissionGranted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == 0;
    }

    public static boolean isPermissionGranted(Context context, String[] permissions) {
        return hasPermissions(context, permissions);
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Returns false at the first permission not granted, so later entries are never checked; a
        // null array throws a NullPointerException.
        for (String permission : permissions) {
            if (!isPermissionGranted(context, permission)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Meant for the grantResults of a permission callback; an empty array counts as all granted.
     */
    public static boolean allGranted(int[] grantResults) {
        for (int result : grantResults) {
            if (result != 0) {
                return false;
            }
        }
        return true;
    }

    /** Refused, and the system would not ask again: no rationale to show. */
    public static boolean isPermanentlyDenied(Activity activity, String permission) {
        // Before the first request the rationale check is also false, so a permission never asked
        // for also reads as permanently denied here.
        return !isPermissionGranted(activity, permission)
                && !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission);
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String permission : permissions) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                return true;
            }
        }
        return false;
    }

    public static boolean shouldShowFragmentRationale(Fragment fragment, String[] permissions) {
        for (String permission : permissions) {
            if (fragment.shouldShowRequestPermissionRationale(permission)) {
                return true;
            }
        }
        return false;
    }
}
