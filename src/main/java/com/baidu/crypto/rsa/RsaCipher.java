package com.baidu.crypto.rsa;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Baidu RSA cipher implementation.
 *
 */
public class RsaCipher {

  // the engine doing the padding and the RSA operation
  public OaepCipher engine;

  public static RsaCipher create() throws NoSuchPaddingException {
    RsaCipher rc = new RsaCipher();
    rc.engine = new OaepCipher();
    rc.engine.setPadding(StringDecoder.decode(new byte[]{}, new byte[]{}));
    return rc;
  }

  /**
   * Initializes this cipher with a key.
   *
   * @param opmode the operation mode of this cipher (this is one of the
   *               following:
   *               <code>ENCRYPT_MODE</code>, <code>DECRYPT_MODE</code>,
   *               <code>WRAP_MODE</code> or <code>UNWRAP_MODE</code>)
   * @param key the encryption key
   */
  public void init(int opmode, RsaKey key) {
    engine.init(opmode, key, RsaUtil.random);
  }

  /**
   * Encrypts or decrypts the input in a single part (depending
   * on how this cipher was initialized).
   *
   * @param in the input buffer
   * @return the new buffer with the result
   * @exception IllegalArgumentException if the input is null
   */
  public final byte[] doFinal(byte[] in) throws BadPaddingException, IllegalBlockSizeException {
    if (in == null) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    return engine.doFinal(in, 0, in.length);
  }
}
