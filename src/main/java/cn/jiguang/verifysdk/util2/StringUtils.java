/*
 * Small string helpers for hex encoding, blank checks, message digests and a whole-string pattern
 * match. Both digest methods produce lowercase hex, append a decoded prefix before each byte value
 * below 16, and return an empty string on failure instead of throwing.
 */
package cn.jiguang.verifysdk.util2;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tll.rtle.rtle.support.StringDecoder;

public class StringUtils {
    public static String bytesToHex(byte[] bytes) {
        StringBuffer hexString = new StringBuffer();
        int digital;
        for (int i = 0; i < bytes.length; i++) {
            digital = bytes[i];
            // Java bytes are signed, so negative values are shifted into 0..255; for example, -1
            // becomes 255 and is written as "ff".
            if (digital < 0) {
                digital += 256;
            }
            if (digital < 16) {
                hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            hexString.append(Integer.toHexString(digital));
        }
        return hexString.toString();
    }

    /**
     * Null and whitespace-only strings both count as blank, because trim removes leading and
     * trailing whitespace before the length check.
     */
    public static boolean isBlank(String packetMsg) {
        return packetMsg == null || packetMsg.trim().length() == 0;
    }

    public static String digestToHex(String data) {
        try {
            MessageDigest digester = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            char[] charArray = data.toCharArray();
            byte[] byteArray = new byte[charArray.length];
            // Each char is narrowed to its low 8 bits, so U+0141 hashes as 0x41;
            // digestEncodedToHex instead encodes with a named charset and can give a different
            // digest for the same text.
            for (int i = 0; i < charArray.length; i++) {
                byteArray[i] = (byte) charArray[i];
            }
            byte[] digestBytes = digester.digest(byteArray);
            StringBuffer hexValue = new StringBuffer();
            for (int i = 0; i < digestBytes.length; i++) {
                // Masking with 255 maps signed bytes into 0..255, the same effect as adding 256 in
                // bytesToHex.
                int val = ((int) digestBytes[i]) & 255;
                if (val < 16) {
                    hexValue.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                hexValue.append(Integer.toHexString(val));
            }
            return hexValue.toString();
        } catch (Exception e) {
            // A null data argument throws inside the try and ends here, so it also yields an empty
            // string.
            return "";
        }
    }

    public static String digestEncodedToHex(String data) {
        String res;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The charset name is decoded at runtime; an unknown name leads to the
            // UnsupportedEncodingException branch and an empty result.
            messageDigest.update(data.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            byte[] digData = messageDigest.digest();
            res = bytesToHex(digData);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            res = "";
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            res = "";
        } catch (Throwable th) {
            // Any other failure, including a null data argument, is swallowed and also produces an
            // empty string.
            res = "";
        }
        return res;
    }

    public static boolean matchesPattern(String input) {
        // The pattern is compiled on every call, and matches requires the whole input to match,
        // not just a substring; a null input makes matcher throw NullPointerException.
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Matcher m = p.matcher(input);
        return m.matches();
    }
}
