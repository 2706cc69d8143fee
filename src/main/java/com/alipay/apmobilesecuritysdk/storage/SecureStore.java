/*
 * Encrypts values with SecureCipher under SecureCipher.getKey() and keeps them in one private
 * SharedPreferences file. Each value sits under a decoded prefix plus the caller's key.
 * putSecureValue and getSecureValue must use the same file name and prefixed key for a value to
 * round-trip. Reads return an empty string when nothing is stored or decryption yields blank text.
 * clearAll removes every entry in that file.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import secure.client.core.common.text.StringUtil;
import secure.client.core.common.prefs.PrefsReader;
import core.lib.common.util.security.SecureCipher;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Secure Storage - Encrypts sensitive data before storage
 */
public final class SecureStore {

    /**
     * No-op.
     */
    public static synchronized void warmUp() {
    }

    /**
     * Save value with encryption
     */
    public static synchronized void putSecureValue(Context context, String key, String value) {
        // Any failure, including one in encryption, is swallowed, so a write can end without
        // storing anything and without an error.
        try {
            SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            SharedPreferences.Editor editor = sp.edit();
            if (editor != null) {
                editor.putString(
                        new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key).toString(),
                        SecureCipher.encrypt(SecureCipher.getKey(), value)
                );
                // commit writes synchronously before the lock is released.
                editor.commit();
            }
        } catch (Throwable error) {
            // Ignore
        }
    }

    /**
     * Get and decrypt value
     */
    public static synchronized String getSecureValue(Context context, String key) {
        String itemKey = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key).toString();
        // The "" default sends a missing entry into the blank branch below.
        String value = PrefsReader.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), itemKey, "");
        
        if (StringUtil.isBlank(value)) {
            return "";
        }
        
        value = SecureCipher.decrypt(SecureCipher.getKey(), value);
        // A decryption result that is blank is reported the same way as a missing entry.
        if (StringUtil.isBlank(value)) {
            return "";
        }
        
        return value;
    }

    /**
     * Clear all stored data
     */
    public static synchronized void clearAll(Context context) {
        SharedPreferences.Editor editor = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0).edit();
        if (editor != null) {
            // Clears only this one preferences file; ConfigCache and DeviceStore data are
            // untouched.
            editor.clear();
            editor.commit();
        }
    }
}
