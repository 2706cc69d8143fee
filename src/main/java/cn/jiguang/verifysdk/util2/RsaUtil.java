/*
 * Wraps RSA public-key work with Base64 text on both sides. parsePublicKey turns Base64-encoded
 * X.509 key bytes into an RSAPublicKey, and encrypt uses that key to encrypt a string and return
 * the ciphertext as Base64. Two helpers Base64-decode byte arrays into strings.
 */
package cn.jiguang.verifysdk.util2;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import tll.rtle.rtle.support.StringDecoder;

public class RsaUtil {
    public static byte[] encodedKey = {};

    public static String decodeKey() {
        // The String constructor uses the platform default charset, so the decoded bytes are read
        // as that charset's text.
        return new String(Base64.decode(encodedKey, Base64.NO_WRAP));
    }

    //RSA加密
    public static String encrypt(String data, RSAPublicKey key) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // getBytes uses the default charset. A single doFinal means the encoded data must fit in
        // one RSA block for the key size, or IllegalBlockSizeException is thrown.
        byte[] result = cipher.doFinal(data.getBytes());

        // The charset name comes from the decoder, which is why UnsupportedEncodingException is
        // declared.
        return new String(Base64.encode(result, Base64.NO_WRAP), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String decodeToString(byte[] key) {
        return new String(Base64.decode(key, Base64.NO_WRAP));
    }

    public static RSAPublicKey parsePublicKey(String base64Code) throws Exception {
        try {
            // The Android Base64 decoder throws NullPointerException for a null string, which the
            // last catch handles. Malformed Base64 throws IllegalArgumentException, which is not
            // caught here.
            byte[] keyBytes = Base64.decode(base64Code, Base64.NO_WRAP);
            KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(keyBytes));
            // A key that parses but is not RSA fails this cast with ClassCastException, which none
            // of the catches handle.
            return (RSAPublicKey) publicKey;
        } catch (NoSuchAlgorithmException e) {
            // The original exception is dropped, so callers see only the decoded message and not
            // the cause.
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (InvalidKeySpecException e) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (NullPointerException e) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
