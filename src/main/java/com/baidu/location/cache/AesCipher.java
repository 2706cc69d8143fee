/*
 * Holds a key and IV pair fetched once from native code and uses it to encrypt and decrypt
 * strings, with Base64 as the text form of the ciphertext. The single instance is created through
 * a holder class the first time getInstance is called. Its constructor must split the native
 * string into exactly two parts, and both cipher methods return null unless that split succeeded.
 */
package com.baidu.location.cache;

import android.util.Base64;

import com.baidu.location.Jni;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import tll.rtle.rtle.support.StringDecoder;

public class AesCipher {
    /**
     * Index 0 is the key material and index 1 the IV; the contents are meaningful only while
     * keysLoaded is true.
     */
    public String[] keys = null;
    public boolean keysLoaded = false;

    public static class SingletonHolder {
        public static AesCipher INSTANCE = new AesCipher();

        public static AesCipher getInstance() {
            return INSTANCE;
        }
    }

    private AesCipher() {
        try {
            String raw = Jni.getldkaiv();
            String marker = StringDecoder.decode(new byte[]{}, new byte[]{});
            // The native string is split only if it contains the marker; otherwise keys stays null
            // and the cipher stays unavailable.
            if (raw != null && raw.contains(marker)) {
                String sep = StringDecoder.decode(new byte[]{}, new byte[]{});
                this.keys = raw.split(sep);
                // Exactly two parts are required, because encrypt and decrypt index 0 and 1 with
                // no further checks.
                if (this.keys != null && this.keys.length == 2) {
                    this.keysLoaded = true;
                }
            }
        } catch (Exception e) {
            // Any failure, including one in the native call, leaves keysLoaded false instead of
            // breaking creation of the singleton.
            e.printStackTrace();
        }
    }

    public static AesCipher getInstance() {
        return SingletonHolder.getInstance();
    }

    /**
     * Returns null both when keys are missing and when encryption throws, so callers cannot tell
     * the two cases apart.
     */
    public synchronized String encrypt(String input) {
        if (!this.keysLoaded) {
            return null;
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(this.keys[1]
                    .getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            SecretKeySpec key = new SecretKeySpec(this.keys[0]
                    .getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Mode 1 is Cipher.ENCRYPT_MODE, and decrypt uses 2, DECRYPT_MODE, with the same key
            // and IV; this is what makes the two methods inverses.
            cipher.init(1, key, iv);
            byte[] encrypted = cipher.doFinal(input.getBytes());
            // Flag 0 is Base64.DEFAULT, the same flag decrypt uses to decode.
            return Base64.encodeToString(encrypted, 0);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public synchronized String decrypt(String base64) {
        if (!this.keysLoaded) {
            return null;
        }
        try {
            IvParameterSpec iv = new IvParameterSpec(this.keys[1]
                    .getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})));
            SecretKeySpec key = new SecretKeySpec(this.keys[0]
                    .getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            Cipher cipher = Cipher.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cipher.init(2, key, iv);
            byte[] encrypted = Base64.decode(base64, 0);
            byte[] decrypted = cipher.doFinal(encrypted);
            // Plaintext bytes are decoded with an explicit charset, whereas encrypt reads its
            // input with the platform default charset.
            return new String(decrypted, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public boolean isAvailable() {
        return this.keysLoaded;
    }
}
