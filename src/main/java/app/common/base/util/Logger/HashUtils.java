/*
 * Hashes a byte array with the MessageDigest algorithm named by the decoded string and writes the
 * digest as lowercase hex. It returns null if the digest cannot be produced.
 */
package app.common.base.util.Logger;

import java.security.MessageDigest;

import tll.rtle.rtle.support.StringDecoder;

public final class HashUtils {
    /**
     * 다이제스트 hex 문자열 추출
     */
    public static final String digestHex(final byte[] array) {
        final char buff[] = new char[]{
                '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
                'a', 'b', 'c', 'd', 'e', 'f'
        };
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{76, 122, 52}, new byte[]{1, 62}));
            digest.update(array);
            final byte[] raw = digest.digest();
            final char value[] = new char[raw.length * 2];
            byte b;
            // Each byte yields two characters, high nibble first, so byte 0x3A gives '3' then 'a'.
            // The unsigned shift masked with 0xf keeps a negative byte such as 0xF0 at index 15
            // instead of a negative index.
            for (int i = 0, x = 0; i < raw.length; ++i) {
                // first half
                b = raw[i];
                value[x++] = buff[(b >>> 4) & 0xf];

                // second half
                value[x++] = buff[b & 0xf];
            }
            return new String(value);
        } catch (Exception e) {
        }
        return null;
    }
}
