/*
 * Formats bytes as hex text and hashes bytes into that form; digestToHex calls toHex with an empty
 * separator and throws a RuntimeException if the algorithm is missing.
 */
package com.baidu.hash;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import tll.rtle.rtle.support.StringDecoder;

public final class DigestHex {
    public static String toHex(byte[] bytes, String separator, boolean upperCase) {
        StringBuilder sb = new StringBuilder();
        for (byte value : bytes) {
            // Masking with 255 undoes sign extension, so byte -1 gives "ff", or "FF" with
            // upperCase. Single-digit results get a decoded prefix, and the separator follows
            // every byte, including the last.
            String hexString = Integer.toHexString(value & 255);
            if (upperCase) {
                hexString = hexString.toUpperCase();
            }
            if (hexString.length() == 1) {
                sb.append(StringDecoder.decode(new byte[0], new byte[0]));
            }
            sb.append(hexString);
            sb.append(separator);
        }
        return sb.toString();
    }

    public static String digestToHex(byte[] bytes, boolean upperCase) {
        try {
            MessageDigest instance = MessageDigest.getInstance(StringDecoder.decode(new byte[0], new byte[0]));
            instance.reset();
            instance.update(bytes);
            return toHex(instance.digest(), "", upperCase);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException(e);
        }
    }
}
