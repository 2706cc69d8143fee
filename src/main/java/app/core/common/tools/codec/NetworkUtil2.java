/*
 * Reports whether the device has a connected active network, using ConnectivityManager's
 * NetworkInfo API; a missing service or no active network counts as offline.
 */
package app.core.common.tools.codec;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/** Network state for the VIP purchase. */
public final class NetworkUtil2 {

    private NetworkUtil2() {
    }

    public static boolean isNetWorkConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
