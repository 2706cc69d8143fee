package app.weather.sdk.core.storage;

import android.content.Context;

/** Key-value settings of the weather data layer (saved city ids, the located-city flag), in files of its own. */
public final class Prefs {

    public static final String DEFAULT_FILE = "weather_prefs";

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(DEFAULT_FILE + "_" + file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String file, String key, String def) {
        return context.getSharedPreferences(DEFAULT_FILE + "_" + file, Context.MODE_PRIVATE).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(DEFAULT_FILE, Context.MODE_PRIVATE).getBoolean(key, def);
    }
}
