/*
 * Persists a five-field FullConfig as one JSON string in two SecureStorage places, a context-based
 * value store and a JSON field store, in the same way as the basic config store. saveSession and
 * clearStorage write both places, while loadSession reads only the JSON field, loadSavedSession
 * only the context store, and loadSessionOrDefault tries the context store before falling back to
 * the JSON field. parseSession rebuilds the FullConfig from a payload, and the other methods share
 * the class lock.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.log.SdkLogger;
import com.alipay.apmobilesecuritysdk.storage2.SecureStorage;

import devicesec.core.shared.base.text.StringUtil;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public final class SessionStore {
    /**
     * optString returns an empty string for any missing key, so partial JSON still gives a
     * FullConfig; null comes only from a blank payload or a logged parse error.
     */
    public static FullConfig parseSession(String payload) {
        try {
            if (!StringUtil.isBlank(payload)) {
                JSONObject obj = new JSONObject(payload);
                String token = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String key = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String token2 = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String key2 = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String token3 = obj.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return new FullConfig(token, key, token2, key2, token3);
            }
        } catch (Exception ex) {
            SdkLogger.logError(ex);
        }
        return null;
    }

    public static synchronized void clear() {
    }

    /**
     * Empty payloads are written rather than entries removed, and every loader treats a blank
     * payload as no session.
     */
    public static synchronized void clearStorage(Context context) {
        SecureStorage.saveValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "" );
        SecureStorage.saveJsonField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "" );
    }

    public static synchronized void saveSession(Context context, FullConfig cfg) {
        try {
            JSONObject obj = new JSONObject();
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg.token);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg.key);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg.token2);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg.key2);
            obj.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cfg.token3);
            // Both places receive the identical payload; an exception while building the JSON is
            // logged and leaves both places unchanged.
            String payload = obj.toString();
            SecureStorage.saveValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
            SecureStorage.saveJsonField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), payload);
        } catch (Exception ex) {
            SdkLogger.logError(ex);
        }
    }

    public static synchronized FullConfig loadSession() {
        String payload = SecureStorage.loadJsonField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (StringUtil.isBlank(payload)) {
            return null;
        }
        return parseSession(payload);
    }

    /**
     * The JSON field is consulted only when the context value is blank; a malformed context value
     * makes parseSession return null without falling back.
     */
    public static synchronized FullConfig loadSessionOrDefault(Context context) {
        String payload = SecureStorage.loadValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (StringUtil.isBlank(payload)) {
            payload = SecureStorage.loadJsonField(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return parseSession(payload);
    }

    /**
     * Unlike loadSessionOrDefault, a blank context value returns null here with no fallback to the
     * JSON field.
     */
    public static synchronized FullConfig loadSavedSession(Context context) {
        String payload = SecureStorage.loadValue(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (StringUtil.isBlank(payload)) {
            return null;
        }
        return parseSession(payload);
    }
}
