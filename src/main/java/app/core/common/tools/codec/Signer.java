/*
 * Creates and checks digital signatures with java.security, using a key algorithm and a signature
 * algorithm whose names are decoded once at class load. The byte-level sign and verify build keys
 * from encoded forms, PKCS#8 for private keys and X.509 for public keys. signString and
 * verifyString convert the text with a caller-chosen charset, and the key and signature strings
 * through ByteCodec, before delegating to them. Checked JCA exceptions come out unchecked:
 * problems with algorithms, keys or key encodings as IllegalArgumentException, and failures of the
 * signature engine as IllegalStateException.
 */
package app.core.common.tools.codec;

import core.lib.common.util.crypto.ByteCodec;

import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import tll.rtle.rtle.support.StringDecoder;

public class Signer
{
    /**
     * Shared by sign and verify so both build keys of the same type; a name the provider lacks
     * surfaces as IllegalArgumentException.
     */
    public static final String KEY_ALGORITHM = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String signatureAlgorithm = StringDecoder.decode(new byte[]{}, new byte[]{});

    static
    {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Expects privateKey as PKCS#8-encoded bytes; a null content or key is rejected up front with
     * IllegalArgumentException.
     */
    public static byte[] sign(final byte[] content, final byte[] privateKey)
    {
        if (content == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (privateKey == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        try
        {
            final PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(privateKey);
            final KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            final PrivateKey key = keyFactory.generatePrivate(keySpec);
            // A new Signature is obtained on each call, so no engine state carries over between
            // calls.
            final Signature signature = Signature.getInstance(signatureAlgorithm);
            signature.initSign(key);
            signature.update(content);
            return signature.sign();
        }
        catch (NoSuchAlgorithmException x)
        {
            throw new IllegalArgumentException(x);
        }
        catch (InvalidKeyException x)
        {
            throw new IllegalArgumentException(x);
        }
        catch (InvalidKeySpecException x)
        {
            throw new IllegalArgumentException(x);
        }
        catch (SignatureException x)
        {
            // A SignatureException means the engine could not produce a signature, not that an
            // argument was bad, so it maps to IllegalStateException.
            throw new IllegalStateException(x);
        }
    }

    /**
     * Expects publicKey as X.509-encoded bytes and returns false when the signature does not match
     * the content.
     */
    public static boolean verify(final byte[] content, final byte[] publicKey, final byte[] sign)
    {
        if (content == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (publicKey == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (sign == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        try
        {
            final X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKey);
            final KeyFactory keyFactory = KeyFactory.getInstance(KEY_ALGORITHM);
            final PublicKey key = keyFactory.generatePublic(keySpec);
            final Signature signature = Signature.getInstance(signatureAlgorithm);
            signature.initVerify(key);
            signature.update(content);
            // A malformed signature can make verify throw SignatureException, which reaches the
            // caller as IllegalStateException rather than false.
            return signature.verify(sign);
        }
        catch (NoSuchAlgorithmException x)
        {
            throw new IllegalArgumentException(x);
        }
        catch (InvalidKeyException x)
        {
            throw new IllegalArgumentException(x);
        }
        catch (InvalidKeySpecException x)
        {
            throw new IllegalArgumentException(x);
        }
        catch (SignatureException x)
        {
            throw new IllegalStateException(x);
        }
    }

    public static String signString(final String text, final Charset charset, final String privateKey)
    {
        // equalsIgnoreCase against "" only tests for emptiness, so text made only of whitespace
        // still passes.
        if (text == null || "".equalsIgnoreCase(text))
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (charset == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (privateKey == null || "".equalsIgnoreCase(privateKey))
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // The verifier must use the same charset, or the bytes differ for characters the two
        // charsets encode differently.
        final byte[] content = text.getBytes(charset);
        // ByteCodec turns the key text into the PKCS#8 bytes that sign expects and encodes the raw
        // signature back into text.
        final byte[] privateKeyBytes = ByteCodec.decode(privateKey);

        return ByteCodec.encode(sign(content, privateKeyBytes));
    }

    public static boolean verifyString(final String text, final Charset charset, final String publicKey, final String sign)
    {
        if (text == null || "".equalsIgnoreCase(text))
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (charset == null)
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (publicKey == null || "".equalsIgnoreCase(publicKey))
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        if (sign == null || "".equalsIgnoreCase(sign))
        {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        final byte[] content = text.getBytes(charset);
        final byte[] publicKeyBytes = ByteCodec.decode(publicKey);
        // The key and signature text must have been produced with the same ByteCodec encoding that
        // signString uses for its output.
        final byte[] signBytes = ByteCodec.decode(sign);

        return verify(content, publicKeyBytes, signBytes);
    }

}
