/*
 * Symmetric encryption helpers for request and response payloads. encrypt turns a string into hex
 * ciphertext and decrypt reverses it. Both build a cipher through CipherReflector from the shared
 * transformation, the static keyBytes parameter spec and a key string supplied by the caller.
 * generateRandomString yields a short random string from a UUID. Every method logs a failure and
 * returns a fallback value instead of throwing.
 */
package cn.jiguang.verifysdk.e.a.crypto;

import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.verifysdk.util2.CipherReflector;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import tll.rtle.rtle.support.StringDecoder;

public class CryptoUtils {

    /**
     * Passed to CipherReflector.createParameterSpec on every encrypt and decrypt call, so both
     * directions share it; since it is public and not final, changing it affects both.
     */
    public static byte[] keyBytes = StringDecoder.decode(new byte[] {}, new byte[] {}).getBytes();

    /**
     * Resolved once at class load by Base64-decoding a decoded string; the same transformation
     * name drives both encrypt and decrypt.
     */
    public static final String transformation = new String(Base64.decode(StringDecoder.decode(new byte[] {},
            new byte[] {}), Base64.NO_WRAP));

    /**
     * Removes a decoded substring from a fresh UUID and keeps at most its first 16 characters. A
     * 36-character UUID string yields 16 characters unless the removal leaves fewer. Any failure
     * is logged and the empty string is returned.
     */
    public static String generateRandomString(String networkType) {
        String random = "";
        try {
            String uuid = UUID.randomUUID().toString();

            if (!TextUtils.isEmpty(uuid)) {
                random = uuid.replace(StringDecoder.decode(new byte[] {}, new byte[] {}), "");
                if (random.length() >= 16) random = random.substring(0, 16);
            }
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                    new byte[] {}) + e.getMessage());
        }
        return random;
    }

    /**
     * The key material is key.getBytes() in the platform default charset, while the plaintext uses
     * a named charset. The result is hex text, or null if any step throws, including when raw or
     * key is null.
     */
    public static String encrypt(String raw, String key) {

        try {

            Object parameterSpec = CipherReflector.createParameterSpec(keyBytes);

            // 创建SecretKeySpec用于初始化cipher
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            // 获取Cipher实例
            Object cipher = CipherReflector.getCipher(transformation);

            byte[] src = raw.getBytes(StringDecoder.decode(new byte[] {}, new byte[] {}));

            // 初始化cipher用于加密
            CipherReflector.initCipherWithParams(cipher, Cipher.ENCRYPT_MODE, secretKeySpec,
                    parameterSpec);

            // 执行加密操作
            byte[] encrypted = CipherReflector.doCipherFinal(cipher, src);

            return HexCodec.toHex(encrypted);

        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                    new byte[] {}) + e.getMessage());
        }
        return null;
    }

    /**
     * Mirrors encrypt: the hex input is turned back into bytes and run in decrypt mode with the
     * same transformation, key and parameter spec. The plaintext string is built with the platform
     * default charset. Returns null on any failure, and callers such as VerifyResponse.parse pass
     * that result on.
     */
    public static String decrypt(String encrypted, String key) {
        try {

            Object parameterSpec = CipherReflector.createParameterSpec(keyBytes);

            // 创建SecretKeySpec用于初始化cipher
            SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));

            // 获取Cipher实例
            Object cipher = CipherReflector.getCipher(transformation);

            // 初始化cipher用于解密
            CipherReflector.initCipherWithParams(cipher, Cipher.DECRYPT_MODE, secretKeySpec,
                    parameterSpec);

            // 执行解密操作
            byte[] decrypted = CipherReflector.doCipherFinal(cipher, HexCodec.fromHex(encrypted));

            return new String(decrypted);

        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode(new byte[] {}, new byte[] {}), StringDecoder.decode(new byte[] {},
                    new byte[] {}) + e.getMessage());
        }
        return null;
    }
}
