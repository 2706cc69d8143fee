/*
 * Returns the name of the current network, choosing the source by Android SDK level. On SDK 27 it
 * reads the active network's extra info from ConnectivityManager. On SDK 26 and below, and on 28,
 * it reads the Wi-Fi SSID from WifiManager. Other levels return the decoded default unchanged. Any
 * exception is printed and turns the result into null.
 */
package sdk.weather.lib.core.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import tll.rtle.rtle.support.StringDecoder;

public class NetworkNames {

    public static String getNetworkName(Context context) {
        try {
            // This decoded default is what gets returned when no branch assigns a value, for
            // example on SDK 29 and above or when the active network is not connected.
            String network = StringDecoder.decode(new byte[]{}, new byte[]{});
            int sdkVersion = Build.VERSION.SDK_INT;
            if (sdkVersion == 27) {
                ConnectivityManager connectManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // getActiveNetworkInfo returns null when there is no active network; the call on
                // the next line then throws, and the catch below makes the method return null.
                NetworkInfo info = connectManager.getActiveNetworkInfo();
                if (info.isConnected() && info.getExtraInfo() != null) {
                    // Every occurrence of the decoded substring is removed from the extra info
                    // before it is returned.
                    network = info.getExtraInfo()
                            .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                }
            } else if ((sdkVersion <= 26) ||
                    sdkVersion == 28) {
                WifiManager wifimanager = (WifiManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                WifiInfo wifi = wifimanager.getConnectionInfo();
                // Below API 19 the SSID is returned exactly as WifiManager reports it; from 19 on,
                // every occurrence of the decoded substring is removed first.
                if (Build.VERSION.SDK_INT < 19) {
                    network = wifi.getSSID();
                } else {
                    network = wifi.getSSID().replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                }
            } else if (sdkVersion == 27) {
                ConnectivityManager connectManager = (ConnectivityManager) context.getApplicationContext()
                        .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                NetworkInfo info = connectManager.getActiveNetworkInfo();
                if (info.isConnected() && info.getExtraInfo() != null) {
                    network = info.getExtraInfo()
                            .replace(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                }
            }
            return network;
        } catch (Exception e) {
            // Failures of any kind, including a missing system service, are only logged, so
            // callers must handle a null result.
            e.printStackTrace();
        }
        return null;
    }
}
