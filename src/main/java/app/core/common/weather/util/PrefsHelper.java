/*
 * Values are spread over two private preference files, named FILE_NAME plus a suffix: booleans in
 * weather_home_flags and strings in weather_home_texts. The same key can therefore hold a boolean
 * and a string without clashing.
 */
package app.core.common.weather.util;

import android.content.Context;
import android.content.SharedPreferences;

/** The weather home's settings: boolean and string values, each kind in its own settings file. */
public final class PrefsHelper {
    public static final String FILE_NAME = "weather_home";

    private static SharedPreferences prefs(Context context, String kind) {
        return context.getSharedPreferences(FILE_NAME + "_" + kind, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context, "flags").getBoolean(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        // apply writes in the background: later reads see the new value at once, but it may not be
        // on disk yet.
        prefs(context, "flags").edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context, "texts").getString(key, def);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context, "texts").edit().putString(key, value).apply();
    }
}
