/*
 * Fetches a remote configuration no more often than a stored interval allows, and keeps the token
 * and key it returns. ConfigTask drives the flow. It checks timing through shouldRequest, posts a
 * JSON body from buildRequest through requestConfig, and validates the reply in parseResponse. It
 * then saves the new interval, writes the encrypted token and key to files, and stores the session
 * and service ids. All state lives in static fields shared by every caller: the last request time
 * and interval, the cached token and key, and the two ids that setIds loads before each request
 * body is built. Two helpers split delimited strings into a list or a map.
 */
package cn.jiguang.usage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.action.CryptoConfig;
import cn.jiguang.action.CrashSafeTask;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.common.appinfo.ProcessCache;
import cn.jiguang.control.ActionController;
import cn.jiguang.crypto.AesCipher;
import cn.jiguang.device2.ByteDecoder;
import cn.jiguang.device2.CommonUtils;
import cn.jiguang.device2.FileStorage;
import cn.jiguang.model4.HttpClient2;
import cn.jiguang.model4.HttpRequest2;
import cn.jiguang.model4.Payload;
import cn.jiguang.log3.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class RemoteConfig {
    /**
     * Host used for every request, except in debug mode when debugUrl is non-empty.
     */
    public static final String defaultUrl = ByteDecoder.decode(new byte[]{});
    /**
     * Read only when CryptoConfig.AppKeyHolder.debugMode is true; an empty value keeps defaultUrl
     * in use.
     */
    public static String debugUrl = "";
    /**
     * In-memory token; an empty string means nothing is loaded, so loadToken falls back to the
     * encrypted file.
     */
    public static String cachedToken = "";
    /**
     * In-memory key with the same empty-means-unloaded rule as cachedToken, used by loadKey.
     */
    public static String cachedKey = "";
    /**
     * Milliseconds of the last saved interval; 0 makes getRequest load both timing values from
     * preferences on its next call.
     */
    public static long lastRequestTime = 0L;
    /**
     * Kept in seconds and multiplied by 1000 when compared; saveInterval never stores less than
     * 600.
     */
    public static long requestInterval = 43200L; //default 12*3600;
    /**
     * Loaded from preferences by setIds and replaced by saveIds; null until one of them runs, and
     * compared against the reply's ids in ConfigTask.
     */
    public static String sessionId;
    public static String serviceId;

    /**
     * Wraps the context in a new ConfigTask and hands it to SdkUtils.runOnMainThread; the work
     * itself happens in execute.
     */
    public static void runTast(Context context) {
        SdkUtils.runOnMainThread(new ConfigTask(context));
    }

    public static class ConfigTask extends CrashSafeTask {

        /**
         * May be null; execute logs and stops before touching preferences or files in that case.
         */
        public Context context;

        public ConfigTask(Context context) {
            this.context = context;
            threadName = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void execute() {
            try {
                if (context == null) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                // Stops here while the stored interval has not yet elapsed since lastRequestTime.
                if (!shouldRequest(context)) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
                // Null or empty means a precondition failed or the HTTP exchange did not return
                // 200 with a body, so nothing is updated.
                String result = fetchConfig(context);
                if (TextUtils.isEmpty(result)) {
                    return;
                }
                // Null unless the decoded reply carries code 2000 and a data object.
                JSONObject dataJson = parseConfig(context, result);
                if (dataJson != null) {
                    // These five reads repeat the lookups parseResponse logs, so both places must
                    // use the same field names.
                    long interval = dataJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String token = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String newSessionId = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    String newServiceId = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    String key = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                    // Runs before any token check, so even a reply that clears the stored values
                    // restarts the interval timer.
                    setInterval(context, interval);
                    // An empty token or one matching a placeholder string, ignoring case, is
                    // treated as absent.
                    if (TextUtils.isEmpty(token) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(token)) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        token = "";
                    }
                    if (TextUtils.isEmpty(key) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(key)) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        key = "";
                    }

                    // This particular token value deletes both stored files and empties both
                    // caches, then returns before storeIds, so the previously saved ids remain.
                    if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(token)) {
                        FileStorage.delete(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        FileStorage.delete(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cachedToken = "";
                        cachedKey = "";
                        return;
                    }
                    // Reuse the locally stored values while the server reports the same ids
                    cachedToken = !TextUtils.isEmpty(sessionId) && (TextUtils.isEmpty(newSessionId) || TextUtils.equals(sessionId, newSessionId))
                            ? loadToken(context)
                            : token;
                    // Mirrors the token rule. When serviceId is known and the reply's id is empty
                    // or equal to it, loadKey supplies the value. For example, serviceId "a" with
                    // new id "" or "a" keeps the stored key, while new id "b" takes the key from
                    // the reply. loadKey returns a non-empty cachedKey before reading the file, so
                    // an in-memory value wins over the fresh one.
                    cachedKey = !TextUtils.isEmpty(serviceId) && (TextUtils.isEmpty(newServiceId) || TextUtils.equals(serviceId, newServiceId))
                            ? loadKey(context)
                            : key;

                    // Only non-empty values are encrypted and written; an empty value leaves the
                    // existing file untouched.
                    if (!TextUtils.isEmpty(cachedToken)) {
                        String ct = AesCipher.encrypt(cachedToken, CryptoConfig.AppKeyHolder.encryptKey);
                        FileStorage.write(context, StringDecoder.decode(new byte[]{}, new byte[]{}), ct);
                    }

                    if (!TextUtils.isEmpty(cachedKey)) {
                        String ck = AesCipher.encrypt(cachedKey, CryptoConfig.AppKeyHolder.encryptKey);
                        FileStorage.write(context, StringDecoder.decode(new byte[]{}, new byte[]{}), ck);
                    }
                    // Saved last, so the next run compares against these ids; an empty id from the
                    // reply overwrites the stored one with an empty string.
                    storeIds(context, newSessionId, newServiceId);
                }
            } catch (Throwable t) {
                // Any failure, including file or cipher errors, is logged and swallowed, and
                // fields already changed stay changed.
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        }
    }

    /**
     * Thin delegate to saveInterval, which applies the 600-second floor.
     */
    public static void setInterval(Context context, long intervalMills) {
        saveInterval(context, intervalMills);
    }

    public static JSONObject parseConfig(Context context, String httpResult) {
        return parseResponse(context, httpResult);
    }

    /**
     * Decodes the body with CommonUtils.decodeString and parses it as JSON. It returns the data
     * object only when the code is 2000; every other outcome yields null.
     */
    public static JSONObject parseResponse(Context context, String httpResult) {
        if (TextUtils.isEmpty(httpResult)) {
            return null;
        }
        try {
            String decodeStr = CommonUtils.decodeString(httpResult, true);
            JSONObject json = new JSONObject(decodeStr);
            Logger.debug(StringDecoder.decode(new byte[]{-23, 18, -64, 39, -27, 60, -49, 55, -58, 33, -32, 60, -51, 53, -18, 50, -51, 50, -60, 54, -47}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + decodeStr);
            int code = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String msg = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Application-level status, separate from the HTTP 200 that requestConfig already
            // required.
            if (code != 2000) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + msg);
                return null;
            }
            // A missing data object falls through to the final null return, just like a parse
            // failure.
            JSONObject dataJson = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (dataJson != null) {
                long interval = dataJson.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String token = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                String newSessionId = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String newServiceId = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                String key = dataJson.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + interval + StringDecoder.decode(new byte[]{}, new byte[]{}) + newSessionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + token + StringDecoder.decode(new byte[]{}, new byte[]{}) + newServiceId + StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
                return dataJson;
            }

        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }

    public static String fetchConfig(Context context) {
        return requestConfig(context);
    }

    /**
     * Checks its preconditions in a fixed order, returning null at the first that fails: an empty
     * string from SdkUtils.getStringInfo, a zero long value, SdkUtils.isSupported returning true,
     * and isRestricted. Only then does it post the encoded request.
     */
    public static String requestConfig(Context context) {
        try {
            String rak = SdkUtils.getStringInfo(context);
            if (TextUtils.isEmpty(rak)) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            long ts = SdkUtils.getLongValue(context);
            if (ts == 0L) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            // A true result here ends the attempt with null, and nothing is sent.
            if (SdkUtils.isSupported(context)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            if (isRestricted(context)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }

            JSONObject json = buildRequest(context, rak, ts);
            if (json == null) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }
            // Host selection: defaultUrl unless debug mode is on and debugUrl holds a value.
            String host = defaultUrl;
            if (CryptoConfig.AppKeyHolder.debugMode) {
                if (!TextUtils.isEmpty(debugUrl)) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + debugUrl);
                    host = debugUrl;
                }
            }

            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + host + StringDecoder.decode(new byte[]{}, new byte[]{}) + json.toString());
            HttpRequest2 httpRequest = new HttpRequest2(host);
            httpRequest.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            httpRequest.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            httpRequest.addHeader(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Encoded with the same boolean flag that parseResponse passes when decoding replies.
            byte[] bytes = CommonUtils.encodeString(json.toString(), true);
            httpRequest.setBody(bytes);

            Payload responseBody = HttpClient2.request(context, httpRequest);
            int resCode = responseBody.getCode();
            String httpResult = responseBody.getBody();
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + resCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + httpResult);
            // Only status 200 with a non-empty body is passed on; any other code or an empty body
            // returns null.
            if (200 == resCode && !TextUtils.isEmpty(httpResult)) {
                return httpResult;
            }
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
        return null;
    }

    @TargetApi(16)
    public static JSONObject buildRequest(Context context, String rak, long installTs) {
        try {
            setIds(context);
            List<String> packageNames = ProcessCache.getInstance().getPackageNames(context);
            boolean allow = ActionController.getInstance().checkAction(1107);
            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{127, 77, 110, 86, 123, 68}, new byte[]{}), rak);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), installTs);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), 3);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), packageNames.isEmpty() ? 1 : 0);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serviceId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), allow ? 1 : 0);
            return json;
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            return null;
        }
    }

    /**
     * True only on API 28 or lower when at least one of two permissions is held; on newer releases
     * it is always false.
     */
    public static boolean isRestricted(Context context) {
        return Build.VERSION.SDK_INT <= Build.VERSION_CODES.P
                && (SdkUtils.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}))
                || SdkUtils.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
    }

    /**
     * Thin delegate to getRequest.
     */
    public static boolean shouldRequest(Context context) {
        return getRequest(context);
    }

    public static String getCachedToken() {

        return cachedToken;
    }

    public static void storeIds(Context context, String newSessionId, String newServiceId) {
        saveIds(context, newSessionId, newServiceId);
    }

    /**
     * Defaults both ids to empty strings when the preference keys are absent, so after this call
     * they are never null.
     */
    public static void setIds(Context context) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        if (sp != null) {
            sessionId = sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            serviceId = sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        }
    }

    public static String getCachedKey() {

        return cachedKey;
    }

    /**
     * Synchronized so concurrent callers do not decrypt the file twice. A non-empty cached value
     * is returned as is; otherwise the file is decrypted into cachedToken, and an empty file
     * leaves the field unchanged.
     */
    public static synchronized String loadToken(Context context) {
        if (!TextUtils.isEmpty(cachedToken)) {
            return cachedToken;
        }

        String ct = FileStorage.read(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(ct)) {
            cachedToken = AesCipher.decrypt(ct, CryptoConfig.AppKeyHolder.encryptKey);
        }

        return cachedToken;
    }

    /**
     * Same pattern as loadToken for the key file; a non-empty cachedKey is returned without
     * reading storage.
     */
    public static synchronized String loadKey(Context context) {
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }

        String ck = FileStorage.read(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(ck)) {
            cachedKey = AesCipher.decrypt(ck, CryptoConfig.AppKeyHolder.encryptKey);
        }

        return cachedKey;
    }

    /**
     * Replaces the in-memory token without writing the file, so a later loadToken returns this
     * value instead of the stored one.
     */
    public static String setCachedToken(String token) {

        cachedToken = token;
        return cachedToken;
    }

    /**
     * Replaces the in-memory key only; the encrypted file is unchanged.
     */
    public static String setCachedKey(String key) {

        cachedKey = key;
        return cachedKey;
    }

    /**
     * Returns an empty modifiable list for empty input. Otherwise it returns the Arrays.asList
     * view of the split pieces, which is fixed-size, so add or remove on it throws. Failures are
     * logged and leave the empty list.
     */
    public static List<String> split(String content) {
        List<String> result = new ArrayList<>();

        try {
            if (TextUtils.isEmpty(content)) {
                return result;
            }

            result = Arrays.asList(content.split(StringDecoder.decode(new byte[]{}, new byte[]{})));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result.size() + StringDecoder.decode(new byte[]{}, new byte[]{}) + content);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return result;
    }

    /**
     * Splits content into entries, then splits each entry in two and maps the second part to the
     * list from splitting the first. An entry with an empty first part is skipped, and a repeated
     * second part overwrites the earlier mapping. An entry lacking the second part throws an index
     * exception, which is caught, so the map keeps only the entries parsed before it.
     */
    public static HashMap<String, List<String>> decrypt(String content) {
        HashMap<String, List<String>> result = new HashMap<>();

        try {
            if (TextUtils.isEmpty(content)) {
                return result;
            }

            String[] configs = content.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
            for (String config : configs) {
                String options;
                String pltfom;
                String[] split = config.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                options = split[0];
                pltfom = split[1];

                if (!TextUtils.isEmpty(options)) {
                    result.put(pltfom, Arrays.asList(options.split(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                }
            }
            Logger.debug(StringDecoder.decode(new byte[]{-77, -81, -102, -102, -65, -127, -107, -118, -100, -100, -70, -127, -105, -120, -76, -113, -105, -113, -98, -117, -117}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + content + StringDecoder.decode(new byte[]{}, new byte[]{}) + result.size());
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return result;
    }

    /**
     * Loads timing values lazily while lastRequestTime is 0, with a default of 43200 seconds. For
     * example, with interval 43200 and a last request at time T milliseconds, this returns true
     * from T + 43,200,000 onward. If the stored time is still 0, preferences are read again on
     * each call.
     */
    public static boolean getRequest(Context context) {
        if (lastRequestTime == 0L) {
            SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            if (sp != null) {
                lastRequestTime = sp.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                requestInterval = sp.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 12 * 3600);
            }
        }
        // The interval is kept in seconds
        return System.currentTimeMillis() - lastRequestTime >= requestInterval * 1000L;
    }

    /**
     * Records the current time as the last request and stores the interval with a floor of 600
     * seconds. A missing interval read as 0 becomes 600, while 86400 stays 86400. The fields are
     * updated even if preferences are unavailable.
     */
    public static void saveInterval(Context context, long interval) {
        lastRequestTime = System.currentTimeMillis();
        // At least 600 seconds between requests
        long max = Math.max(600L, interval);
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        if (sp != null) {
            sp.edit().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), lastRequestTime).putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), max).apply();
        }
        requestInterval = max;
    }

    /**
     * Uses two separate edits, each applied asynchronously. The static fields are updated whether
     * or not preferences could be opened.
     */
    public static void saveIds(Context context, String sessionId, String serviceId) {
        SharedPreferences sp = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        if (sp != null) {
            sp.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId).apply();
            sp.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), serviceId).apply();
        }
        RemoteConfig.sessionId = sessionId;
        RemoteConfig.serviceId = serviceId;
    }

    /**
     * Null until setIds or saveIds has run in this process.
     */
    public static String getSessionId() {

        return sessionId;
    }

    /**
     * Same lifecycle as getSessionId: null until setIds or saveIds assigns it.
     */
    public static String getServiceId() {

        return serviceId;
    }
}
