package appsdk.base.common.util;

import android.content.Context;

/**
 * Second sampling gate: like PrimaryGate, but picks another share of the devices.
 */
public final class SecondaryGate {

    private SecondaryGate() {
    }

    public static boolean isOpen(Context context, int sampleSize) {
        return PrimaryGate.isOpen(context, sampleSize, 1);
    }
}
