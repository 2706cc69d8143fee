/*
 * Provides string helpers: Base64 decoding, hex encoding, removing matches of a regular
 * expression, a blank check and a digest rendered as hex. toHex builds its output one byte at a
 * time through appendHexByte. hashToHex computes a MessageDigest whose algorithm name comes from
 * StringDecoder and passes the bytes to toHex.
 */
package cn.jiguang.util2;

import android.util.Base64;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import tll.rtle.rtle.support.StringDecoder;

public class StringUtils {

  /*base64解码*/
  public static String decodeBase64(String str) {

    // Both getBytes and new String use the platform default charset, and a null str throws
    // NullPointerException.
    return new String(Base64.decode(str.getBytes(), Base64.NO_WRAP));
  }

  /**
   * byte转hex
   */
  public static String toHex(byte[] buf) {
    if (buf == null) {
      return "";
    }
    // Capacity is set to two characters per byte, the exact output length.
    StringBuffer result = new StringBuffer(2 * buf.length);
    for (byte b : buf) {
      appendHexByte(result, b);
    }
    return result.toString();
  }

  /**
   * 普通用法 byte转hex
   */
  public static void appendHexByte(StringBuffer sb, byte b) {
    // The high nibble, then the low nibble, index a decoded digit string. The & 0xf drops sign
    // extension, so b = -1 gives indexes 15 and 15.
    sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt((b >> 4) & 0xf))
      .append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b & 0xf));
  }

  /**
   * 移除与正则匹配的字符
   */
  public static String removePattern(String source) {
    if (isBlank(source)) {
      return "";
    }
    // The pattern is compiled again on every call.
    Pattern pattern = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
    Matcher matcher = pattern.matcher(source);
    return matcher.replaceAll("");
  }

  public static boolean isBlank(String str) {
    if (str == null) {
      return true;
    }
    if (str.length() == 0) {
      return true;
    }
    // trim removes every char up to ' ', so a string of only spaces and tabs counts as blank.
    return str.trim().length() == 0;
  }

  /**
   * 计算字符串摘要并转为hex
   */
  public static String hashToHex(String str) {
    // Null or empty input returns null instead of the digest of an empty string.
    if (str == null || "".equals(str)) {
      return null;
    }

    try {
      MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
      digest.update(str.getBytes());
      byte[] md5Bytes = digest.digest();

      return toHex(md5Bytes);

    } catch (NoSuchAlgorithmException e) {

    }

    // An unavailable algorithm reaches here and gives null.
    return null;
  }


}
