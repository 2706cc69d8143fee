package com.baidu.crypto.rsa;

import java.math.BigInteger;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;

import tll.rtle.rtle.support.StringDecoder;

public final class RsaUtil {

  // internal utility methods used by the RSA classes

  // SecureRandom instance (if needed)
  public static final SecureRandom random = new SecureRandom();

  public static int byteLength(BigInteger b) {
    return (b.bitLength() + 7) >> 3;
  }

  // convert the big integer to a byte array of the specified size,
  // stripping a leading zero byte or padding with leading zeros;
  // null if it does not fit
  public static byte[] toByteArray(BigInteger b, int n) {
    byte[] t = b.toByteArray();
    if (t.length == n) {
      return t;
    }
    if ((t.length == n + 1) && (t[0] == 0)) {
      byte[] r = new byte[n];
      System.arraycopy(t, 1, r, 0, n);
      return r;
    }
    if (t.length >= n) {
      return null;
    }

    byte[] r = new byte[n];
    System.arraycopy(t, 0, r, (n - t.length), t.length);
    return r;
  }

  // convert the byte array to a BigInteger that must be less than n
  public static BigInteger b2i(byte[] b, BigInteger n) throws BadPaddingException {
    BigInteger i = new BigInteger(1, b);
    if (i.compareTo(n) >= 0) {
      throw new BadPaddingException(StringDecoder.decode(new byte[]{},
          new byte[]{}));
    }
    return i;
  }

  // Returns in itself if the range covers all of it, otherwise a new
  // array with length bytes of in, starting at inOfs.
  public static byte[] copy(byte[] in, int inOfs, int length) {
    if ((inOfs == 0) && (length == in.length)) {
      return in;
    }
    byte[] out = new byte[length];
    System.arraycopy(in, inOfs, out, 0, length);
    return out;
  }

  public static byte[] doCrypt(byte[] msg, RsaKey key)
      throws BadPaddingException {
    return rsa(msg, key.getModulus(), key.getExponent());
  }

  public static byte[] rsa(byte[] msg, BigInteger n, BigInteger exp)
      throws BadPaddingException {
    BigInteger m = b2i(msg, n);
    BigInteger c = m.modPow(exp, n);
    return toByteArray(c, byteLength(n));
  }
}
