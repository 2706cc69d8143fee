/*
 * Holds one decoded key string, KEY, which is set when the class loads and read by
 * CacheManager.getState to look up the stored status.
 */
package raldeLia.rtle.cache;

import sdk.base.core.crypto.StringCipher;

import tll.rtle.rtle.support.StringDecoder;

public class ConfigStrings {
    public static final String KEY;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        KEY = StringCipher.decode(new byte[]{});
        StringCipher.decode(new byte[]{});
        StringCipher.decode(new byte[]{});
    }
}
