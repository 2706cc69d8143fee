/*
 * Stand-in for a phone maker's system id class (read through the framework on their phones).
 * Not present here: isAvailable() is false and no id is given.
 */
package app.sdk.device.identity.system;

import android.content.Context;

public final class SystemIdSource {

    public static boolean isAvailable() {
        return false;
    }

    public static String fetchId(Context context) {
        return null;
    }
}
