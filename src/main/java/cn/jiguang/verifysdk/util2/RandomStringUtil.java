/*
 * Builds a string of the requested length by drawing each character independently from a decoded
 * alphabet using SecureRandom.
 */
package cn.jiguang.verifysdk.util2;

import java.security.SecureRandom;

import tll.rtle.rtle.support.StringDecoder;

public class RandomStringUtil {
    public static String randomString(int length) {
        String str = StringDecoder.decode(new byte[]{}, new byte[]{});
        SecureRandom random = new SecureRandom();
        StringBuilder builder = new StringBuilder();

        // A length of zero or less skips the loop and returns an empty string. Characters can
        // repeat because each draw is independent.
        for(int i = 0; i < length; ++i) {
            builder.append(str.charAt(random.nextInt(str.length())));
        }

        return builder.toString();
    }
}
