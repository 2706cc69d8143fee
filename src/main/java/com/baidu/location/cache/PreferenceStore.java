/*
 * Lazily builds one shared SharedPreferences reader. The constructor opens a preferences file from
 * the service context, and getString reads from that file. getContextPrefs opens a second file
 * from a caller's context on first use and caches it. If there is no service context or opening
 * fails, prefs stays null and getString returns the caller's default.
 */
package com.baidu.location.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.location.AppContext;

import tll.rtle.rtle.support.StringDecoder;

public class PreferenceStore {

    public static PreferenceStore instance = null;
    public SharedPreferences prefs;
    public static Object LOCK = new Object();

    public SharedPreferences contextPrefs;

    public PreferenceStore() {
        this.prefs = null;
        boolean skip = false;
        this.contextPrefs = null;
        if (!skip) {
            try {
                if (AppContext.getServiceContext() != null) {
                    this.prefs = AppContext.getServiceContext().getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                this.prefs = null;
            }
        }

    }

    public static PreferenceStore getInstance() {
        // LOCK guards creation, so concurrent first calls build only one instance.
        synchronized(LOCK) {
            if (instance == null) {
                instance = new PreferenceStore();
            }

            return instance;
        }
    }

    /**
     * The first non-null context that succeeds wins: later calls return the cached object whatever
     * context they pass, and the method returns null until a context succeeds.
     */
    public SharedPreferences getContextPrefs(Context context) {
        if (this.contextPrefs == null && context != null) {
            try {
                this.contextPrefs = context.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            } catch (Exception e) {
                e.printStackTrace();
                this.contextPrefs = null;
            }
        }

        return this.contextPrefs;
    }

    /**
     * Returns defaultValue when prefs is null or the read throws, for example when the value
     * stored under key is not a string.
     */
    public synchronized String getString(String key, String defaultValue) {
        String value = defaultValue;
        if (this.prefs != null) {
            try {
                value = this.prefs.getString(key, defaultValue);
            } catch (Exception e) {
            }
        }

        return value;
    }
}
