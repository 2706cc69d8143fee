/*
 * Reports whether the active network connection should be treated as metered. On Jelly Bean and
 * later the platform answers directly. On older releases a missing connection counts as metered,
 * Wi-Fi, Ethernet and Bluetooth count as unmetered, and every other type, such as mobile, counts
 * as metered.
 */
package dR.tr.tr;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

public final class rtle {
    public static boolean rtle(ConnectivityManager connectivityManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            return connectivityManager.isActiveNetworkMetered();
        }

        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network returns true, so callers act as if the connection were metered.
        if (activeNetworkInfo == null) {
            return true;
        }

        int type = activeNetworkInfo.getType();
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
            case ConnectivityManager.TYPE_ETHERNET:
            case ConnectivityManager.TYPE_BLUETOOTH:
                return false;
            default:
                return true;
        }
    }
}
