/*
 * Holds one decoded string constant, KEY, computed when the class loads.
 */
package sdk.usertag.config.work;

import sdk.base.core.crypto.StringCipher;

public final class UploadConstants {
    public static final String KEY = StringCipher.decode(new byte[]{});

    static {
        StringCipher.decode(new byte[]{});
    }
}
