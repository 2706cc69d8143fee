package app.device.common.telephony;

import android.content.Context;

/**
 * Looks up the system services the telephony helpers read.
 */
final class ActivityLauncher {
    private ActivityLauncher() {
    }

    static Object getSystemService(Context context, String name) {
        return context.getSystemService(name);
    }
}
