/*
 * Reads and writes single boolean, int and long values in a private SharedPreferences file chosen
 * by name on each call; every method goes through file(), and every write is saved with apply().
 */
package core.storage.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/** Values kept in a named SharedPreferences file. */
public final class PrefsStorage {

    static SharedPreferences file(Context context, String fileName) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
    }

    public static void putBoolean(Context context, String fileName, String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk later, so a read right
        // after this call already sees the new value.
        file(context, fileName).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String fileName, String key, boolean def) {
        // def comes back when the key is not in the file.
        return file(context, fileName).getBoolean(key, def);
    }

    public static void putInt(Context context, String fileName, String key, int value) {
        file(context, fileName).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String fileName, String key, int def) {
        return file(context, fileName).getInt(key, def);
    }

    public static void putLong(Context context, String fileName, String key, long value) {
        file(context, fileName).edit().putLong(key, value).apply();
    }

    public static long getLong(Context context, String fileName, String key, long def) {
        return file(context, fileName).getLong(key, def);
    }
}
