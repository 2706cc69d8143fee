/*
 * Password-based encryption that produces and reads hex text. buildKeySpec pairs the password with
 * a 16-byte salt from a reflectively loaded class. encrypt derives the key from that spec with the
 * IV from getIv and emits salt then cipher output through toHex. decrypt parses the hex, reads the
 * salt back from the first 16 bytes and derives the key again.
 */
package core.lib.common.util.security;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

import core.lib.common.util.text.TextHelper;
import tll.rtle.rtle.support.StringDecoder;

public final class SecureCipher {

    public static String sourceText;

    /**
     * Keeps every fourth character from index 0 while another character follows it; e.g.
     * "abcdefghi" gives "ae" because index 8 is the last character. sourceText must be set first.
     */
    public static String extractChars() {
        String str = new String();
        for (int i = 0; i + 1 < sourceText.length(); i += 4) {
            str += sourceText.charAt(i);
        }
        return str;
    }

    /**
     * Runs on a fresh instance of a class found by name; the method is looked up by a single
     * byte[] parameter and invoked on the 16-byte array. The spec uses 10 iterations and a 128-bit
     * key length, which decrypt repeats.
     */
    public static PBEKeySpec buildKeySpec(String password) throws UnsupportedEncodingException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException {

        PBEKeySpec pbeKeySpec;
        Class<?> generatorClass = Class.forName(new String(ByteDecoder.decode(StringDecoder.decode(new byte[]{}, new byte[]{}))));
        Object generatorInstance = generatorClass.newInstance();
        byte[] secret = new byte[16];
        Class[] methodArgs = new Class[1];
        methodArgs[0] = secret.getClass();
        // the looked-up method fills the salt
        Method onlymethod = generatorClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), methodArgs);
        onlymethod.setAccessible(true);
        Object[] obargs = new Object[1];
        obargs[0] = secret;
        onlymethod.invoke(generatorInstance, obargs);
        pbeKeySpec = new PBEKeySpec(password.toCharArray(), secret, 10, 128);

        return pbeKeySpec;
    }

    /**
     * Takes the characters at even indices 0 through 46, 24 in all, and decodes them with
     * ByteDecoder; on any exception, such as a source shorter than 47 characters, it prints the
     * trace and returns null.
     */
    public static byte[] getIv() {
        byte[] iv = null;
        String cKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i <= 46; i = i + 2) {
                sb.append(cKey.charAt(i));
            }
            iv = ByteDecoder.decode(sb.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return iv;
    }

    public static String toHex(byte[] buf) {
        if (buf == null) {
            return new String();
        }
        StringBuffer result = new StringBuffer(2 * buf.length);
        for (int i = 0; i < buf.length; i++) {
            byte b = buf[i];
            // Masking after the shift keeps the index in 0 to 15 for negative bytes too: -1 gives
            // (-1 >> 4) & 0x0f = 15 for the high digit and 15 for the low one.
            result.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt((b >> 4) & 0x0f));
            result.append(StringDecoder.decode(new byte[]{}, new byte[]{}).charAt(b & 0x0f));
        }
        return result.toString();
    }

    public static String decrypt(String password, String cipherText) {
        byte[] decrypted;
        try {
            PBEKeySpec pbeKeySpec = buildKeySpec(password);
            final int saltLength = 16;
            // An odd-length string drops its last character, and a non-hex pair throws
            // NumberFormatException, which ends in null.
            final int byteLen = cipherText.length() / 2;
            byte[] cipherBytes = new byte[byteLen];
            for (int i = 0; i < cipherBytes.length; i++) {
                cipherBytes[i] = Integer.valueOf(cipherText.substring(2 * i, 2 * i + 2), 16).byteValue();
            }
            byte[] iv = getIv();
            //first 16 bytes are salt
            if (cipherBytes.length > saltLength) {
                // Only the password of pbeKeySpec is reused; the salt comes from the cipher text
                // itself, as encrypt wrote it first.
                PBEKeySpec spec = new PBEKeySpec(pbeKeySpec.getPassword(),
                        Arrays.copyOf(cipherBytes, saltLength), 10, 128);
                SecretKey sk = SecretKeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .generateSecret(spec);
                SecretKeySpec skSpec = new SecretKeySpec(sk.getEncoded(),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cipher.init(Cipher.DECRYPT_MODE, skSpec, new IvParameterSpec(iv));
                decrypted = cipher.doFinal(cipherBytes, saltLength, cipherBytes.length - saltLength);
            } else {
                decrypted = null;
            }
            if (decrypted == null) {
                throw new Exception();
            }
            String result = new String(decrypted);
            // Decrypted text that is not printable ASCII is rejected with null.
            if (TextHelper.isPrintableAscii(result)) {
                return result;
            }
        } catch (Exception e) {
            return null;
        }
        return null;
    }

    public static String encrypt(String password, String text) {
        try {
            PBEKeySpec pbeKeySpec = buildKeySpec(password);
            byte[] plainText = text.getBytes();
            byte[] iv = getIv();
            SecretKey sk = SecretKeyFactory.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .generateSecret(pbeKeySpec);
            SecretKeySpec skSpec = new SecretKeySpec(sk.getEncoded(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(Cipher.ENCRYPT_MODE, skSpec, new IvParameterSpec(iv));
            //store the salt with the cipher text
            byte[] salt = pbeKeySpec.getSalt();
            // Sized for the salt plus the cipher's reported output size; the whole backing array
            // is hex encoded, two characters per byte.
            ByteBuffer resultBuffer = ByteBuffer.allocate(salt.length
                    + cipher.getOutputSize(plainText.length));
            resultBuffer.put(salt);
            cipher.doFinal(ByteBuffer.wrap(plainText), resultBuffer);
            return toHex(resultBuffer.array());
        } catch (Exception e) {
        }
        return null;
    }
}
