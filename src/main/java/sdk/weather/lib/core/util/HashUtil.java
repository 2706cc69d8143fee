/*
 * Hashes a string's UTF-8 bytes with a MessageDigest whose algorithm name comes from
 * StringDecoder, and returns the digest as hex text.
 */
package sdk.weather.lib.core.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tll.rtle.rtle.support.StringDecoder;

public class HashUtil {

    public static String digestToHex(String input) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            messageDigest.update(input.getBytes(StandardCharsets.UTF_8));
            byte[] hash = messageDigest.digest();
            StringBuffer hexString = new StringBuffer();
            // Each byte is masked with 0xff so that negative bytes are not sign-extended into
            // eight hex digits. A byte below 0x10 gives one digit, such as a for 0x0a, so the
            // StringDecoder string is appended before it.
            for (int i = 0; i < hash.length; ++i) {
                if (Integer.toHexString(0xff & hash[i]).length() == 1) {
                    hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                hexString.append(Integer.toHexString(0xff & hash[i]));
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException ex) {
            return "";
        }
    }

}
