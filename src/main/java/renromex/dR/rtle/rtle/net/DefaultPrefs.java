/*
 * Wraps Android SharedPreferences so that every read, write and removal goes through
 * DigestUtils.hashKey, which means the file holds hashes of the caller's keys rather than the keys
 * themselves. Methods that take prefname open that named private file. The Default variants all
 * open the file named by the same StringDecoder call. init must run before any other method,
 * because each one reads appContext. EditorWrapper lets callers batch several hashed writes on one
 * editor and then choose commit or apply themselves.
 */
package renromex.dR.rtle.rtle.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

// Preference access where every key is hashed before it is stored
@SuppressLint("ApplySharedPref")
public class DefaultPrefs {

    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public static String getString(String prefname, String key, String defaultValue) {
        final SharedPreferences preferences = appContext.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        // The lookup uses the hash of key, so a value written under the plain key through
        // SharedPreferences directly is not found, and defaultValue comes back.
        return preferences.getString(DigestUtils.hashKey(key), defaultValue);
    }

    public static String getDefaultString(String key, String defaultValue) {
        final SharedPreferences preferences = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return preferences.getString(DigestUtils.hashKey(key), defaultValue);
    }

    public static int getInt(String prefname, String key, int defaultValue) {
        final SharedPreferences preferences = appContext.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        return preferences.getInt(DigestUtils.hashKey(key), defaultValue);
    }

    public static int getDefaultInt(String key, int defaultValue) {
        final SharedPreferences preferences = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return preferences.getInt(DigestUtils.hashKey(key), defaultValue);
    }

    public static long getLong(String prefname, String key, long defaultValue) {
        final SharedPreferences preferences = appContext.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        return preferences.getLong(DigestUtils.hashKey(key), defaultValue);
    }

    public static long getDefaultLong(String key, long defaultValue) {
        final SharedPreferences preferences = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return preferences.getLong(DigestUtils.hashKey(key), defaultValue);
    }

    public static EditorWrapper editPrefs(String prefname) {
        final SharedPreferences preferences = appContext.getSharedPreferences(prefname, Context.MODE_PRIVATE);
        return new EditorWrapper(preferences.edit());
    }

    public static EditorWrapper editDefault() {
        final SharedPreferences preferences = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return new EditorWrapper(preferences.edit());
    }

    public static void putDefaults(Map<String, Object> values) {
        // A null or empty map returns before the preference file is opened, so nothing is written.
        if (values == null || values.isEmpty()) {
            return;
        }
        final SharedPreferences preferences = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = preferences.edit();
        // Only String, Integer, Long and Boolean values are stored. A value of any other type, or
        // null, is skipped without error and leaves any existing entry for that key in place.
        for (String key : values.keySet()) {
            Object value = values.get(key);
            String sKey = DigestUtils.hashKey(key);
            if (value instanceof String) {
                editor.putString(sKey, (String) value);
            } else if (value instanceof Integer) {
                editor.putInt(sKey, (Integer) value);
            } else if (value instanceof Long) {
                editor.putLong(sKey, (Long) value);
            } else if (value instanceof Boolean) {
                editor.putBoolean(sKey, (Boolean) value);
            }
        }
        // All entries go through one editor and one commit. commit blocks until the write
        // finishes, which the class-level ApplySharedPref suppression permits, and its boolean
        // result is ignored.
        editor.commit();
    }

    public static void putDefaultString(String key, String value) {
        final SharedPreferences preferences = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        String sKey = DigestUtils.hashKey(key);
        preferences.edit().putString(sKey, value).commit();
    }

    public static void removeDefault(String key) {
        final SharedPreferences preferences = appContext.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        final String sKey = DigestUtils.hashKey(key);
        // Removes the entry stored under the hash of key. A key that was never written is a no-op.
        preferences.edit().remove(sKey).commit();
    }


    // Editor that hashes keys the same way as the static accessors
    public static class EditorWrapper {

        public final SharedPreferences.Editor editor;

        public EditorWrapper(SharedPreferences.Editor editor) {
            this.editor = editor;
        }

        public void commit() {
            editor.commit();
        }

        public void apply() {
            editor.apply();
        }

        public void putString(String key, String value) {
            // Hashes exactly as the static getters do, so a value put here under "token" is found
            // by getString(prefname, "token", ...).
            key = DigestUtils.hashKey(key);
            editor.putString(key, value);
        }

        public void putInt(String key, int value) {
            key = DigestUtils.hashKey(key);
            editor.putInt(key, value);
        }

        public void putLong(String key, long value) {
            key = DigestUtils.hashKey(key);
            editor.putLong(key, value);
        }

        public void clear() {
            // clear takes no key and empties the whole file, hashed entries or not.
            // SharedPreferences runs a clear before the puts at commit time, whatever order they
            // were called in on this editor.
            editor.clear();
        }

        public void remove(String key) {
            key = DigestUtils.hashKey(key);
            editor.remove(key);
        }
    }
}
