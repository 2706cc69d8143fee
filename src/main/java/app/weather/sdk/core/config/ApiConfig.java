package app.weather.sdk.core.config;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import raldeLia.renromex.rtle.SdkApi;

/** The weather service's app id and key, read from the manifest's meta-data (empty when absent). */
public final class ApiConfig {

    public static final String KEY_APP_ID = "weather_app_id";
    public static final String KEY_APP_KEY = "weather_app_key";

    public static String getAppId() {
        return metaData(KEY_APP_ID);
    }

    public static String getAppKey() {
        return metaData(KEY_APP_KEY);
    }

    public static String metaData(String name) {
        try {
            ApplicationInfo info = SdkApi.getContext().getPackageManager()
                    .getApplicationInfo(SdkApi.getContext().getPackageName(), PackageManager.GET_META_DATA);
            Bundle data = info.metaData;
            String value = data != null ? data.getString(name) : null;
            return value != null ? value : "";
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
