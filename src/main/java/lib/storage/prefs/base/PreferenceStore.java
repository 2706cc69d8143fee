/*
 * Wraps one private SharedPreferences file, opened once in the constructor; callers can also read
 * prefs directly, and putLong saves with apply().
 */
package lib.storage.prefs.base;

import android.content.Context;
import android.content.SharedPreferences;

/** A named preferences file and its typed reads and writes. */
public class PreferenceStore {
    public final SharedPreferences prefs;

    public PreferenceStore(Context context, String name) {
        prefs = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public long getLong(String key, long def) {
        // def comes back when the key is absent.
        return prefs.getLong(key, def);
    }

    public void putLong(String key, long value) {
        prefs.edit().putLong(key, value).apply();
    }
}
