/*
 * Text and hashing helpers: hex encoding of bytes and digests, blank checks, marker and pattern
 * checks, and character filtering. Regexes, algorithm names, charset names and markers all come
 * from StringDecoder, and the static pattern and dateFormat are built once at class load. Most
 * methods return a fallback such as "", null or false rather than throw; filterPrintable, for one,
 * fails on null input.
 */
package cn.jiguang.packageutil;

import android.text.TextUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.jiguang.log2.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class StringUtils {
    /**
     * Compiled once and shared by isMatchingPattern.
     */
    public static Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Fixed to the English locale so formatted text does not follow the device language.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.ENGLISH);

    public static String toHexString(byte[] buf) {
        if (buf == null) {
            return "";
        } else {
            // Two characters per byte, since appendHexByte emits one per nibble.
            StringBuffer b = new StringBuffer(buf.length * 2);
            byte[] bytes = buf;
            int length = buf.length;

            for (int index = 0; index < length; ++index) {
                byte b1 = bytes[index];
                appendHexByte(b, b1);
            }

            return b.toString();
        }
    }

    public static void appendHexByte(StringBuffer buf, byte b) {
        // The & 15 mask drops the sign bits the shift keeps: byte 0xA7 (-89) shifts to -6, masks
        // to 10, and its low nibble is 7, so charAt(10) then charAt(7) are appended.
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b >> 4 & 15));
        buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b & 15));
    }

    public static boolean isBlank(String str) {
        if (str == null) {
            return true;
        } else if (str.length() == 0) {
            return true;
        } else {
            // trim strips every character up to and including space at both ends, so tabs or
            // newlines alone also count as blank.
            return str.trim().length() == 0;
        }
    }

    public static String removeInvalidChars(String string) {
        if (isBlank(string)) {
            return "";
        } else {
            // Compiled on each call and every match is deleted; blank input never reaches the
            // regex.
            Pattern pat = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Matcher m = pat.matcher(string);
            string = m.replaceAll("");
            return string;
        }
    }

    public static String digestHex(byte[] bytes) {
        try {
            MessageDigest any = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            byte[] bb = any.digest(bytes);
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < bb.length; ++i) {
                // The & 255 mask maps the signed byte to 0..255; values below 16 give one digit
                // from Integer.toHexString, so the decoded string is appended before them.
                int shift = bb[i] & 255;
                if (shift < 16) {
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                sb.append(Integer.toHexString(shift));
            }

            return sb.toString();
        } catch (Throwable e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
    }

    public static byte[] digestBytes(String message) {
        try {
            char[] e = message.toCharArray();
            byte[] b = new byte[e.length];

            for (int msgDigest = 0; msgDigest < e.length; ++msgDigest) {
                // The cast keeps only the low 8 bits of each char, so U+0141 (321) becomes 65, the
                // same byte as 'A'.
                b[msgDigest] = (byte) e[msgDigest];
            }

            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return digest.digest(b);
        } catch (Exception ex) {
            // Null input or an unknown algorithm returns null.
            return null;
        }
    }

    /**
     * Combines the truncating char-to-byte step of digestBytes with the hex formatting of
     * digestHex, returning "" on failure.
     */
    public static String digestHexOfChars(String message) {
        try {
            MessageDigest e = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            char[] chars = message.toCharArray();
            byte[] b = new byte[chars.length];

            for (int msgDigest = 0; msgDigest < chars.length; ++msgDigest) {
                b[msgDigest] = (byte) chars[msgDigest];
            }

            byte[] digested = e.digest(b);
            StringBuffer hex = new StringBuffer();

            for (int index = 0; index < digested.length; ++index) {
                int i = digested[index] & 255;
                if (i < 16) {
                    hex.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                hex.append(Integer.toHexString(i));
            }

            return hex.toString();
        } catch (Exception ex) {
            return "";
        }
    }

    public static String digestHexOfUtf8(String clear) {
        try {
            MessageDigest e = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // An unknown charset or algorithm name throws, and the catch turns that into "".
            byte[] bb = e.digest(clear.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            StringBuffer sb = new StringBuffer();

            for (int i = 0; i < bb.length; ++i) {
                int shift = bb[i] & 255;
                if (shift < 16) {
                    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }

                sb.append(Integer.toHexString(shift));
            }

            return sb.toString();
        } catch (Throwable ex) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
    }

    public static boolean isMatchingPattern(String regexString) {
        if (TextUtils.isEmpty(regexString)) {
            return false;
        } else {
            int j = regexString.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A marker must occur once: at positions 5 and 9 the indexes differ and the result is
            // false; otherwise only the text before it is checked, and matches() needs that whole
            // prefix to fit.
            if (j >= 0) {
                if (j != regexString.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return false;
                }

                regexString = regexString.substring(0, j);
            }

            return pattern.matcher(regexString).matches();
        }
    }

    public static boolean hasDuplicateMarker(String regexString) {
        if (TextUtils.isEmpty(regexString)) {
            return false;
        } else {
            int j = regexString.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // True only when the marker is found and its first and last positions differ, so it
            // occurs at least twice.
            return j == -1 ? false : j != regexString.lastIndexOf(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static boolean isMatchingRegex(String indicator) {
        boolean matched = false;
        if (!TextUtils.isEmpty(indicator)) {
            try {
                matched = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{})).matcher(indicator).matches();
            } catch (Throwable e) {
                // A compile or match failure counts as a match, not a rejection; empty input stays
                // false.
                matched = true;
            }
        }

        return matched;
    }

    public static byte[] toBytes(String string) {
        if (TextUtils.isEmpty(string)) {
            return new byte[0];
        } else {
            try {
                return string.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (Throwable e) {
                Logger.errorPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                // Falls back to the platform default charset after logging, so the bytes depend on
                // the device setting.
                return string.getBytes();
            }
        }
    }

    public static String digestString(String sourceStr) {
        String resultStr = null;
        if (sourceStr != null && !"".equals(sourceStr)) {
            try {
                MessageDigest md5 = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // getBytes() uses the platform default charset; only NoSuchAlgorithmException is
                // caught, and it leaves the result null, as null or "" input does.
                md5.update(sourceStr.getBytes());
                byte[] temp = md5.digest();
                resultStr = toHexString(temp);
            } catch (NoSuchAlgorithmException e) {
            }

            return resultStr;
        } else {
            return null;
        }
    }

    public static String hashOrOriginal(String sourceStr) {
        if (TextUtils.isEmpty(sourceStr)) {
            return sourceStr;
        } else {
            try {
                String e = sourceStr;
                // digestHex returns "" on its own failures, so the input comes back only when
                // getBytes with the decoded charset throws.
                return digestHex(e.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            } catch (Throwable ex) {
                ex.printStackTrace();
                return sourceStr;
            }
        }
    }

    public static String normalizeSeparators(String str) {
        if (str == null) {
            return null;
        } else {
            // Both replacements are literal, not regex, and the second works on the output of the
            // first, so their order matters.
            String str2 = str.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return str2.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    public static String filterPrintable(String source) {
        StringBuilder builder = new StringBuilder();
        int length = source.length();

        for (int i = 0; i < length; ++i) {
            char c = source.charAt(i);
            // Keeps ASCII 32 to 126 only, dropping control characters, DEL and non-ASCII: a, tab,
            // b, é becomes "ab".
            if (c > 31 && c < 127) {
                builder.append(c);
            }
        }

        return builder.toString();
    }
}
