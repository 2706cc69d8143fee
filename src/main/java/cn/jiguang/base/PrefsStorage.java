/*
 * Reads and writes typed values in one SharedPreferences file named by prefsName, opened in
 * private mode and cached on first use. Nearly every public method pairs a fixed key with one of
 * the generic helpers getString2, getLong2, getInt2, getBoolean2, setString, setLong, setInt or
 * setBoolean. Getters fall back to a default when the key is absent: null for strings, 0 for
 * longs, and true or false for the boolean readers. isWithinDailyWindow adds a once-per-day check
 * built on a stored time in seconds.
 */
package cn.jiguang.base;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import tll.rtle.rtle.support.StringDecoder;

public class PrefsStorage {

    public static String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Set on the first getPrefs call and reused for the rest of the process, whatever Context
     * later calls pass.
     */
    public static SharedPreferences prefs;

    public static String getDefaultSource(Context context) {
        return getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static String getDefaultName(Context context) {
        return getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    /**
     * Stores str under its key rather than clearing it; only a null str removes the key, since
     * putString with null acts as remove. The other clearKey methods work the same way.
     */
    public static void clearKeyName(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public static void clearKeyMessage(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    @Deprecated
    public static void clearKeyAlt(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    @Deprecated
    public static void clearKeyExtra(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public static void clearKeyFlag(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public static void clearKey(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public static void setDefaultCount(Context context, long j) {
        setLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), j);
    }

    public static void setDefaultExtra(Context context, long j) {
        setLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), j);
    }

    public static void setDefaultTime(Context context, long j) {
        setLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), j);
    }

    public static void setDefaultAlt(Context context, long j) {
        setLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), j);
    }

    /**
     * Stores wall-clock time in milliseconds, whereas isWithinDailyWindow works in seconds.
     */
    public static void setNowTimestamp(Context context) {
        setLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis());
    }

    public static void setDefaultString(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public static void setDefaultBoolean(Context context, boolean z) {
        setBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), z);
    }

    public static void setDefaultFlag(Context context, boolean z) {
        setBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), z);
    }

    /**
     * An absent key reads as true here, whereas getDefaultFlag reads an absent key as false.
     */
    public static boolean isEnabledDefault(Context context) {
        return getBoolean2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
    }

    public static void setDefaultInt(Context context, int i) {
        setInt(context, StringDecoder.decode(new byte[]{}, new byte[]{}), i);
    }

    public static void removeDefault(Context context, String str) {
        setString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), str);
    }

    public static boolean getDefaultFlag(Context context) {
        return getBoolean2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    public static boolean isWithinDailyWindow(Context context) {
        long defaultTimestamp = getLong2(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                0L);
        // Zero or below means nothing is stored yet, as the getter's default is 0.
        if (defaultTimestamp > 0) {
            // true until the start of the day (in seconds) that follows the stored time
            long nextDay = defaultTimestamp + 86400L;
            // Example: a stored 100000 s gives nextDay 186400, and 186400 % 86400 is 13600, so
            // nextDayStart is 172800, the next multiple of 86400; the result stays true while the
            // current time in seconds is below that. Days count from the epoch, so the boundary is
            // midnight UTC, not local midnight.
            long nextDayStart = nextDay - nextDay % 86400L;
            return (System.currentTimeMillis() / 1000) < nextDayStart;
        }
        // On the first call, records the current time in seconds and reports true.
        setLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
        return true;
    }

    public static void setDefaultLong(Context context, long j) {
        setLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), j);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE.
     */
    public static SharedPreferences getPrefs(Context context) {
        if (prefs == null) {
            prefs = context.getSharedPreferences(prefsName, 0);
        }
        return prefs;
    }

    /**
     * Unlike the other getters, the caller supplies the fallback.
     */
    public static int getDefaultInt(Context context, int defaultInt) {
        return getInt2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), defaultInt);
    }

    /**
     * SharedPreferences throws ClassCastException when the key holds a value of another type, so
     * each key must always be written with the matching setter.
     */
    public static int getInt2(Context context, String str, int defaultInt) {
        return getPrefs(context).getInt(str, defaultInt);
    }

    public static long getDefaultLong(Context context) {
        return getLong2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static long getDefaultCount(Context context) {
        return getLong2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static long getDefaultExtra(Context context) {
        return getLong2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static String getDefaultAlt(Context context) {
        return getString2(context,
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                null);
    }

    public static long getDefaultSpan(Context context) {
        return getLong2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static long getDefaultStamp(Context context) {
        return getLong2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static String getDefaultSecondary(Context context) {
        return getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static String getDefaultLabel(Context context) {
        return getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static long getLong2(Context context, String str, long defaultLong) {
        return getPrefs(context).getLong(str, defaultLong);
    }

    /**
     * Queues the change with apply where it exists (API 9 and up) and then also calls commit,
     * which on older versions is what saves it; setLong, setString and setBoolean follow the same
     * pattern.
     */
    public static void setInt(Context context, String str, int i) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        SharedPreferences.Editor apply = edit.putInt(str, i);
        if (Build.VERSION.SDK_INT >= 9) {
            apply.apply();
        }
        edit.commit();
    }

    public static String getDefaultText(Context context) {
        return getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    @Deprecated
    public static String getDefaultFlagText(Context context) {
        return getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    @Deprecated
    public static String getDefaultMessage(Context context) {
        return getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void setLong(Context context, String str, long j) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        SharedPreferences.Editor apply = edit.putLong(str, j);
        if (Build.VERSION.SDK_INT >= 9) {
            apply.apply();
        }
        edit.commit();
    }

    public static String getString2(Context context, String str, String str2) {
        return getPrefs(context).getString(str, str2);
    }

    /**
     * A null str2 removes the key rather than storing null.
     */
    public static void setString(Context context, String str, String str2) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        SharedPreferences.Editor apply = edit.putString(str, str2);
        if (Build.VERSION.SDK_INT >= 9) {
            apply.apply();
        }
        edit.commit();
    }

    public static long getDefaultTimestamp(Context context) {
        return getLong2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
    }

    public static boolean getBoolean2(Context context, String str, boolean z) {
        return getPrefs(context).getBoolean(str, z);
    }

    public static void setBoolean(Context context, String str, boolean z) {
        SharedPreferences.Editor edit = getPrefs(context).edit();
        SharedPreferences.Editor apply = edit.putBoolean(str, z);
        if (Build.VERSION.SDK_INT >= 9) {
            apply.apply();
        }
        edit.commit();
    }

}
