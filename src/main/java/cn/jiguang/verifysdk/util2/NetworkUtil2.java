/*
 * Classifies the device's active connection as an int code: 0 when there is no connection, the
 * kind is unknown or a failure occurs, 1 for Wi-Fi, and 2, 3 or 4 for mobile networks grouped by
 * radio subtype. It reads the connection from ConnectivityManager and logs the subtype name, the
 * raw subtype and the final code along the way. Any exception is printed and swallowed, so callers
 * always get a code back and never an exception.
 */
package cn.jiguang.verifysdk.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import tll.rtle.rtle.support.StringDecoder;

public class NetworkUtil2 {
    public static int getNetworkType(Context context) {
        // Stays 0 unless a branch below assigns it, so a missing, disconnected or non-Wi-Fi,
        // non-mobile network returns 0.
        int netType = 0;

        try {
            ConnectivityManager connectivityManager =
                    (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // getActiveNetworkInfo can return null when nothing is active, and the null check
            // comes first so isConnected is never called on null.
            if (networkInfo != null && networkInfo.isConnected()) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netType = 1;
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    String subtypeName = networkInfo.getSubtypeName();
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + subtypeName);
                    int type = networkInfo.getSubtype();
                    // Subtype values are TelephonyManager network-type codes. Those in the first
                    // group give 2, the second group gives 3, and 13 (LTE) gives 4.
                    switch (type) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            netType = 2;
                            break;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            netType = 3;
                            break;
                        case 13:
                            netType = 4;
                            break;
                        // If getSubtypeName returned null, equalsIgnoreCase would throw. The catch
                        // below would then leave netType at 0.
                        default:
                            // unknown subtypes are matched by their subtype name
                            if (!subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    && !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))
                                    && !subtypeName.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                netType = 0;
                            } else {
                                netType = 3;
                            }
                    }

                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + Integer.valueOf(type).toString());
                }
            }
        } catch (Exception e) {
            // After an exception the method still logs and returns netType, which holds whatever
            // was set before the failure.
            e.printStackTrace();
        }

        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + netType);
        return netType;
    }
}
