/*
 * Stores and reads string values in one private SharedPreferences file, AES-encrypting each value
 * with a fixed key and IV before writing and decrypting it after reading. Both methods build the
 * preference key the same way: a constant prefix, the caller's key, a separator and the service
 * type. The two must stay in step for a value written by one to be found by the other. The
 * preferences handle is created by whichever method runs first and kept in a static field. A write
 * can optionally be reported through SequenceManager and ReportManager under one sequence number.
 */
package cn.jiguang.util2;

import android.content.Context;
import android.content.SharedPreferences;

import cn.jiguang.codec.ByteDecoder;
import cn.jiguang.log.Logger;
import cn.jiguang.message.ActionType;
import cn.jiguang.report.ReportManager;
import cn.jiguang.sequence.SequenceManager;

import tll.rtle.rtle.support.StringDecoder;

public class SpHelper {

    public static SharedPreferences prefs;
    public static final String prefsName = StringUtils.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String keyPrefix = StringUtils.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Key and IV are shared by encrypt and decrypt. Changing either may leave stored values
     * undecryptable, and getEncryptedString then returns them as stored.
     */
    public static final String key = StringUtils.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String iv = StringUtils.resolve(StringDecoder.decode(new byte[]{}, new byte[]{}));
    public static final String logTag = ByteDecoder.decode(new byte[]{});

    public static String getEncryptedString(Context ctx, int serviceType, String key2) {
        // Lazy setup: the first caller's Context opens the file, and later contexts are not used
        // for it.
        if (null == prefs) {
            prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        // For key2 "token" and serviceType 6, the key is the prefix, then "token", the separator
        // and "6". A missing key yields "", which skips decryption.
        String value = prefs.getString(keyPrefix + key2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceType, "");
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        if (!"".equals(value)) {
            // On decryption failure the stored value is returned as it is
            try {
                // Decodes with the default charset, the same one getBytes uses when the value is
                // written.
                value = new String(AesCipher.decrypt(value, key, iv));
            } catch (Exception e) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
        return value;
    }

    public static void putEncryptedString(Context ctx, int serviceType, String key2, String value2, boolean performTracking) {
        // Stays -1 only for an untracked write, and in that case it is never reported.
        int seq = -1;
        if (performTracking) {
            seq = SequenceManager.getInstance().nextSequence(ctx, serviceType);
            // The start of the store is reported with status 0 before any work, so a tracked write
            // logs a start even if later steps throw.
            ReportManager.getInstance().report(ctx, serviceType, seq, ActionType.STORE, 0, null);
        }
        if (null == prefs) {
            prefs = ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
        }
        try {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value2);
            value2 = AesCipher.encrypt(value2.getBytes(), key, iv);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + value2);
        } catch (Throwable ignored) {
            // If encryption throws, value2 still holds the plain text and is written anyway; the
            // reader's decrypt fallback then returns it as stored.
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + ignored.getMessage());
            if (performTracking) {
                ReportManager.getInstance().report(ctx, serviceType, seq, ActionType.STORE, 2, ignored.getMessage());
            }
        }
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(keyPrefix + key2 + StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceType, value2);
        // commit writes synchronously, so the value is saved before the success reports below are
        // sent.
        editor.commit();
        if (performTracking) {
            // Status 1 is reported for both STORE and FINISH, even after an encryption failure has
            // already reported status 2.
            ReportManager.getInstance().report(ctx, serviceType, seq, ActionType.STORE, 1, null);
            ReportManager.getInstance().report(ctx, serviceType, seq, ActionType.FINISH, 1, null);
        }
    }
}
