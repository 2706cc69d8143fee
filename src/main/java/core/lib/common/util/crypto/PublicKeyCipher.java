/*
 * Encrypts text with a public key supplied as an encoded string. toPublicKey turns the string into
 * a key through ByteCodec and an X.509 key spec. encrypt splits the text's bytes into block-sized
 * pieces, encrypts each with its own doFinal call and concatenates the results.
 */
package core.lib.common.util.crypto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import core.lib.common.util.logging.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class PublicKeyCipher {

    /**
     * Key algorithm name that encrypt passes to toPublicKey for the KeyFactory lookup.
     */
    public static final String keyAlgorithm = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, otherwise generatePublic
     * throws InvalidKeySpecException to the caller.
     */
    public static PublicKey toPublicKey(String algorithm, String base64encodedKey) throws NoSuchAlgorithmException,
            InvalidKeySpecException {

        byte[] byteKey = ByteCodec.decode(base64encodedKey);
        X509EncodedKeySpec X509publicKey = new X509EncodedKeySpec(byteKey);
        KeyFactory kf = KeyFactory.getInstance(algorithm);

        return kf.generatePublic(X509publicKey);
    }

    public static byte[] encrypt(String text, String encodedPublicKey) {
        byte[] encryptedBytes = null;
        ByteArrayOutputStream baos = null;
        try {
            /**
             * Obtain the public key from its encoded string
             */
            PublicKey publicKey = toPublicKey(keyAlgorithm, encodedPublicKey);
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{-80, -40, -93, -92, -89, -56, -96,
                    -92, -78, -64, -95, -40, -45, -37, -125, -17, -122, -30, -116, -20}, new byte[]{}));
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);

            byte[] bytesToEncrypt = text.getBytes(StringDecoder.decode(new byte[]{}, new byte[]{}));

            //chunked encryption because the cipher takes at most one block per call
            int limit = cipher.getBlockSize(); //max possible bytes to encrypt
            int counter = 0;
            baos = new ByteArrayOutputStream();
            // Offsets advance by a full block each pass and the last piece takes whatever remains,
            // e.g. 250 bytes with a 100-byte block give pieces of 100, 100 and 50; with a valid
            // key, empty text yields an empty array.
            while (counter < bytesToEncrypt.length) {
                int rest = bytesToEncrypt.length - counter;
                int chunkLength = rest < limit ? rest : limit;
                byte[] chunkToEncrypt = cipher.doFinal(bytesToEncrypt, counter, chunkLength);
                baos.write(chunkToEncrypt);
                counter += limit;
            }
            encryptedBytes = baos.toByteArray();
        } catch (Exception e) {
            Logger.logThrowable(e);
        } finally {
            try {
                if (baos != null) {
                    baos.close();
                }
            } catch (IOException e) {
                Logger.logThrowable(e);
            }
        }
        return encryptedBytes;
    }
}
