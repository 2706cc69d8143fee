/*
 * String helpers for hex encoding, blank checks, regex-based filtering and validation, charset
 * conversion and message digests rendered as hex. bytesToHex and appendHex turn each byte into two
 * characters and back digestHex, while the two other digest methods build their hex inline. Most
 * methods map empty, null or failing input to an empty string, null or a fixed boolean rather than
 * throwing.
 */
package cn.jiguang.util;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 工具类
 */
public class StringUtils {

    /**
     * Compiled once when the class loads; an invalid pattern would make class initialization fail
     * for every method here.
     */
    public static Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);

    public static String bytesToHex(byte[] bArray) {
        if (bArray == null) {
            return "";
        }

        // Capacity is exactly two characters per input byte.
        StringBuffer sb = new StringBuffer(bArray.length * 2);

        for (byte b : bArray) {
            appendHex(sb, b);
        }

        return sb.toString();
    }

    public static void appendHex(StringBuffer sb, byte b) {
        // Each byte indexes a lookup string (positions 0 to 15) by its high nibble, then its low
        // nibble; masking with 0x0f removes sign extension, e.g. (byte)0xA5 is -91, -91 >> 4 is
        // -6, -6 & 0x0f is 10, and 0xA5 & 0x0f is 5.
        sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt((b >> 4) & 0x0f))
                .append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b & 0x0f));
    }

    public static boolean isBlank(String input) {
        if (input == null) {
            return true;
        } else if (input.length() == 0) {
            return true;
        } else if (input.trim().length() == 0) {
            return true;
        } else {
            return false;
        }

    }

    public static String stripMatches(String str) {
        // Blank input, including whitespace-only text, yields an empty string rather than itself.
        if (isBlank(str)) {
            return "";
        }
        // The pattern is compiled on every call, and every match is removed.
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 计算摘要的十六进制字符串，每个字符按单字节处理,大部份语言不能正确解码
     */
    public static String digestHexChars(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            char[] chars = s.toCharArray();
            byte[] bytes = new byte[chars.length];
            for (int i = 0; i < chars.length; i++) {
                // The cast keeps only the low 8 bits of each char, so 'A' (0x41) stays 0x41 but
                // U+4E2D becomes 0x2D.
                bytes[i] = (byte) chars[i];
            }

            byte[] messageDigest = md.digest(bytes);

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking makes the byte unsigned (0 to 255); values below 16 give one digit from
                // Integer.toHexString, e.g. 10 gives "a", so a prefix is added first to keep two
                // characters per byte.
                int n = messageDigest[i] & 0xFF;
                if (n < 16) {
                    hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                hexString.append(Integer.toHexString(n));
            }

            return hexString.toString();

        } catch (Exception e) {
            // Any exception, including a NullPointerException for null s, yields an empty string.
            return "";
        }
    }

    /**
     * 计算摘要的十六进制字符串，按指定编码取字节
     */
    public static String digestHexWithCharset(String s) {
        try {
            MessageDigest md = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Bytes come from a named charset, so unlike digestHexChars, characters above U+00FF
            // are encoded in full; an unknown charset name is caught below.
            byte[] bytes = s.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
            byte[] messageDigest = md.digest(bytes);

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                int n = messageDigest[i] & 0xFF;
                if (n < 16) {
                    hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                hexString.append(Integer.toHexString(n));
            }

            return hexString.toString();

        } catch (Throwable e) {
            // Any Throwable, null input included, is logged and turned into an empty string.
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            return "";
        }
    }

    public static boolean isValidFormat(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }
        try {
            // Recompiled on each call; matches() requires the whole text to match, not just a
            // part.
            Matcher m = Pattern.compile(StringDecoder.decode(new byte[]{},
                    new byte[]{}))
                    .matcher(text);
            return m.matches();
        } catch (Throwable e) {
            // A failure while compiling or matching counts as valid, while empty or null text
            // counts as invalid.
            return true;
        }
    }

    public static boolean isValidFormatAlt(String text) {
        if (TextUtils.isEmpty(text)) {
            return false;
        }

        try {
            // Same flow as isValidFormat, with its own pattern.
            Matcher m = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .matcher(text);
            return m.matches();
        } catch (Throwable e) {
            return true;
        }

    }


    public static byte[] toBytes(String text) {

        if (TextUtils.isEmpty(text)) {
            return new byte[0];
        }

        try {
            return text.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable e) {
            Logger.errorSilent(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            // Falls back to the platform default charset, so the bytes can differ between devices
            // when the named charset is refused.
            return text.getBytes();
        }

    }


    public static String digestHex(String inPackageName) {
        // Null or empty input gives null, not an empty string as in the other digest methods.
        if (inPackageName != null && !"".equals(inPackageName)) {
            try {
                MessageDigest e = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // getBytes() uses the platform default charset; the digest is rendered through
                // bytesToHex.
                e.update(inPackageName.getBytes());
                return bytesToHex(e.digest());
            } catch (NoSuchAlgorithmException ex) {
                return null;
            }
        } else {
            return null;
        }
    }

}
