/*
 * Encrypts and decrypts strings with a symmetric cipher that uses a 16-character string key and an
 * IV derived from a token plus that key. Both methods build the key spec from the key's bytes and
 * run the cipher named by transformation. They take the IV as a 16-character slice of a lowercased
 * digest string of token, a fixed middle string and the key. encrypt returns NO_WRAP Base64 and
 * lets cipher errors propagate, while decrypt expects that same Base64 form and returns null on
 * any exception.
 */
package cn.jiguang.verifysdk.util2;

import android.util.Base64;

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

    /**
     * Built once at class load by Base64-decoding a value from StringDecoder; both methods pass it
     * to Cipher.getInstance.
     */
    public final static String transformation = new String(Base64.decode(StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    ), Base64.NO_WRAP));

    /**
     * 加密
     */
    public static String encrypt(String content, String token, String KEY) throws InvalidAlgorithmParameterException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException,
            NoSuchPaddingException {
        // A null key, or one whose length is not exactly 16 characters, returns null before any
        // cipher work.
        if (KEY == null) {
            return null;
        }
        // 判断Key是否为16位
        if (KEY.length() != 16) {
            return null;
        }
        byte[] raw = KEY.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Cipher cipher = Cipher.getInstance(transformation);// "算法/模式/补码方式"    
        // Characters 8 through 23 of the digest string give a 16-character IV, so the digest must
        // be at least 24 characters long or substring throws; decrypt must get the same token and
        // key to rebuild it.
        byte[] iv = StringUtils.digestToHex(token + StringDecoder.decode(new byte[]{},
                new byte[]{}) + KEY).toLowerCase().substring(8, 24).
                getBytes();
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(iv));// 初始化    
        // content must be non-null, since getBytes on null throws NullPointerException here.
        byte[] encrypted = cipher.doFinal(content.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);// 此处使用BASE64做转码。 
    }

    /**
     * 解密
     */
    public static String decrypt(String content, String token, String KEY) {
        try {
            if (KEY == null) {
                return null;
            }
            if (KEY.length() != 16) {
                return null;
            }
            byte[] raw = KEY.getBytes(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            SecretKeySpec skeySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            Cipher cipher = Cipher.getInstance(transformation);
            byte[] iv = StringUtils.digestToHex(token + StringDecoder.decode(new byte[]{},
                    new byte[]{}) + KEY).toLowerCase().substring(8, 24)
                    .getBytes();
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(iv));
            // Expects the NO_WRAP Base64 text produced by encrypt; bad Base64, a wrong token or
            // key, or bad padding all land in the catch and yield null.
            byte[] originalBytes = Base64.decode(content, Base64.NO_WRAP);
            byte[] original = cipher.doFinal(originalBytes);
            // Uses the platform default charset, matching content.getBytes() in encrypt.
            return new String(original);
        } catch (Exception ex) {
            return null;
        }
    }

}
