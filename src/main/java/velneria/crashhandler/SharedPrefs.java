/*
 * Reads and writes small values in a private SharedPreferences file whose name, like each fixed
 * key, is decoded through StringDecoder. Methods that take a key parameter are generic accessors,
 * and the others each work on one fixed key. saveLongPref, putBooleanPref and commitLongPref write
 * with commit, which writes synchronously and whose boolean result is ignored. The other writers
 * use apply, which returns before the write finishes. getExpiryTime feeds CacheDirs.purgeExpired,
 * where its default of 0 turns purging off.
 */
package velneria.crashhandler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;

public final class SharedPrefs {

    public static void saveLongPref(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        editor.commit();
    }

    /**
     * Returns true for any context without reading a preference.
     */
    public static boolean isEnabled(Context context) {
        return true;
    }

    public static long getExpiryTime(Context context) {
        return getLongPref(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    /**
     * Example: an unset counter reads as 0 and is stored as 1.
     */
    public static void incrementVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        int version = prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) + 1;
        prefs.edit().putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), version).apply();
    }

    /**
     * Returns defValue when the key is missing. If a value of another type is stored under the
     * key, getLong throws ClassCastException.
     */
    public static long getLongPref(Context context, String key, long defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return prefs.getLong(key, defValue);
    }

    public static int getVersion(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return prefs.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
    }

    @SuppressLint("ApplySharedPref")
    public static void putBooleanPref(Context context, boolean value) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        editor.commit();
    }

    public static void putIntPref(Context context, String key, int value) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        prefs.edit().putInt(key, value).apply();
    }

    /**
     * Removes a single decoded key, not the whole file.
     */
    public static void clearPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        prefs.edit().remove(StringDecoder.decode(new byte[]{}, new byte[]{})).apply();
    }

    /**
     * Returns null when the key is unset.
     */
    public static String getStringPref(Context context, String key) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return prefs.getString(key, null);
    }

    /**
     * Returns true only when it writes. With no stored value, the given pair is stored as is.
     * Otherwise only a different index counts as a change, and the new pair then replaces the
     * current one while the old pair moves under its own keys. The same index with a different
     * value writes nothing and returns false.
     */
    public static boolean recordValueChange(Context context, String value, int index) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        String currentValue = prefs.getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        boolean changed = false;
        if (TextUtils.isEmpty(currentValue)) {
            editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            editor.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), index);
            changed = true;
        } else {
            // -1 is the default when no index was stored, so any non-negative index counts as
            // changed. Example: with index 2 stored, a call with 3 moves the index-2 pair to the
            // previous keys and returns true, and a repeat call with 3 returns false.
            int currentIndex = prefs.getInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), -1);
            if (index != currentIndex) {
                // Store the new value and keep the previous one under separate keys
                editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
                editor.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), index);
                editor.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), currentValue);
                editor.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), currentIndex);
                changed = true;
            }
        }
        editor.apply();
        return changed;
    }

    public static int getIntPref(Context context, String key, int defValue) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        return prefs.getInt(key, defValue);
    }

    public static void putLongPref(Context context, String key, long value) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        prefs.edit().putLong(key, value).apply();
    }

    @SuppressLint("ApplySharedPref")
    public static void commitLongPref(Context context, long value) {
        SharedPreferences prefs = context.getSharedPreferences(
                StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
        editor.commit();
    }
}
