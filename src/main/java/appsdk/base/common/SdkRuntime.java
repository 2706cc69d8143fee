package appsdk.base.common;

import android.content.Context;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import raldeLia.renromex.rtle.SdkApi;

/**
 * The runtime state the tracking SDK reads: the context (the SDK layer's), its properties and whether
 * it collects everything regardless of sampling.
 */
public final class SdkRuntime {

    private static final Map<String, String> properties = new ConcurrentHashMap<>();
    private static volatile boolean collecting;

    private SdkRuntime() {
    }

    public static Context getContext() {
        return SdkApi.getContext();
    }

    public static String getProperty(String key, String defaultValue) {
        String value = key == null ? null : properties.get(key);
        return value == null ? defaultValue : value;
    }

    public static void setProperty(String key, String value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.put(key, value);
        }
    }

    public static boolean isCollecting() {
        return collecting;
    }

    public static void setCollecting(boolean value) {
        collecting = value;
    }
}
