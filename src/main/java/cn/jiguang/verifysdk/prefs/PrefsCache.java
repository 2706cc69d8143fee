/*
 * Static wrapper around one SharedPreferences file, shared by every method through the prefs
 * field. init or reset must run first; until then, reads return the caller's fallback and writes
 * are skipped. Lists are kept as a single joined string: the append methods concatenate the old
 * text, a separator and the new value, and the array getters split that text back apart. Writes
 * use apply, so reads see them in memory at once while the disk write happens later.
 */
package cn.jiguang.verifysdk.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import tll.rtle.rtle.support.StringDecoder;

public class PrefsCache {
    /**
     * Set once by init and never cleared here; null means the cache is not ready.
     */
    public static SharedPreferences prefs;

    public static long getLong(long fallback) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return fallback;
        }
        return sp.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), fallback);
    }

    public static String getString(String key, String fallback) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return fallback;
        }
        return sp.getString(key, fallback);
    }

    public static String[] getStringArray(String[] fallback) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return fallback;
        }
        String raw = sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (raw == null) {
            return fallback;
        }
        // String.split treats its argument as a regular expression and drops trailing empty parts.
        // Empty text gives a single empty element, so the fallback is returned only when the text
        // consists of separators alone.
        String[] parts = raw.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (parts.length > 0) {
            return parts;
        }
        return fallback;
    }

    public static void init(Context context) {
        if (prefs == null) {
            // Mode 0 is Context.MODE_PRIVATE. Only the first call opens the file; contexts passed
            // later are ignored.
            prefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
        }
    }

    public static void clearValues() {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // SharedPreferences.Editor applies clear before the puts in the same editor, whatever
        // order they are called in. So every key is removed and the two keys above end up holding
        // empty strings.
        editor.clear();
        editor.apply();
    }

    // Stores the value together with the time it was saved.
    public static void saveWithTimestamp(String value) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        // The timestamp is wall-clock milliseconds at the moment of saving, stored in the same
        // editor as the value so both are written together.
        editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
        editor.apply();
    }

    public static String getCachedString(String fallback) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return fallback;
        }
        return sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), fallback);
    }

    /**
     * Initializes if needed and then removes every key, unlike clearValues, which leaves two keys
     * holding empty strings.
     */
    public static void reset(Context context) {
        init(context);
        SharedPreferences sp = prefs;
        if (sp != null) {
            sp.edit().clear().apply();
        }
    }

    public static String[] getStoredArray(String[] fallback) {
        SharedPreferences sp = prefs;
        if (sp == null) {
            return fallback;
        }
        String raw = sp.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (raw == null) {
            return fallback;
        }
        String[] parts = raw.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (parts.length > 0) {
            return parts;
        }
        return fallback;
    }

    // Appends the value to the stored text, joined by a separator.
    public static void appendValue(String value) {
        if (prefs == null) {
            return;
        }
        String oldVal = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // With no stored text the result starts with the separator: "" + sep + "a". With "a"
        // already stored, appending "b" gives "a" + sep + "b".
        String newVal = oldVal + StringDecoder.decode(new byte[]{}, new byte[]{}) + value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), newVal);
        editor.apply();
    }

    /**
     * Uses the same read, append and write steps as appendValue, with the key and separator named
     * here.
     */
    public static void appendRecord(String value) {
        if (prefs == null) {
            return;
        }
        String oldVal = getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        String newVal = oldVal + StringDecoder.decode(new byte[]{}, new byte[]{}) + value;
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), newVal);
        editor.apply();
    }
}
