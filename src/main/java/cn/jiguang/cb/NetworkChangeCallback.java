/*
 * Watches connectivity through the Android network-callback API and forwards availability changes
 * as events. A single shared instance builds a request that matches cellular or Wi-Fi networks,
 * and registerCallback hands it to ConnectivityManager, after which the system invokes onAvailable
 * and onLost. Each of those sends event code 80 to JCoreManager.onEvent with the application
 * context and a bundle whose boolean flag is true when a network appears and false when one is
 * lost.
 */
package cn.jiguang.cb;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Bundle;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;

import tll.rtle.rtle.support.StringDecoder;

@TargetApi(21)
public class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {
    /**
     * Set once by getInstance through double-checked locking; volatile so other threads see the
     * constructed object.
     */
    public static volatile NetworkChangeCallback instance;
    public NetworkRequest networkRequest;

    /**
     * If building the request throws, the error is logged and networkRequest stays null, which
     * makes registerCallback do nothing.
     */
    public NetworkChangeCallback() {
        try {
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            builder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            // With more than one transport type added, the request matches a network that has any
            // of them.
            builder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            this.networkRequest = builder.build();
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    public static NetworkChangeCallback getInstance() {
        if (instance == null) {
            synchronized (NetworkChangeCallback.class) {
                if (instance == null) {
                    instance = new NetworkChangeCallback();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing for a null context or a missing request; any exception from looking up the
     * system service or registering is logged rather than thrown.
     */
    public void registerCallback(Context context) {
        if (context != null) {
            try {
                if (this.networkRequest != null) {
                    ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (connectivityManager != null) {
                        connectivityManager.registerNetworkCallback(this.networkRequest, this);
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                }
            } catch (Throwable th) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            }
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onAvailable(Network network) {
        try {
            String str = "";
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(network != null ? network.toString() : str).toString());
            // Without an application context no event can be sent, so the callback only logs and
            // returns.
            Context appContext = JConstants.getAppContext(null);
            if (appContext == null) {
                Logger.debug(StringDecoder.decode(new byte[]{51, 38, 30, 39, 21, 42, 4, 32, 31, 39, 35, 61, 17, 61, 21, 4, 31, 39, 25, 61, 31, 59}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            // The second argument is the empty string, so only the bundle flag tells this event
            // apart from the one onLost sends.
            JCoreManager.onEvent(appContext, str, 80, null, bundle);
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }

    @Override // android.net.ConnectivityManager.NetworkCallback
    public void onLost(Network network) {
        String str = "";
        try {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + (network != null ? network.toString() : str));
            Context appContext = JConstants.getAppContext(null);
            if (appContext == null) {
                Logger.debug(StringDecoder.decode(new byte[]{-106, 118, -69, 119, -80, 122, -95, 112, -70, 119, -122, 109, -76, 109, -80, 84, -70, 119, -68, 109, -70, 107}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            JCoreManager.onEvent(appContext, str, 80, null, bundle);
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
    }
}
