/*
 * Hashes a string with a MessageDigest and returns the digest as text, one formatted piece per
 * byte, or null for blank input or any exception.
 */
package core.lib.common.util.security;

import java.security.MessageDigest;

import core.lib.common.util.text.TextHelper;
import tll.rtle.rtle.support.StringDecoder;

public final class HashHex {

    public static String hash(String value) {
        try {
            if (TextHelper.isBlank(value)) {
                return null;
            }
            StringBuilder build = new StringBuilder();
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            messageDigest.update(value.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            byte[] digest = messageDigest.digest();
            for (int i = 0; i < digest.length; i++) {
                // Byte.valueOf boxes the signed byte for String.format, so the format string
                // decides how negative values print.
                build.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Byte.valueOf(digest[i])));
            }
            return build.toString();
        } catch (Exception e) {
        }
        return null;
    }
}
