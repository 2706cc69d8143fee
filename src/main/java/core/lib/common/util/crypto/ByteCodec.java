/*
 * Turns cipher bytes into single-line Base64 text and back; NO_WRAP on both sides keeps line
 * breaks out of the text.
 */
package core.lib.common.util.crypto;

import android.util.Base64;

/**
 * Base64 text of the ciphers' bytes.
 */
public final class ByteCodec {
    private ByteCodec() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.NO_WRAP);
    }
}
