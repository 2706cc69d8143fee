package cn.jiguang.verifysdk.e.a.crypto;

import android.net.ConnectivityManager;
import android.net.Network;

/** Outcome of asking for the cellular network: the network to send on, or why there is none. */
public interface NetworkListener {
    void onSuccess(Network network, String url, ConnectivityManager.NetworkCallback networkCallback);

    void onError(int code, String message, ConnectivityManager.NetworkCallback networkCallback);
}
