/*
 * Rebuilds a DeviceIdentity from a JSON string with five fields: the token and the device, biz,
 * tid and session keys. The text comes first from SecureStorage.loadValue with the context, then
 * from SecureStorage.loadJsonField if that result is blank. Returns null for a null context, for
 * blank text from both sources, or for any JSON error.
 */
package com.alipay.apmobilesecuritysdk.storage;

import android.content.Context;

import secure.client.core.common.text.StringUtil;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

import com.alipay.apmobilesecuritysdk.log.SdkLogger;
import com.alipay.apmobilesecuritysdk.storage2.SecureStorage;

/**
 * Security Information Loader
 * Loads stored device identity data
 */
public final class SecurityInfoLoader {

    /**
     * Load stored device identity
     * @param context Android context
     * @return DeviceIdentity or null if not found or not readable
     */
    public static DeviceIdentity loadInfo(Context context) {
        if (context == null) {
            return null;
        }
        
        // Try the context-bound storage first
        String jsonData = SecureStorage.loadValue(
                context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
        );
        
        // Try alternate storage if not found
        if (StringUtil.isBlank(jsonData)) {
            // This fallback lookup takes no context, only a decoded pair of names.
            jsonData = SecureStorage.loadJsonField(
                    StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
            );
        }
        
        if (StringUtil.isBlank(jsonData)) {
            return null;
        }
        
        try {
            JSONObject json = new JSONObject(jsonData);
            DeviceIdentity identity = new DeviceIdentity();
            // getString throws when a field is missing, so one absent field discards the whole
            // identity. The error is logged and null is returned, never a partly filled object.
            identity.setToken(json.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            identity.setDeviceKey(json.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            identity.setBizKey(json.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            identity.setTidKey(json.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            identity.setSessionKey(json.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
            return identity;
        } catch (Exception e) {
            SdkLogger.logError(e);
        }
        
        return null;
    }
}
