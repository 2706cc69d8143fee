/*
 * Holds process-wide identity values in static fields: the token plus the device, biz, tid and
 * session keys. It also keeps a string map for other values. applyConfig or applyFullConfig fills
 * the fields in one step, and they are read back through the getters or as one FullConfig
 * snapshot. isRecentlyChecked combines the refresh interval and the per-scope timestamp that
 * DeviceStore keeps to decide whether a scope was touched within that interval. clearAll empties
 * the map and sets every field to an empty string rather than null.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import secure.client.core.common.text.StringUtil;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

import com.alipay.apmobilesecuritysdk.log.SdkLogger;

/**
 * In-memory config cache
 */
public final class ConfigCache {
    
    public static Map<String, String> memoryCache = new HashMap<>();
    
    public static String token;
    public static String deviceKey;
    public static String bizKey;
    public static String tidKey;
    public static String sessionKey;

    /**
     * No-op.
     */
    public static synchronized void reset() {
    }

    /**
     * Check whether the time stored for the scope lies within the refresh interval
     */
    public static synchronized boolean isRecentlyChecked(Context context, String helloUrl) {
        boolean isNear = false;
        // Default of one day (86,400,000 ms), kept when getCacheInterval throws or returns a
        // negative number.
        long threshold = 24 * 60 * 60 * 1000L;
        
        try {
            threshold = DeviceStore.getCacheInterval(context);
            // A negative threshold would make the check below false every time, because an
            // absolute value is never below a negative number.
            if (threshold < 0) {
                threshold = 24 * 60 * 60 * 1000L;
            }
        } catch (Throwable err) { /* ignore */ }
        
        try {
            // getTime returns 0 for a scope with no stored time, so timeSpan becomes the full
            // current epoch time and the result is false.
            long lastTime = DeviceStore.getTime(context, helloUrl);
            long timeSpan = System.currentTimeMillis() - lastTime;
            // The absolute value also counts a stored time in the future as recent. With a
            // threshold of 86,400,000 and a stored time 1,000 ms ahead, |−1000| is below the
            // threshold, so the result is true.
            if (Math.abs(timeSpan) < threshold) {
                isNear = true;
            }
        } catch (Throwable error) {
            SdkLogger.logError(error);
        }
        
        return isNear;
    }

    /**
     * Apply basic config to cache
     */
    public static synchronized void applyConfig(BasicConfig basicConfig) {
        if (basicConfig == null) return;
        
        // Only three fields are replaced; tidKey and sessionKey keep their earlier values.
        token = basicConfig.token;
        deviceKey = basicConfig.deviceKey;
        bizKey = basicConfig.bizKey;
    }

    /**
     * Apply full config to cache
     */
    public static synchronized void applyFullConfig(FullConfig fullConfig) {
        if (fullConfig == null) return;
        
        token = fullConfig.token;
        deviceKey = fullConfig.deviceKey;
        tidKey = fullConfig.tidKey;
        sessionKey = fullConfig.sessionKey;
        bizKey = fullConfig.bizKey;
    }

    /**
     * Get token
     */
    public static synchronized String getToken() {
        return token;
    }

    public static void setToken(String val) {
        token = val;
    }

    /**
     * Get device key
     */
    public static synchronized String getDeviceKey() {
        return deviceKey;
    }

    public static void setDeviceKey(String val) {
        deviceKey = val;
    }

    /**
     * Get tid key
     */
    public static synchronized String getTidKey() {
        return tidKey;
    }

    public static void setTidKey(String val) {
        tidKey = val;
    }

    /**
     * Get session key
     */
    public static synchronized String getSessionKey() {
        return sessionKey;
    }

    public static void setSessionKey(String val) {
        sessionKey = val;
    }

    /**
     * Get biz key
     */
    public static synchronized String getBizKey() {
        return bizKey;
    }

    public static void setBizKey(String val) {
        bizKey = val;
    }

    /**
     * Get full config snapshot
     */
    public static synchronized FullConfig snapshot() {
        // All five fields are read under the class lock, so the snapshot cannot mix values from
        // two apply calls.
        return new FullConfig(token, deviceKey, bizKey, tidKey, sessionKey);
    }

    /**
     * Get cached value from memory
     */
    public static synchronized String getCachedValue(String key) {
        // The map key is a decoded prefix followed by the caller's key; putCachedValue builds it
        // the same way, so both must change together.
        String cacheKey = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key).toString();
        if (memoryCache.containsKey(cacheKey)) {
            String value = memoryCache.get(cacheKey);
            // A stored blank value is treated like a missing one, and the caller gets an empty
            // string rather than null.
            if (StringUtil.isNotBlank(value)) {
                return value;
            }
        }
        return "";
    }

    /**
     * Put value into memory cache
     */
    public static synchronized void putCachedValue(String key, String value) {
        String cacheKey = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key).toString();
        if (memoryCache.containsKey(cacheKey)) {
            memoryCache.remove(cacheKey);
        }
        // Replaces any earlier entry, so each prefixed key holds at most one value.
        memoryCache.put(cacheKey, value);
    }

    /**
     * Clear all cache
     */
    public static void clearAll() {
        memoryCache.clear();
        // Cleared fields become empty strings, so the getters return "" after this call.
        token = "";
        deviceKey = "";
        tidKey = "";
        sessionKey = "";
        bizKey = "";
    }
}
