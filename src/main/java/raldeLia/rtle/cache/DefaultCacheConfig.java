/*
 * Default CacheConfig that is disabled and has no session token or user id; its support depends on
 * tracking consent and the Android version.
 */
package raldeLia.rtle.cache;

import android.os.Build;

import raldeLia.renromex.rtle.SdkApi;
import sdk.base.core.crypto.StringCipher;

public class DefaultCacheConfig implements CacheConfig {
    public static final byte[] EMPTY_KEY = new byte[0];

    @Override 
    public String getKey() {
        return StringCipher.decode(EMPTY_KEY);
    }

    @Override 
    public String getSessionToken() {
        return null;
    }

    @Override 
    public String getUserId() {
        return null;
    }

    @Override 
    public boolean isEnabled() {
        return false;
    }

    @Override 
    public boolean isSupported() {
        // Unsupported below API 26, or when tracking is enabled but the user has not opted in; for
        // example, API 30 with tracking off returns true.
        if ((SdkApi.isTrackingEnabled() && !SdkApi.isOptedIn()) || Build.VERSION.SDK_INT < 26) {
            return false;
        }
        return true;
    }
}
