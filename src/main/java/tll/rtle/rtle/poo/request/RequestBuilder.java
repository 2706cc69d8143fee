/*
 * Builds the query string for weather requests and returns it after the base URL, encrypted,
 * Base64-encoded and URL-encoded. buildRequestUrl appends location fields from a CityInfo, the
 * default locale, a fixed value of 5, an optional apiName and safemode pair, and a device
 * signature. It then passes the whole string through urlEncode. Key fragments come from
 * StringDecoder. joinParams and wrapValue format single values, and addCallback collects request
 * contexts in a shared static list without duplicates.
 */
package tll.rtle.rtle.poo.request;

import network.RequestContext;

import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import raldeLia.renromex.rtle.SdkApi;

import raldeLia.renromex.rtle.renromex.CryptoUtils;
import raldeLia.renromex.rtle.renromex.DigestUtil;
import raldeLia.renromex.rtle.renromex.EventReporter;

import tll.rtle.rtle.support.StringDecoder;

import weather.matrix.main.api.common.bean.city.CityInfo;

/**
 * 生成请求用url的类
 */
public class RequestBuilder {
    /**
     * Static and shared by every caller; addCallback guards additions with the class lock.
     */
    public static List<RequestContext> callbacks = new ArrayList<RequestContext>();

    /**
     * Encrypts, then Base64-encodes, then URL-encodes with a charset named by the decoder; returns
     * null if that charset is unsupported.
     */
    public static String urlEncode(String url) {
        String result = null;
        String encoded = CryptoUtils.base64Encode(CryptoUtils.encrypt(url, DigestUtil.emptyString()));
        try {
            result = URLEncoder.encode(encoded, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            return null;
        }
        return result;
    }

    /**
     * 在字符串前后拼接固定的前后缀
     */
    public static String wrapValue(String data) {

        // Output is prefix + data + suffix; a null data becomes the text "null" through string
        // concatenation.
        final String STRING_TEMPLATE = StringDecoder.decode(new byte[]{}, new byte[]{});
        return STRING_TEMPLATE + data + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * 根据传入条件生成合并的请求url为String
     * @param baseUrl 请求的url
     * @param apiName key
     * @param safemode value
     * @param location CityInfo类
     * @return url_string
     */
    public static String buildRequestUrl(String baseUrl, String apiName, String safemode, CityInfo location) {
        StringBuilder result = new StringBuilder();
        StringBuilder params = new StringBuilder();
        final Locale systemLocale = Locale.getDefault();
        // Language and country of the default locale joined by a decoded separator; e.g. English
        // in the US gives "en", the separator, then "US".
        final String localeName = systemLocale.getLanguage() + StringDecoder.decode(new byte[]{}, new byte[]{}) + systemLocale.getCountry();
        params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Without a location, one fixed fragment stands in for all location fields.
        if (null == location) {
            params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            String cityIdStr;
            // A city id equal to the decoded value is replaced by a decoded substitute and gets no
            // key fragment; any other id is appended after its key.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getCityId())) {
                cityIdStr = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                cityIdStr = location.getCityId();
            }
            params.append(cityIdStr);
            // Latitude, longitude and city code are appended after their keys only when nonzero; a
            // zero selects a fixed fragment instead.
            if (location.getLat() != 0)
                params.append(StringDecoder.decode(new byte[]{ -62, 26, -123, 2, -39 }, new byte[]{})).append(location.getLat());
            else
                params.append(StringDecoder.decode(new byte[]{ 57, -76, 126, -84, 34 }, new byte[]{}));
            if (location.getLon() != 0)
                params.append(StringDecoder.decode(new byte[]{ 97, 63, 40, 61, 122 }, new byte[]{})).append(location.getLon());
            else
                params.append(StringDecoder.decode(new byte[]{ -56, 66, -127, 64, -45 }, new byte[]{}));
            String acidStr;
            // The test is the reverse of the city id's: an acid that differs from the decoded
            // value is appended after its key, while a match is replaced by a decoded value.
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getAcid())) {
                params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                acidStr = location.getAcid();
            } else {
                acidStr = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            params.append(acidStr);
            if (location.getCtcode() != 0)
                params.append(StringDecoder.decode(new byte[]{ -89, 17, -11, 17, -18, 22, -28, 79 }, new byte[]{})).append(location.getCtcode());
            else
                params.append(StringDecoder.decode(new byte[]{ 97, 80, 51, 80, 40, 87, 34, 14 }, new byte[]{}));
        }
        final String udid = SdkApi.getDeviceToken();
        params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.append(localeName);
        params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The constant 5 is always sent after the locale.
        params.append(5);
        params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // apiName and safemode are sent as a pair only when apiName is non-null, so safemode is
        // never sent alone.
        if (null != apiName) {
            params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.append(apiName);
            params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.append(safemode);
        }
        params.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The signature is computed from the app context and device token and is the last
        // parameter.
        final String sign = EventReporter.getInstance().sign(SdkApi.getContext(), udid, null);
        params.append(sign);
        // If urlEncode returns null, the StringBuilder append below writes the text "null" in its
        // place.
        String encodedParams = urlEncode(params.toString());
        // the plain parameters carry the device token and signature, so they are not logged
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The result is baseUrl, two decoded fragments, then the encoded parameters.
        result.append(baseUrl).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(encodedParams);

        return result.toString();
    }

    /**
     * 拼接key和value
     */
    public static String joinParams(String key, String value) {
        // Returns key, separator, value and a trailing fragment, and logs the joined text at debug
        // level.
        StringBuilder sb = new StringBuilder();
        sb.append(key).append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .append(value).append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sb.toString());
        return sb.toString();
    }

    public static synchronized void addCallback(RequestContext callback) {
        // A null list is skipped, and contains uses equals, so a context equal to one already
        // present is not added twice.
        if (null == callbacks)
            return;
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

}
