package appsdk.base.common.util;

import android.content.Context;
import android.provider.Settings;

/**
 * Sampling gate: open for one device in {@code sampleSize}, chosen by the device's Android id.
 */
public final class PrimaryGate {

    private PrimaryGate() {
    }

    public static boolean isOpen(Context context, int sampleSize) {
        return isOpen(context, sampleSize, 0);
    }

    static boolean isOpen(Context context, int sampleSize, int salt) {
        if (sampleSize <= 1) {
            return true;
        }
        String id = context == null ? null
                : Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (id == null) {
            return false;
        }
        return Math.floorMod(id.hashCode() + salt, sampleSize) == 0;
    }
}
