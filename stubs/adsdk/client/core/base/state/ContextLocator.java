/*
 * Stand-in for a phone maker's device-id SDK face (is it there, read its id). Not present here:
 * isAvailable() is false and no id is given.
 */
package adsdk.client.core.base.state;

import android.content.Context;

public final class ContextLocator {

    public static boolean isAvailable() {
        return false;
    }

    public static String getChannel(Context context) {
        return null;
    }
}
