/*
 * Gathers device and app details: a language_country locale string, and a fill step that writes
 * app identifiers, version info, device model, locale, package name and time zone offset into a
 * JSONObject supplied by the caller. Values that may be null are replaced with an empty string
 * before they are put.
 */
package vip.client.sdk.pay.api;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

import app.storage.prefs.ProviderNames;
import raldeLia.renromex.rtle.SdkApi;
import app.core.modules.account.ConfigStrings;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 设备基础信息
 */
public class DeviceInfo {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static String getLocaleString() {
        Locale locale = LocaleHelper.getLocale();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // Gives e.g. "en_US" when a country is set, or just "en" when the country is empty.
        return !TextUtils.isEmpty(country) ? language + "_" + country :
                language;
    }

    /**
     * 获取设备信息,json格式
     */
    public static void fillJson(JSONObject j) throws JSONException {
        Context context = SdkApi.getApplication();

        String pkgName = context.getPackageName();
        // getAuthorityName is called twice, once for the null check and once for the value; a null
        // result is stored as "".
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProviderNames.getAuthorityName(context) != null ? ProviderNames.getAuthorityName(context) : "");
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ConfigStrings.INSTANCE.getAppVersion());
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ProviderNames.getFallbackAuthorityName(context) != null ? ProviderNames.getFallbackAuthorityName(context) : "");
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ConfigStrings.INSTANCE.getAppLevel());
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ConfigStrings.INSTANCE.getAppRegion());
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.MODEL);
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), getLocaleString() != null ? getLocaleString() : "");
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgName);
        // getRawOffset is in milliseconds and leaves out daylight saving, e.g. UTC+8 gives
        // 28800000.
        j.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TimeZone.getDefault().getRawOffset());
    }
}
