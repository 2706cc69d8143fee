package compat.content.permission;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Whether this app holds a permission: PackageManager.PERMISSION_GRANTED or PERMISSION_DENIED. */
public final class SelfPermissions {

    private SelfPermissions() {
    }

    public static int check(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
