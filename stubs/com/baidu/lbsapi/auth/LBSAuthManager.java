// Stand-in for the Baidu LBS key-authentication SDK (it asks an outside licence server, not in the project):
// every authentication is refused (status AUTH_FAILED, no token), delivered on the main thread as the SDK
// delivers it; no CUID, public key or mcode is known.
package com.baidu.lbsapi.auth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.Hashtable;

public class LBSAuthManager {
    public static final int AUTH_FAILED = -1;
    private static LBSAuthManager instance;

    public static synchronized LBSAuthManager getInstance(Context context) {
        if (instance == null) {
            instance = new LBSAuthManager();
        }
        return instance;
    }

    public int authenticate(boolean isTest, String product, Hashtable<String, String> params,
            LBSAuthManagerListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onAuthResult(AUTH_FAILED, null));
        }
        return AUTH_FAILED;
    }

    public void setKey(String key) {
    }

    public String getCUID() {
        return null;
    }

    public String getPublicKey(Context context) {
        return null;
    }

    public String getMCode() {
        return null;
    }
}
