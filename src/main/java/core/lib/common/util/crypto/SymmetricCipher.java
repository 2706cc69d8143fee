/*
 * Encrypts and decrypts bytes and strings with a block cipher named by the shared transformation
 * field and a key taken from a string. Each call derives its IV through IvGenerator from the
 * staticIv argument and the cipher's block size. The string methods wrap the byte methods with
 * ByteCodec encoding, and each method returns null when an exception occurs.
 */
package core.lib.common.util.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tll.rtle.rtle.support.StringDecoder;

public class SymmetricCipher {

    /**
     * Must be set before any call; it is read on every Cipher.getInstance, so changing it affects
     * all later calls.
     */
    public static String transformation;

    public static byte[] decryptBytes(String secretKey, byte[] encryptedBytes, String staticIv) {
        byte[] decryptedBytes = null;
        try {
            // The key bytes come from the platform default charset, so the secret's encoded length
            // must be one the cipher accepts.
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(IvGenerator.generate(cipher, staticIv)));
            decryptedBytes = cipher.doFinal(encryptedBytes);
        } catch (Exception e) {
        }
        return decryptedBytes;
    }

    public static byte[] encryptBytes(String secretKey, byte[] data, String staticIv) {
        byte[] enryptedBytes = null;
        try {
            SecretKeySpec key = new SecretKeySpec(secretKey.getBytes(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            Cipher cipher = Cipher.getInstance(transformation);
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(IvGenerator.generate(cipher, staticIv)));
            enryptedBytes = cipher.doFinal(data);
        } catch (Exception e) {
        }
        return enryptedBytes;
    }

    public static String encryptString(String secretKey, String data, String staticIv) {
        String encryptedString = null;
        try {
            encryptedString = ByteCodec.encode(encryptBytes(secretKey, data.getBytes(), staticIv));
        } catch (Exception e) {
        }
        return encryptedString;
    }

    public static String decryptString(String secretKey, String pads, String staticIv) {
        String decryptedString = null;
        try {
            byte[] decryptedBytes = decryptBytes(secretKey, ByteCodec.decode(pads), staticIv);
            // When decryption failed, decryptedBytes is null and the String constructor's
            // NullPointerException is caught here, giving null.
            decryptedString = new String(decryptedBytes);
        } catch (Exception e) {
        }
        return decryptedString;
    }
}
