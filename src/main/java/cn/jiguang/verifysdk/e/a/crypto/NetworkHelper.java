/*
 * Routes the caller onto the mobile data network before a request to urlString and reports the
 * outcome through NetworkListener. requestNetwork takes the callback-based path on API 21 and
 * above and the older route path below it. Success is reported as onSuccess(network, urlString,
 * callback) and failure as onError(-1, message, callback). The legacy path passes null for the
 * network and for the callback.
 */
package cn.jiguang.verifysdk.e.a.crypto;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;

import cn.jiguang.verifysdk.util2.LogUtil;

import java.lang.reflect.Method;

import tll.rtle.rtle.support.StringDecoder;

public class NetworkHelper {

    public static void requestNetwork(Context context, String urlString, NetworkListener listener) {
        if (Build.VERSION.SDK_INT >= 21)
            requestNetworkLollipop(context, urlString, listener);
        else {
            requestNetworkLegacy(context, urlString, listener);
        }
    }

    /**
     * If the high-priority mobile connection is already connected, reports success at once.
     * Otherwise it calls a ConnectivityManager method found by reflection for TYPE_MOBILE and maps
     * the integer result: -1 and any nonzero value are errors, and 0 is success.
     */
    public static void requestNetworkLegacy(Context context, String urlString, NetworkListener listener) {
        // A missing ConnectivityManager is reported as onError(-1) before any network state is
        // read.
        ConnectivityManager mConnMgr = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));
        if (null == mConnMgr) {
            LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                    new byte[] {}));
            if (listener != null) listener.onError(-1, StringDecoder.decode(new byte[] {}, new byte[] {}), null);
            return;
        }
        NetworkInfo.State mNetState = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE_HIPRI).getState();
        LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                new byte[] {}) + mNetState);
        if (mNetState.compareTo(NetworkInfo.State.CONNECTED) == 0) {
            if (listener != null) listener.onSuccess(null, urlString, null);
            return;
        }

        // Stays 0 when the reflective lookup or call throws, because the exception is swallowed,
        // so that case falls through to the success branch.
        int result = 0;

        try {

            Method mCSMethod = mConnMgr.getClass().getMethod(StringDecoder.decode(new byte[] {}, new byte[] {}), int.class,
                    String.class);

            result = (Integer) mCSMethod.invoke(mConnMgr, ConnectivityManager.TYPE_MOBILE,
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

        } catch (Exception e) {
        }

        LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}) + result);

        if (-1 == result) {
            LogUtil.fatal(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                    new byte[] {}));
            if (listener != null) listener.onError(-1, StringDecoder.decode(new byte[] {}, new byte[] {}), null);
        } else if (result == 0) {
            LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                    new byte[] {}));
            if (listener != null) listener.onSuccess(null, urlString, null);
        } else {
            // Unlike the other branches, the log line here is written only when a listener is
            // present.
            if (listener != null) {
                LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {}, new byte[] {}));
                listener.onError(-1, StringDecoder.decode(new byte[] {}, new byte[] {}), null);
            }
        }
    }

    /**
     * Requests a network with capability 12 (NetworkCapabilities.NET_CAPABILITY_INTERNET) on
     * transport 0 (TRANSPORT_CELLULAR). Results arrive later on the callback. If no
     * ConnectivityManager is available, the method returns without notifying the listener.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public static void requestNetworkLollipop(Context context, final String urlString, final NetworkListener listener) {
        final ConnectivityManager connectionManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}));

        NetworkRequest.Builder networkBuilder = new NetworkRequest.Builder();
        networkBuilder.addCapability(12);
        networkBuilder.addTransportType(0);
        NetworkRequest build = networkBuilder.build();
        if (null == connectionManager) return;

        connectionManager.requestNetwork(build, new ConnectivityManager.NetworkCallback() {

            // Passes the granted Network and this callback to the listener. A Throwable thrown
            // from onSuccess becomes onError(-1) with its message appended, so listener failures
            // do not escape into the system callback.
            @Override
            public void onAvailable(Network network) {
                super.onAvailable(network);
                LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                        new byte[] {}));
                try {
                    if (listener != null) listener.onSuccess(network, urlString, this);
                } catch (Throwable e) {
                    if (listener != null)
                        listener.onError(-1, StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage(), this);
                }
            }

            // Loss of the network is only logged; the listener is not notified.
            @Override
            public void onLost(Network network) {
                super.onLost(network);
                LogUtil.warn(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                        new byte[] {}));
            }
        });
    }

}
