/*
 * Thin lazy singleton over one private SharedPreferences file that stores an account string, a
 * flag, a label, a timestamp, a token, a key and a session key. Each getter returns a fixed
 * default when its key is absent, and each setter commits asynchronously with apply().
 */
package cn.jiguang.verifysdk.auth;

import android.content.Context;
import android.content.SharedPreferences;

import tll.rtle.rtle.support.StringDecoder;

public class PreferenceStore {
    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built object.
     */
    public volatile static PreferenceStore instance;

    public SharedPreferences prefs = null;

    public static PreferenceStore getInstance() {
        if (instance == null) {
            synchronized (PreferenceStore.class) {
                if (instance == null) {
                    instance = new PreferenceStore();
                }
            }
        }

        return instance;
    }

    /**
     * The preferences are opened once, with the first Context passed in; mode 0 is MODE_PRIVATE.
     */
    private SharedPreferences getPrefs(Context ctx) {
        if (prefs == null) {
            synchronized (PreferenceStore.class) {
                if (prefs == null) {
                    prefs = ctx.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                }
            }
        }

        return prefs;
    }

    public String loadAccount(Context ctx) {
        SharedPreferences prefs1 = getPrefs(ctx);
        // An empty string is returned when no value has been stored.
        return prefs1.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public boolean loadFlag(Context ctx) {
        SharedPreferences prefs1 = getPrefs(ctx);
        return prefs1.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public String loadLabel(Context ctx) {
        SharedPreferences prefs1 = getPrefs(ctx);
        return prefs1.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public long loadTimestamp(Context ctx) {
        SharedPreferences prefs1 = getPrefs(ctx);
        // Returns 0 when no timestamp has been stored.
        return prefs1.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public String loadToken(Context ctx) {
        SharedPreferences prefs1 = getPrefs(ctx);
        return prefs1.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public void storeKey(Context ctx, String key) {
        SharedPreferences prefs1 = getPrefs(ctx);
        // apply() updates memory at once and writes to disk in the background, so a following load
        // sees the new value even before the write finishes.
        prefs1.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), key).apply();
    }

    public void storeFlag(Context ctx, boolean flag) {
        SharedPreferences prefs1 = getPrefs(ctx);
        prefs1.edit().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), flag).apply();
    }

    public void storeLabel(Context ctx, String name) {
        SharedPreferences prefs1 = getPrefs(ctx);
        prefs1.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), name).apply();
    }

    public void storeTimestamp(Context ctx, long ts) {
        SharedPreferences prefs1 = getPrefs(ctx);
        prefs1.edit().putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), ts).apply();
    }

    public String loadSession(Context ctx) {
        SharedPreferences prefs1 = getPrefs(ctx);
        return prefs1.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * AuthManager.requestToken writes the server-returned session key here after each successful
     * request.
     */
    public void storeSession(Context ctx, String sessionKey) {
        SharedPreferences prefs1 = getPrefs(ctx);
        prefs1.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionKey).apply();
    }

    public void storeToken(Context ctx, String token) {
        SharedPreferences prefs1 = getPrefs(ctx);
        prefs1.edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), token).apply();
    }

    /**
     * Removes every key in this preferences file, including the session key and token.
     */
    public void clearAll(Context ctx) {
        SharedPreferences prefs1 = getPrefs(ctx);
        prefs1.edit().clear().apply();
    }
}
