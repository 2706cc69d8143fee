package cn.jiguang.api;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import raldeLia.renromex.rtle.SdkApi;

/**
 * The core API the SDK parts call: app key, user id, debug switch, registered actions and the report channel.
 * The core has no server connection here (no registration), so the uid stays 0 and reports are not sent.
 */
public class JCoreInterface {

    private static final Map<String, Class<?>> actions = new ConcurrentHashMap<>();
    private static final Map<String, ExecutorService> executors = new ConcurrentHashMap<>();
    private static volatile boolean debugMode;

    public static String getAppKey() {
        return SdkApi.getAppKey();
    }

    /** Id given by the core's registration with its server; 0 while not registered. */
    public static long getUid() {
        return 0L;
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void initAction(String sdkName, Class<?> actionClass) {
        if (sdkName != null && actionClass != null) {
            actions.put(sdkName, actionClass);
        }
    }

    public static Class<?> getAction(String sdkName) {
        return sdkName == null ? null : actions.get(sdkName);
    }

    public static void putSingleExecutor(String name) {
        if (name != null && !executors.containsKey(name)) {
            executors.put(name, Executors.newSingleThreadExecutor());
        }
    }

    public static JSONObject fillBaseReport(JSONObject report, String type) {
        if (report == null) {
            report = new JSONObject();
        }
        try {
            report.put("itime", System.currentTimeMillis() / 1000);
            report.put("type", type);
        } catch (JSONException e) {
            // Ignore
        }
        return report;
    }

    /** Reports go out over the core's connection, which needs a registered uid. */
    public static boolean report(Context context, JSONObject report, boolean zip) {
        return report != null && getUid() != 0;
    }
}
