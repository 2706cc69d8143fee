/*
 * Keeps a random data key and IV that encrypt and decrypt pass to CipherHelper. The data key is
 * kept in the default preferences only in wrapped form. On first use, loadEncryptedKey generates
 * the key and the IV, wraps the key with a keystore entry (a secret key, or the public half of a
 * key pair) and stores both as Base64. Later calls unwrap the key with the same entry. hasKey and
 * createKey check for or create that entry, and loadEncryptedKey returns null until it exists. The
 * static iv is shared state: the load sets it, and the cipher calls read it afterwards.
 */
package renromex.dR.rtle.rtle.net;

import android.content.Context;
import android.os.Build;
import android.security.KeyPairGeneratorSpec;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.text.TextUtils;
import android.util.Base64;

import java.math.BigInteger;
import java.security.Key;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.security.auth.x500.X500Principal;

import tll.rtle.rtle.support.StringDecoder;

public class SecureKeys {

    /**
     * Null until a load assigns it. It is either freshly generated or decoded from preferences,
     * and encrypt and decrypt read it only after calling loadEncryptedKey.
     */
    public static byte[] iv;

    public static String decrypt(Context context, String encryptedText) {
        // Null or empty text returns null without touching the keystore. If the key cannot be
        // loaded, clearStoredKey runs before returning null.
        if (!TextUtils.isEmpty(encryptedText)) {
            byte[] decoded = loadEncryptedKey(context);
            if (decoded != null) {
                return CipherHelper.decrypt(decoded, encryptedText, iv);
            }
            clearStoredKey();
        }
        return null;
    }

    public static String encrypt(Context context, String data) {
        // clearStoredKey runs before every load here, whereas decrypt calls it only after a failed
        // load.
        clearStoredKey();
        byte[] decoded = loadEncryptedKey(context);
        if (decoded != null) {
            return CipherHelper.encrypt(decoded, data, iv);
        }
        clearStoredKey();
        return null;
    }

    // Returns the data key; on first use a new key and IV are created and stored wrapped by the keystore key
    public static byte[] loadEncryptedKey(Context context) {
        // Locking on the class stops two first-use calls from each generating a key and
        // overwriting iv or the stored values between each other's steps.
        synchronized (SecureKeys.class) {
            try {
                KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{13, 16, 40, 12, 35, 23, 40, 53, 41, 7, 31, 10, 35, 12, 41}, new byte[]{}));
                // A KeyStore must be loaded before getKey works. Passing null loads it without an
                // input stream or password.
                keyStore.load(null);
                // hasKey is asked not to create the entry, so a missing keystore entry returns
                // null without touching preferences.
                if (!hasKey(context, false)) {
                    return null;
                }
                byte[] decoded = null;
                String encryptedKey = readStoredKey();
                // readStoredKey returns "" when nothing is stored, and that empty result takes
                // this first-use path.
                if (TextUtils.isEmpty(encryptedKey)) {
                    byte[] key = IdGenerator.generateRandomBytes();
                    decoded = key;
                    iv = IdGenerator.generateRandomBytes();
                    Key s = keyStore.getKey(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    Cipher cipher;
                    // A SecretKey wraps the data key with the IV. A PrivateKey means a key pair,
                    // so the key is wrapped with the certificate's public key and no IV. Any other
                    // result, including null, returns null before anything is saved.
                    if (s instanceof SecretKey) {
                        DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        IvParameterSpec ivSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.ENCRYPT_MODE, s, ivSpec);
                    } else if (s instanceof PrivateKey) {
                        Certificate certificate = keyStore.getCertificate(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        PublicKey publicKey = certificate.getPublicKey();
                        cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    } else {
                        return null;
                    }
                    // The caller receives the raw key in decoded, while preferences receive only
                    // the wrapped key. The IV is stored as plain Base64.
                    String retEncryptedKey = Base64.encodeToString(cipher.doFinal(key), Base64.DEFAULT);
                    String retEncryptedIv = Base64.encodeToString(iv, Base64.DEFAULT);
                    Map<String, Object> values = new HashMap<>();
                    values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), retEncryptedIv);
                    values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), retEncryptedKey);
                    DefaultPrefs.putDefaults(values);
                } else {
                    iv = Base64.decode(readStoredIv(), Base64.DEFAULT);
                    byte[] encrypted = Base64.decode(encryptedKey, Base64.DEFAULT);
                    Key s = keyStore.getKey(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    // A missing keystore entry returns null and leaves the stored wrapped key in
                    // preferences.
                    if (s == null) {
                        return null;
                    }
                    Cipher cipher;
                    if (s instanceof SecretKey) {
                        cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        IvParameterSpec ivSpec = new IvParameterSpec(iv);
                        cipher.init(Cipher.DECRYPT_MODE, s, ivSpec);
                        DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else if (s instanceof PrivateKey) {
                        cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cipher.init(Cipher.DECRYPT_MODE, s);
                        DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } else {
                        return null;
                    }
                    // doFinal throws if unwrapping fails, and the catch below turns that into a
                    // null return.
                    decoded = cipher.doFinal(encrypted);
                    // Only a boolean for whether the unwrapped key encodes to a non-empty string
                    // is logged, never the key bytes.
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                            + (!TextUtils.isEmpty(Base64.encodeToString(decoded, Base64.DEFAULT))));
                }
                return decoded;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Any exception while opening the store or reading the entry counts as no key. With
     * createIfMissing set, the result then comes from createKey.
     */
    public static boolean hasKey(Context context, boolean createIfMissing) {
        try {
            KeyStore keyStore = KeyStore.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            keyStore.load(null);
            Key s = keyStore.getKey(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            if (s != null) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (createIfMissing) {
            return createKey(context);
        }
        return false;
    }

    // Creates a symmetric keystore key on API 23+, otherwise an RSA key pair on API 18+
    public static boolean createKey(Context context) {
        boolean result = false;
        Calendar start = Calendar.getInstance();
        Calendar end = Calendar.getInstance();
        // start and end bound the validity of the key pair certificate, from now to 30 years
        // later. The API 23 branch does not use them.
        end.add(Calendar.YEAR, 30);
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                keyGen.init(new KeyGenParameterSpec.Builder(StringDecoder.decode(new byte[]{}, new byte[]{}), KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                        .setDigests(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setBlockModes(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setEncryptionPaddings(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setRandomizedEncryptionRequired(false)
                        .setKeySize(256)
                        .build());
                Thread.sleep(1000);
                keyGen.generateKey();
                result = true;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context)
                        .setAlias(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .setSubject(new X500Principal(StringDecoder.decode(new byte[]{}, new byte[]{})))
                        .setSerialNumber(BigInteger.TEN)
                        .setStartDate(start.getTime())
                        .setEndDate(end.getTime())
                        .build();
                KeyPairGenerator gen = KeyPairGenerator.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                gen.initialize(spec);
                Thread.sleep(1000);
                gen.generateKeyPair();
                result = true;
            }
        } catch (Exception e) {
            // Failures are logged and reported as false, so hasKey(context, true) then returns
            // false.
            DebugLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
        }
        return result;
    }

    public static void clearStoredKey() {
        DefaultPrefs.removeDefault(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String readStoredKey() {
        return DefaultPrefs.getDefaultString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String readStoredIv() {
        return DefaultPrefs.getDefaultString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }
}
