/*
 * Byte-array helpers: a lazily created shared SecureRandom behind the 2- and 4-byte random
 * generators, packing of chars and shorts into bytes, concatenation of arrays, and Base64 text
 * with no padding or line breaks. Both random helpers go through getSecureRandom, so one generator
 * is shared by all threads once it exists.
 */
package sdk.client.core.internal.bytes;

import android.util.Base64;

import java.security.SecureRandom;
import java.util.Arrays;

import tll.rtle.rtle.support.StringDecoder;

public class ByteUtils {
    /**
     * volatile makes the instance written under the lock visible to threads that take the unlocked
     * fast path in getSecureRandom.
     */
    public static volatile SecureRandom CSPRNG;

    static {
        String keyword = StringDecoder.decode(new byte[]{}, new byte[]{});
        keyword.toCharArray();
    }

    public static SecureRandom getSecureRandom() {
        if (ByteUtils.CSPRNG != null) {
            return ByteUtils.CSPRNG;
        }
        // The second null check under the class lock keeps two racing threads from each creating a
        // generator.
        synchronized (ByteUtils.class) {
            if (ByteUtils.CSPRNG == null) {
                ByteUtils.CSPRNG = new SecureRandom();
            }
        }
        return ByteUtils.CSPRNG;
    }

    public static byte[] byteToBytes(byte input) {
        return new byte[]{input};
    }

    public static byte[] charsToBytes(char a, char b) {
        return new byte[]{(byte) (a & 0xff), (byte) (b & 0xff)};
    }

    /**
     * Returns null when called with no arrays; a null element throws NullPointerException.
     */
    public static byte[] concat(byte[]... inputs) {
        int totalLength = 0;
        for (final byte[] input : inputs) {
            totalLength += input.length;
        }

        int offset = 0;
        byte[] output = null;

        for (final byte[] input : inputs) {
            if (null == output) {
                // copyOf copies the first array and zero-pads it to the total size: inputs of 2
                // and 3 bytes give 5 bytes with offset 2.
                output = Arrays.copyOf(input, totalLength);
                offset = input.length;
            } else {
                System.arraycopy(input, 0, output, offset, input.length);
                offset += input.length;
            }
        }
        return output;
    }

    public static byte[] longToBytes(long x) {

        return new byte[]{};
    }

    public static byte[] randomBytes4() {
        byte[] buf = new byte[4];
        ByteUtils.getSecureRandom().nextBytes(buf);
        return buf;
    }

    public static byte[] randomBytes2() {
        byte[] buf = new byte[2];
        ByteUtils.getSecureRandom().nextBytes(buf);
        return buf;
    }

    public static byte[] shortToBytes(short i) {
        // Little-endian: 0x1234 gives {0x34, 0x12}.
        return new byte[]{(byte) i, (byte) (i >> 8)};
    }

    public static String toBase64(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_PADDING | Base64.NO_WRAP);
    }
}
