package raldeLia.renromex.rtle;

import android.app.Application;
import android.content.Context;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.blankj.utilcode.util.SPUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * The app-wide facade of its SDK layer: the application context, filled by initialize at start, and
 * the SDK settings it was started with.
 */
public final class SdkApi {

    private static volatile Application application;
    private static int channelId;
    private static String appName;
    private static boolean debugMode;
    private static String appKey;
    private static String channelName;
    private static String environment;
    private static volatile String deviceToken;
    private static volatile String extra;
    private static final String sessionKey = UUID.randomUUID().toString();

    private SdkApi() {
    }

    public static void initialize(Application app, int channel, String name, boolean debug,
                                  String key, String channelLabel, String env) {
        application = app;
        channelId = channel;
        appName = name;
        debugMode = debug;
        appKey = key;
        channelName = channelLabel;
        environment = env;
    }

    /** Hands an event of the app to the SDK layer under the given code. */
    public static void dispatchEvent(String target, int code, android.os.Bundle args) {
        sdk.env.core.events.EventBridge.dispatch(target, code, args);
    }

    /** The device token the device-security layer issued, or null before it has one. */
    public static String getDeviceToken() {
        return deviceToken;
    }

    /** Extra client information sent with requests, or null. */
    public static String getExtra() {
        return extra;
    }

    /** The app's id with the stats SDK: the key the SDK layer was started with. */
    public static String getAppId2() {
        return appKey;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static String getChannel() {
        return channelName;
    }

    public static String getVersion() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return null;
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static Context getContext() {
        return application;
    }

    public static Context getAppContext() {
        return application;
    }

    public static Context getSdkContext() {
        return application;
    }

    public static Context appContext() {
        return application;
    }

    /** The app's default key-value store (read by the VIP client's debug switch). */
    public static SPUtils getPreferences() {
        return SPUtils.getInstance();
    }

    public static String getAppName() {
        return appName;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** This run's session: one key per process. */
    public static String getSessionKey() {
        return sessionKey;
    }

    /** The device's region (its locale's country). */
    public static String getRegionCode() {
        return Locale.getDefault().getCountry();
    }

    public static List<String> getAbiList() {
        return Arrays.asList(Build.SUPPORTED_ABIS);
    }

    /** The active network's type (ConnectivityManager.TYPE_*), or -1 without a connection. */
    public static int getNetworkCode() {
        ConnectivityManager manager = application == null ? null
                : (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo active = manager == null ? null : manager.getActiveNetworkInfo();
        return active != null && active.isConnected() ? active.getType() : -1;
    }
}
