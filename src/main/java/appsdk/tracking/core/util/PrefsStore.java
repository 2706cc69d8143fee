/*
 * Wraps two SharedPreferences files obtained through PrefsProvider. One is named PREFS_NAME, the
 * prefix plus a decoded name. The other is named by a separate decoded string and reached through
 * the Default-suffixed methods. Each save method takes a fresh editor, puts one value and calls
 * apply(), so each write is queued on its own rather than batched.
 */
package appsdk.tracking.core.util;

import android.content.SharedPreferences;

import appsdk.base.common.SdkRuntime;
import appsdk.base.common.prefs.PrefsProvider;
import tll.rtle.rtle.support.StringDecoder;

public class PrefsStore {
    /**
     * Computed once when the class loads, so a prefix that changes later does not rename this
     * file.
     */
    public static final String PREFS_NAME = FilePrefix.getPrefix() + StringDecoder.decode(new byte[]{}, new byte[]{});

    public static SharedPreferences getPrefs() {
        return PrefsProvider.getSharedPreferences(SdkRuntime.getContext(), PREFS_NAME);
    }

    public static SharedPreferences.Editor getEditor() {
        return PrefsProvider.getSharedPreferences(SdkRuntime.getContext(), PREFS_NAME).edit();
    }

    public static boolean getBoolean(String key, boolean defaultValue) {
        return getPrefs().getBoolean(key, defaultValue);
    }

    public static void saveBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static int getInt(String key, int defaultValue) {
        return getPrefs().getInt(key, defaultValue);
    }

    public static void saveInt(String key, int value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Only stages the value on the caller's editor. Nothing is stored until the caller applies or
     * commits it, which lets several values share one write.
     */
    public static void putInt(String key, int value, SharedPreferences.Editor editor) {
        editor.putInt(key, value);
    }

    public static long getLong(String key, long defaultValue) {
        return getPrefs().getLong(key, defaultValue);
    }

    public static void saveLong(String key, long value) {
        SharedPreferences.Editor editor = getEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    /**
     * The name is decoded on every call and has to match the one in getDefaultEditor, so that
     * reads and writes reach the same file.
     */
    public static SharedPreferences getDefaultPrefs() {
        return PrefsProvider.getSharedPreferences(SdkRuntime.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static SharedPreferences.Editor getDefaultEditor() {
        return PrefsProvider.getSharedPreferences(SdkRuntime.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})).edit();
    }

    public static long getLongDefault(String key, long defaultValue) {
        return getDefaultPrefs().getLong(key, defaultValue);
    }

    public static void saveLongDefault(String key, long value) {
        SharedPreferences.Editor editor = getDefaultEditor();
        editor.putLong(key, value);
        editor.apply();
    }

    public static boolean getBooleanDefault(String key, boolean defaultValue) {
        return getDefaultPrefs().getBoolean(key, defaultValue);
    }

    public static void saveBooleanDefault(String key, boolean value) {
        SharedPreferences.Editor editor = getDefaultEditor();
        editor.putBoolean(key, value);
        editor.apply();
    }
}
