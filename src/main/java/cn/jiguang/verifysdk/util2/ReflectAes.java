/*
 * Encrypts a string with a 16-character key through CipherReflector, whose methods call the cipher
 * class via reflection using method names obtained from StringDecoder. The key spec comes from the
 * key's bytes and the parameter spec from the bytes of a fixed string. The cipher output is
 * returned as NO_WRAP Base64.
 */
package cn.jiguang.verifysdk.util2;

import android.util.Base64;

import java.lang.reflect.InvocationTargetException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import tll.rtle.rtle.support.StringDecoder;

public class ReflectAes {

    /**
     * Passed to CipherReflector.getCipher as the transformation argument.
     */
    public static final String encryptMethodName = new String(Base64.decode(
            StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ),
            Base64.NO_WRAP
    ));

    /**
     * 加密
     */
    public static String encrypt(String content, String KEY) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException {
        // A null key, or one not exactly 16 characters long, returns null before any reflective
        // call.
        if (KEY == null) {
            return null;
        }
        // 判断Key是否为16位
        if (KEY.length() != 16) {
            return null;
        }
        byte[] raw = KEY.getBytes();
        SecretKeySpec keySpec = new SecretKeySpec(raw, StringDecoder.decode(new byte[]{},
                new byte[]{}));
        Object cipher = CipherReflector.getCipher(encryptMethodName);
        // The parameter spec bytes come from a fixed decoded string, not from content or KEY.
        Object parameterSpec = CipherReflector.createParameterSpec(StringDecoder.decode(new byte[]{},
                new byte[]{}).getBytes());
        CipherReflector.initCipherWithParams(cipher, Cipher.ENCRYPT_MODE, keySpec, parameterSpec);// 初始化
        // An exception thrown inside the reflected cipher call reaches the caller wrapped in
        // InvocationTargetException.
        byte[] encrypted = CipherReflector.doCipherFinal(cipher, content.getBytes());
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);// 此处使用BASE64做转码。 
    }

}
