/*
 * Builds an initialization vector one cipher block long from a string, falling back to the text of
 * a random double when the string is null or empty.
 */
package core.lib.common.util.crypto;

import android.text.TextUtils;

import java.security.SecureRandom;

import javax.crypto.Cipher;

public class IvGenerator {

    public static byte[] generate(Cipher cipher, String staticIv) {
        SecureRandom secureRandom = new SecureRandom();
        int blockSize = cipher.getBlockSize();
        if (TextUtils.isEmpty(staticIv)) {
            staticIv = String.valueOf(secureRandom.nextDouble());
        }
        byte[] buff = new byte[2 * blockSize];
        byte[] iv = new byte[blockSize];
        secureRandom.nextBytes(iv);
        for (int i = 1; i < buff.length; i++) {
            // Each byte takes a code point of staticIv, cycling by index and masked to 7 bits;
            // e.g. for "ab" index 1 gives 'b' = 98.
            buff[i] = (byte) (staticIv.codePointAt(i % staticIv.length()) & 127);
            if (i >= blockSize) {
                buff[i] = (byte) (buff[i] & buff[0]);
            }
        }
        // the second half of the buffer becomes the IV
        System.arraycopy(buff, blockSize, iv, 0, blockSize);
        return iv;
    }
}
