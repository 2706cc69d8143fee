/*
 * Reads and writes the app's private preferences file "app_settings". String access goes through
 * the Companion instance and boolean access through INSTANCE, but both open the same file. Values
 * are stored under the names in Key.
 */
package trade.cleanup.matrices.main.utils;

import android.content.Context;

/** The app's own settings file: plain string values under the keys of {@link Key}. */
public final class SharedPreferencesUtil {

    /**
     * Both static objects are stateless; each call fetches the preferences again from the Context
     * it is given.
     */
    public static final Companion Companion = new Companion();
    public static final SharedPreferencesUtil INSTANCE = new SharedPreferencesUtil();
    public static final String FILE_NAME = "app_settings";

    public static final class Key {
        public static final String WEATHER_ALMANAC_DATE = "weather_almanac_date";
        public static final String LOCATE_ANIMATE = "locate_animate";
    }

    public static final class Companion {
        public final void putString(Context context, String key, String value) {
            // apply() updates the in-memory copy at once and writes to disk in the background, so
            // a getString right after this sees the new value.
            context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
        }

        public final String getString(Context context, String key, String def) {
            // Returns def when the key has never been written.
            return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getString(key, def);
        }
    }

    public final boolean getBoolean(Context context, String key, boolean def) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).getBoolean(key, def);
    }

    public final void putBoolean(Context context, String key, boolean value) {
        context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
