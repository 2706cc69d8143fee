package renromex.dR.rtle.rtle.net;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;

import tll.rtle.rtle.support.StringDecoder;

public class CellularRequester {

    public static CellularRequester instance;
    public ConnectivityManager connectivityManager;

    public CellularRequester(Context context) {
        try {
            connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static CellularRequester getInstance(Context context) {
        if (instance == null) {
            synchronized (CellularRequester.class) {
                if (instance == null) {
                    instance = new CellularRequester(context);
                }
            }
        }
        return instance;
    }

    public static ConnectivityManager getConnectivityManager(CellularRequester requester) {
        return requester.connectivityManager;
    }

    @TargetApi(21)
    public synchronized void requestCellular(RequestCallback2 callback) {
        if (connectivityManager == null) {
            DebugLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            callback.onNetwork(null, null);
            return;
        }
        NetworkRequest.Builder builder = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
        ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                try {
                    if (connectivityManager.getNetworkCapabilities(network).hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        callback.onNetwork(network, this);
                    } else {
                        DebugLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        callback.onNetwork(null, this);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callback.onNetwork(null, this);
                }
            }
        };
        try {
            connectivityManager.requestNetwork(builder.build(), networkCallback);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onNetwork(null, networkCallback);
        }
    }

    public void releaseNetwork(ConnectivityManager.NetworkCallback callback) {
        if (connectivityManager == null) return;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                if (callback == null) {
                    return;
                }
                DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                connectivityManager.unregisterNetworkCallback(callback);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public interface RequestCallback2 {
        void onNetwork(Network network, ConnectivityManager.NetworkCallback networkCallback);
    }
}
