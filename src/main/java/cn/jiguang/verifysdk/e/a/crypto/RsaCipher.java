/*
 * Encrypts data with a public key. parsePublicKey builds a key from Base64 X.509 text, and encrypt
 * runs a cipher obtained through CipherReflector for the name held in transformation. encryptToHex
 * wraps encrypt and hex-encodes the result with HexCodec.
 */
package cn.jiguang.verifysdk.e.a.crypto;

import android.util.Base64;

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

import cn.jiguang.verifysdk.util2.CipherReflector;

import tll.rtle.rtle.support.StringDecoder;

public class RsaCipher {
    /**
     * Computed once at class load by Base64-decoding, with flag 2 (NO_WRAP), a string produced by
     * StringDecoder.
     */
    public static String transformation = new String(Base64.decode(
            StringDecoder.decode(new byte[]{}, new byte[]{}), 2));

    /**
     * The first argument is what gets encrypted: its bytes in the platform default charset are
     * encrypted under pubKey.
     */
    public static String encryptToHex(String pubKeyText, RSAPublicKey pubKey) throws Exception {
        return HexCodec.toHex(encrypt(pubKey, pubKeyText.getBytes()));
    }

    /**
     * The text must be Base64 (DEFAULT flags) of an X.509 encoded key. The KeyFactory algorithm
     * name comes from StringDecoder, and a malformed key spec surfaces as InvalidKeySpecException.
     */
    public static PublicKey parsePublicKey(String pubKeyText) throws NoSuchAlgorithmException, InvalidKeySpecException {
        byte[] buffer = Base64.decode(pubKeyText, Base64.DEFAULT);
        X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
        KeyFactory keyFactory = KeyFactory.getInstance(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        PublicKey publicKey = keyFactory.generatePublic(keySpec);
        return publicKey;
    }

    /**
     * A null key fails before any cipher work. The cipher object is created, set to
     * Cipher.ENCRYPT_MODE with pubKey, and run over the whole plaintext in one final call, all
     * through CipherReflector. Each failure is replaced by a new exception carrying only a decoded
     * message. NoSuchPaddingException keeps its type, while every other Throwable becomes a plain
     * Exception.
     */
    public static byte[] encrypt(RSAPublicKey pubKey, byte[] plainText) throws Exception {
        if (pubKey == null) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        try {
            // keeps the checked catch clauses below reachable
            if (false) {
                throw (NoSuchAlgorithmException) null;
            }
            if (false) {
                throw (NoSuchPaddingException) null;
            }
            if (false) {
                throw (InvalidKeyException) null;
            }
            if (false) {
                throw (IllegalBlockSizeException) null;
            }
            if (false) {
                throw (BadPaddingException) null;
            }
            Object cipher = CipherReflector.getCipher(transformation);
            CipherReflector.initCipher(cipher, Cipher.ENCRYPT_MODE, pubKey);
            return CipherReflector.doCipherFinal(cipher, plainText);
        } catch (NoSuchAlgorithmException e) {
            throw new Exception(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (NoSuchPaddingException e) {
            throw new NoSuchPaddingException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (InvalidKeyException e) {
            throw new Exception(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (IllegalBlockSizeException e) {
            throw new Exception(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (BadPaddingException e) {
            throw new Exception(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable throwable) {
            throw new Exception(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
