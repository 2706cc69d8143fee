/*
 * Encrypts and decrypts byte data with a symmetric cipher and carries the ciphertext as unwrapped
 * Base64 text. The two-argument string overloads catch every exception, log a warning and return
 * an empty string, while the other overloads let checked exceptions propagate. Every encrypt and
 * decrypt path ends in doCrypt, which builds the key bytes with swapKeyHalves and the IV spec with
 * createIv, then runs a Cipher whose transformation name comes from StringDecoder.
 */
package cn.jiguang.crypto;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class AesCipher {

    /**
     * Looks up the public constructor whose parameter types match argTypes exactly and invokes it
     * with args; lookup and invocation failures propagate as the declared reflective exceptions.
     */
    public static <T> T newInstance2(Class<T> clazz, Object[] args, Class<?>[] argTypes) throws IllegalAccessException,
            InstantiationException, NoSuchMethodException, InvocationTargetException {
        Constructor<T> constructor = clazz.getConstructor(argTypes);
        return constructor.newInstance(args);
    }

    /**
     * The same string serves as both key and IV, and data is encoded with the platform default
     * charset; any failure, such as a null data argument, yields an empty string instead of an
     * exception.
     */
    public static String encrypt(String data, String key) {
        try {
            return encrypt(data.getBytes(), key, key);
        } catch (Exception e) {
            Logger.warn("", StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
    }

    public static String encrypt(byte[] data, String key, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        byte[] encrypted = doCrypt(data, key, iv, true);
        // NO_WRAP keeps the Base64 output free of line breaks, which the decrypt overloads expect.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }

    public static byte[] decrypt(String data, String key, String iv) throws UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // The input must be unwrapped Base64 ciphertext, as encrypt produces; the decoded bytes go
        // to doCrypt in decrypt mode.
        return doCrypt(Base64.decode(data, Base64.NO_WRAP), key, iv, false);
    }

    public static String decrypt(String data, String key) {
        try {
            // The key doubles as the IV here, matching the two-argument encrypt, and the plaintext
            // bytes become a String with the platform default charset.
            return new String(decrypt(data, key, key));
        } catch (Exception e) {
            Logger.warn("", StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
    }

    /**
     * Builds the IvParameterSpec reflectively; on any failure it prints the stack trace and
     * returns null instead of throwing.
     */
    public static IvParameterSpec createIv(byte[] iv) {
        IvParameterSpec ivParameterSpec = null;
        try {
            ivParameterSpec = newInstance2(IvParameterSpec.class, new Object[]{iv}, new Class[]{byte[].class});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ivParameterSpec;
    }


    /**
     * Encodes the first and second halves of the key separately and copies them, first half then
     * second, into a buffer sized by the key's character count, so the original order is kept; a
     * 15-character key, for example, splits into 7 and 8 characters.
     */
    public static byte[] swapKeyHalves(String key, String charsetName) throws UnsupportedEncodingException {
        byte[] keyBuf = new byte[key.length()];
        byte[] a = key.substring(0, key.length() / 2).getBytes(charsetName);
        byte[] b = key.substring(key.length() / 2).getBytes(charsetName);
        System.arraycopy(a, 0, keyBuf, 0, a.length);
        System.arraycopy(b, 0, keyBuf, a.length, b.length);
        return keyBuf;
    }


    /**
     * Synchronized on the class, so concurrent callers run one at a time. A null key returns null
     * without touching data, while iv must be non-null because its bytes are read directly.
     */
    public synchronized static byte[] doCrypt(byte[] data, String key, String iv, boolean encrypt) throws
            UnsupportedEncodingException, InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        if (key == null) {
            return null;
        }

        byte[] cryptKey = swapKeyHalves(key, StringDecoder.decode(new byte[]{}, new byte[]{}));
        SecretKeySpec sk = new SecretKeySpec(cryptKey, StringDecoder.decode(new byte[]{}, new byte[]{}));
        IvParameterSpec sr = createIv(iv.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Decryption recovers the plaintext only with the same key and IV strings that were used
        // to encrypt.
        cipher.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, sk, sr);
        return cipher.doFinal(data);
    }
}
