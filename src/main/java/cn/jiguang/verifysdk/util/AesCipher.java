/*
 * Encrypts a string with a 16-character key through javax.crypto and returns the ciphertext as
 * Base64 text. The transformation and key algorithm names come from StringDecoder, and createIv
 * builds the IV reflectively through reflectNew.
 */
package cn.jiguang.verifysdk.util;

import android.util.Base64;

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

import tll.rtle.rtle.support.StringDecoder;

public class AesCipher {
    public static final String transformation = new String(Base64.decode(StringDecoder.decode(new byte[]{}, new byte[]{}), 2));

    /**
     * Looks up the public constructor that matches parameterTypes and calls it with initargs;
     * lookup or constructor failures propagate as the declared checked exceptions.
     */
    public static <T> T reflectNew(Class<T> clazz, Object[] initargs, Class<?>[] parameterTypes) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        T t = clazz.getConstructor(parameterTypes).newInstance(initargs);
        return t;
    }

    /**
     * Returns null instead of throwing when key is null or not exactly 16 characters, so a
     * 15-character key yields null. getBytes uses the platform default charset, so non-ASCII keys
     * can give more than 16 bytes.
     */
    public static String encrypt(String message, String key) throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        if (key == null) {
            return null;
        }
        if (key.length() != 16) {
            return null;
        }
        byte[] raw = key.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Mode 1, passed to init below, is Cipher.ENCRYPT_MODE.
        Cipher cipher = Cipher.getInstance(transformation);
        // The key bytes also serve as the IV.
        cipher.init(1, skeySpec, createIv(key.getBytes()));
        byte[] encrypted = cipher.doFinal(message.getBytes());
        // Flag 2 is Base64.NO_WRAP, so the result has no line breaks.
        return Base64.encodeToString(encrypted, 2);
    }

    /**
     * Wraps key in an IvParameterSpec via reflectNew; if construction fails it prints the stack
     * trace and returns null.
     */
    public static IvParameterSpec createIv(byte[] key) {
        try {
            return reflectNew(IvParameterSpec.class, new Object[]{key}, new Class[]{byte[].class});
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
