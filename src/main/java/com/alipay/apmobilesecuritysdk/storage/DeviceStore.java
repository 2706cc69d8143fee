/*
 * Persists identity values, per-scope timestamps and a flag through SecurePrefs. Most writes go
 * through putRaw, which stores each field in one fixed decoded group. Reads use
 * SecurePrefs.readSecure with a decoded group and field. getCacheInterval and getTime parse the
 * stored text into longs, falling back to one day and to zero. getDeviceId works differently: it
 * reads plain SharedPreferences through PrefsReader and, when nothing is stored, hashes a random
 * UUID. It then writes that ID back with commit and keeps it in a static field for later calls.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;
import android.content.SharedPreferences;

import secure.client.core.common.prefs.PrefsReader;
import secure.client.core.common.prefs.SecurePrefs;
import secure.client.core.common.text.StringUtil;

import java.util.UUID;

import tll.rtle.rtle.support.StringDecoder;

import secure.client.core.common.crypto.HashUtil;

/**
 * Device/config persistent storage helper
 */
public class DeviceStore {
    
    /**
     * Once this is non-blank, getDeviceId returns it without touching preferences again.
     */
    public static String cachedDeviceId;

    /**
     * Get the refresh interval in milliseconds; one day if none is stored.
     */
    public static long getCacheInterval(Context context) {
        String interval = SecurePrefs.readSecure(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        
        // 86,400,000 ms is 24 hours. Blank or unparsable text such as "abc" keeps this default. A
        // negative number such as "-5" is returned as parsed and left to the caller; ConfigCache
        // replaces negatives.
        long intervalMs = 86400000L;
        if (StringUtil.isNotBlank(interval)) {
            try {
                intervalMs = Long.parseLong(interval);
            } catch (Exception ignored) {}
        }
        return intervalMs;
    }

    /**
     * Save value
     */
    public static void putValue(Context context, String token) {
        putRaw(context, StringDecoder.decode(new byte[]{}, new byte[]{}), token);
    }

    /**
     * Save timestamp
     */
    public static void putTime(Context context, String scope, long timestamp) {
        // getTime must build the field name from the same prefix and scope, or a stored timestamp
        // is never found.
        String field = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(scope).toString();
        // Stored as decimal text, e.g. 12345 becomes "12345", which getTime turns back into a long
        // with Long.parseLong.
        String encoded = String.valueOf(timestamp);
        SecurePrefs.saveSecure(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                field,
                encoded
        );
    }

    /**
     * Save device key
     */
    public static void putDeviceKey(Context context, String deviceKey) {
        putRaw(context, StringDecoder.decode(new byte[]{}, new byte[]{}), deviceKey);
    }

    /**
     * Get device key
     */
    public static String getDeviceKey(Context context) {
        // Returns whatever SecurePrefs holds for the decoded group and field, with no parsing or
        // default applied here.
        return SecurePrefs.readSecure(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Save biz key
     */
    public static void putBizKey(Context context, String bizKey) {
        putRaw(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bizKey);
    }

    /**
     * Get tid key
     */
    public static String getTidKey(Context context) {
        return SecurePrefs.readSecure(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Save tid key
     */
    public static void putTidKey(Context context, String tidKey) {
        putRaw(context, StringDecoder.decode(new byte[]{}, new byte[]{}), tidKey);
    }

    /**
     * Save session key
     */
    public static void putSessionKey(Context context, String sessionKey) {
        putRaw(context, StringDecoder.decode(new byte[]{}, new byte[]{}), sessionKey);
    }

    /**
     * Save extra key
     */
    public static void putExtraKey(Context context, String extraKey) {
        putRaw(context, StringDecoder.decode(new byte[]{}, new byte[]{}), extraKey);
    }

    /**
     * Get app key
     */
    public static String getAppKey(Context context) {
        return SecurePrefs.readSecure(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Save app key
     */
    public static void putAppKey(Context context, String appKey) {
        putRaw(context, StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
    }

    /**
     * Get device ID, generated from a random UUID once and then cached
     */
    public static synchronized String getDeviceId(Context context) {
        // Checks the memory copy first, then the stored value, and only then creates a new ID.
        // Because the method is synchronized, concurrent first calls end up sharing one generated
        // ID.
        if (StringUtil.isBlank(cachedDeviceId)) {
            cachedDeviceId = PrefsReader.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (StringUtil.isBlank(cachedDeviceId)) {
                // The ID is a hash of a random UUID, so a new value appears only when nothing is
                // stored in memory or in preferences.
                String deviceId = HashUtil.hash(UUID.randomUUID().toString());
                cachedDeviceId = deviceId;
                String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
                String prefsKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                // If the hash is null, nothing is written and cachedDeviceId stays null, so the
                // next call tries again.
                if (deviceId != null) {
                    // Mode 0 is Context.MODE_PRIVATE.
                    SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, 0).edit();
                    if (editor != null) {
                        editor.putString(prefsKey, deviceId);
                        // commit writes synchronously, so the ID is on disk before the method
                        // returns.
                        editor.commit();
                    }
                }
            }
        }
        return cachedDeviceId;
    }

    /**
     * Save flag
     */
    public static void putFlag(Context context, boolean status) {
        // The flag is stored as one of two decoded strings; isFlagSet compares the stored text
        // against a decoded string.
        putRaw(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                status ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Check flag
     */
    public static boolean isFlagSet(Context context) {
        String flag = SecurePrefs.readSecure(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Null or any other stored text reads as false.
        return flag != null && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(flag);
    }

    /**
     * Get stored time by scope
     */
    public static long getTime(Context context, String scope) {
        String group = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            String field = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(scope).toString();
            String stored = SecurePrefs.readSecure(context, group, field);
            // A missing or blank entry gives 0, which ConfigCache reads as a very long elapsed
            // time.
            if (StringUtil.isBlank(stored)) {
                return 0L;
            }
            return Long.parseLong(stored);
        } catch (Throwable err) {
            // Unparsable text or any read error also gives 0 instead of throwing to the caller.
            return 0L;
        }
    }

    /**
     * Shared writer for every put method except putTime; all of them write into the same decoded
     * group.
     */
    public static void putRaw(Context context, String field, String value) {
        SecurePrefs.saveSecure(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                field,
                value
        );
    }
}
