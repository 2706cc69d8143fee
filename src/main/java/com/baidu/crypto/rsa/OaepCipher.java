/*
 * Performs one-shot RSA encryption or decryption with padding. setPadding selects the algorithm
 * string. init, through initInternal, fixes the mode, key, block size, padding engine and input
 * buffer. doFinal appends the input, then finish either pads and exponentiates or exponentiates
 * and unpads. The calls must go setPadding, then init, then doFinal, because initInternal reads
 * algorithm and oaepDigest, and buffer and engine stay null until init runs.
 */
package com.baidu.crypto.rsa;

import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.SecureRandom;
import java.security.spec.AlgorithmParameterSpec;
import java.security.spec.MGF1ParameterSpec;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Baidu RSA OAEP cipher implementation.
 *
 */
public final class OaepCipher {

  public static final byte[] B0 = new byte[0];

  public OAEPParameterSpec oaepSpec = null;
  /**
   * Digest name given as the first argument of the default OAEPParameterSpec that initInternal
   * builds when no params are supplied; setPadding may overwrite it.
   */
  public String oaepDigest = StringDecoder.decode(new byte[]{}, new byte[]{});

  // algorithm used, chosen by setPadding
  public String algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});

  // the crypto engine to which currently the specified
  // work shall be performed
  public RsaEngine engine;

  // current mode of this cipher object: 1 to encrypt, 4 to decrypt
  public int mode;

  // key instance used
  public RsaKey key;

  // buffer for the input data (bytes)
  public byte[] buffer;

  // number of bytes held in buffer
  public int bufferLength;

  // the key size represented by its length (in byte unit)
  public int blockSize;

  public OaepCipher() {
  }

  /** Initialize the cipher */
  private void initInternal(int opmode, RsaKey key, SecureRandom random,
                            AlgorithmParameterSpec params)
      throws InvalidKeyException, InvalidAlgorithmParameterException {
    boolean encrypt;
    // Wrap and unwrap modes are handled like encrypt and decrypt; any other opmode is rejected,
    // with its value appended to the message.
    if (opmode == Cipher.ENCRYPT_MODE || opmode == Cipher.WRAP_MODE) {
      encrypt = true;
    } else if (opmode == Cipher.DECRYPT_MODE || opmode == Cipher.UNWRAP_MODE) {
      encrypt = false;
    } else {
      throw new InvalidKeyException(StringDecoder.decode(new byte[]{}, new byte[]{}) + opmode);
    }

    // The parameter is already declared as RsaKey, so this check only rejects a null key.
    if (!(key instanceof RsaKey)) {
      throw new InvalidKeyException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    // Internal mode codes are 1 for encrypt or wrap and 4 for decrypt or unwrap; finish switches
    // on these values.
    this.mode = encrypt ? 1 : 4;
    this.key = (RsaKey)key;

    // initialize the block size according to the key in use
    this.blockSize = RsaUtil.byteLength(key.getModulus());
    // Discards input left over from earlier use, so the new operation starts with an empty buffer.
    this.bufferLength = 0;

    // cook up the engine based on algorithm
    if (algorithm == StringDecoder.decode(new byte[]{}, new byte[]{})) {
      if (params != null) {
        throw new InvalidAlgorithmParameterException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
      engine = RsaEngine.create(3, this.blockSize, random);
      // The buffer holds exactly one key length, so at most blockSize input bytes are accepted
      // before finish throws.
      buffer = new byte[this.blockSize];
    } else if (algorithm == StringDecoder.decode(new byte[]{}, new byte[]{})) {
      if (params != null) {
        throw new InvalidAlgorithmParameterException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }

      // Mode is 1 or 4 here, so encryption creates engine type 2 and decryption creates type 1.
      engine = RsaEngine.create(
          mode <= 2 ? 2 : 1,
          blockSize, random);
      if (encrypt) {
        buffer = new byte[engine.getOutputSize()];
      } else {
        buffer = new byte[this.blockSize];
      }
    } else {
      // Mode is only 1 or 4 after the assignment above, so this branch throws for decrypt and
      // unwrap, and the OAEP engine is built only for encryption.
      if (mode == 3 || mode == 4) {
        throw new InvalidKeyException(StringDecoder.decode(new byte[]{},
            new byte[]{}));
      }
      OAEPParameterSpec spec;
      if (params != null) {
        if (!(params instanceof OAEPParameterSpec)) {
          throw new InvalidAlgorithmParameterException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        spec = (OAEPParameterSpec)params;
      } else {
        // Default spec: the oaepDigest digest, MGF1 with SHA-1 and the default empty label source.
        spec = new OAEPParameterSpec(
            this.oaepDigest, StringDecoder.decode(new byte[]{}, new byte[]{}), MGF1ParameterSpec.SHA1,
            PSource.PSpecified.DEFAULT);
      }
      engine = RsaEngine.create(4,
          this.blockSize, random, spec);
      if (encrypt) {
        // The buffer capacity is the engine's reported output size, which caps how many plaintext
        // bytes appendInput accepts.
        buffer = new byte[engine.getOutputSize()];
      } else {
        buffer = new byte[this.blockSize];
      }
    }
  }

  private void appendInput(byte[] in, int inOfs, int inLen) {
    // Null or empty input adds nothing and leaves bufferLength unchanged.
    if ((inLen == 0) || (in == null)) {
      return;
    }
    if ((bufferLength + inLen) > buffer.length) {
      // Instead of copying, an overflow is marked by setting bufferLength one past capacity, and
      // finish reports it. Example: capacity 256 with 200 bytes held, appending 100 gives 300 >
      // 256, so bufferLength becomes 257; later appends keep it over the limit.
      bufferLength = buffer.length + 1;
      return;
    }
    System.arraycopy(in, inOfs, buffer, bufferLength, inLen);
    bufferLength += inLen;
  }

  private byte[] finish() throws IllegalBlockSizeException, BadPaddingException {
    if (bufferLength > buffer.length) {
      throw new IllegalBlockSizeException(StringDecoder.decode(new byte[]{},
          new byte[]{}) + buffer.length
          + StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    try {
      switch (mode) {
        case 1:
          // The buffered plaintext is padded to full block form first, then raised to the key
          // exponent modulo the modulus.
          return RsaUtil.doCrypt(engine.pad(buffer, 0, bufferLength), this.key);
        case 4:
          // Only the filled part of the buffer is exponentiated; copy returns the buffer itself
          // when that part spans the whole array.
          byte[] out =
              RsaUtil.doCrypt(RsaUtil.copy(buffer, 0, bufferLength), key);
          return engine.unpad(out);
        case 2:
          throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        case 3:
          throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        default:
          throw new AssertionError(StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    } finally {
      // Runs on every exit, including padding errors, so the next doFinal starts with an empty
      // buffer.
      bufferLength = 0;
    }
  }

  /**
   * Passes null params, and rethrows initInternal's checked exceptions unchecked through
   * sneakyThrow, with a parameter error wrapped as the cause of an InvalidKeyException.
   */
  public void init(int opmode, RsaKey key, SecureRandom random) {
    try {
      initInternal(opmode, key, random, null);
    } catch (InvalidAlgorithmParameterException iape) {
      // never happens
      InvalidKeyException ike = new InvalidKeyException(StringDecoder.decode(new byte[]{}, new byte[]{}));
      ike.initCause(iape);
      throw sneakyThrow(ike);
    } catch (InvalidKeyException ike) {
      throw sneakyThrow(ike);
    }
  }

  /**
   * Matches the name case-insensitively against the known padding names and stores the
   * corresponding algorithm string; an unknown name throws NoSuchPaddingException with the name
   * appended.
   */
  public void setPadding(String paddingStr) throws NoSuchPaddingException {
    if (paddingStr.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
    } else if (paddingStr.equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
      algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
    } else {
      String lcPadding = paddingStr.toLowerCase(Locale.ENGLISH);
      if (lcPadding.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
        algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
      } else if (lcPadding.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                 && lcPadding.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
        algorithm = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The digest is the text between the first 8 and the last 14 characters; for a
        // 30-character name, that is characters 8 to 15.
        oaepDigest = paddingStr.substring(8, paddingStr.length() - 14);
        throw new NoSuchPaddingException(StringDecoder.decode(new byte[]{}, new byte[]{}) + paddingStr);
      } else {
        throw new NoSuchPaddingException(StringDecoder.decode(new byte[]{}, new byte[]{}) + paddingStr + StringDecoder.decode(new byte[]{}, new byte[]{}));
      }
    }
  }

  public byte[] doFinal(byte[] in, int inOfs, int inLen)
      throws IllegalBlockSizeException, BadPaddingException {
    appendInput(in, inOfs, inLen);
    return finish();
  }

  // rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Casting to the inferred type T hides the checked type from the compiler; the
    // RuntimeException return type lets callers write throw sneakyThrow(e).
    throw (T) thrown;
  }

}
