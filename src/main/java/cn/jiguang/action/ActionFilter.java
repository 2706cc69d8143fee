/*
 * Persists settings, counters, timestamps and flags in one private SharedPreferences file and
 * answers time-gating questions from them. Each preference read or write goes through getPrefs,
 * which opens the file on first use and also fills the defaultDurations map, so this static state
 * is shared by all callers. Keys are built with keyOf from a caller's scope or name plus a fixed
 * part from StringDecoder. The expiry checks read a stored time, take a minimum gap from
 * ActionController or from stored durations with defaults, and compare it against
 * System.currentTimeMillis().
 */
package cn.jiguang.action;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import cn.jiguang.util.StringUtils;

import java.util.HashMap;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Every edit chain here ends in apply(), which updates the in-memory map at once and writes to
 * disk in the background, so a read right after a write in the same process already sees the new
 * value.
 */
@SuppressLint("CommitPrefEdits")
public class ActionFilter {

    /**
     * Opened lazily by getPrefs; stays null until the first accessor call or an explicit
     * initPrefs.
     */
    public static SharedPreferences preferences;
    /**
     * Fallback durations in milliseconds for getDurationOrDefault and getLastTimeOrDefault, filled
     * only by initDefaults.
     */
    public static HashMap<String, Long> defaultDurations;

    // ── helpers ──────────────────────────────────────────────────────────────

    public static String keyOf(String scope, String logical) { return scope + logical; }
    /**
     * The two overloads put the parts in opposite order: a String scope is a prefix, keyOf("a",
     * "b") gives "ab", while an int scope is a suffix, keyOf(3, "b") gives "b3".
     */
    public static String keyOf(int scope,   String logical)  { return logical + scope; }

    /**
     * Lazy entry point for all storage below; the first call with a Context opens the file, and
     * later calls reuse it and ignore the Context passed.
     */
    public static SharedPreferences getPrefs(Context ctx) {
        if (preferences == null) initPrefs(ctx);
        return preferences;
    }

    /**
     * Replaces the map each time it runs, so calling initPrefs again also resets the defaults.
     */
    public static void initDefaults() {
        defaultDurations = new HashMap<String, Long>();
        // 24 × 60 × 60 × 1000 = 86,400,000 ms, one day.
        defaultDurations.put(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), 24L*60*60*1000);
        // 60 × 60 × 1000 = 3,600,000 ms, one hour.
        defaultDurations.put(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), 60L*60*1000);
    }

    // ── preferences init ──────────────────────────────────────────────────────

    public static void initPrefs(Context ctx) {
        // MODE_PRIVATE limits the file to the calling app.
        preferences = ctx.getSharedPreferences(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.MODE_PRIVATE);
        // Defaults are filled here so that any path which opens the file also has the map ready
        // for getDefaultDuration.
        initDefaults();
    }

    // ── string storage ────────────────────────────────────────────────────────

    public static void setRawString(Context ctx, String val) {
        getPrefs(ctx).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    public static void setPrimaryString(Context ctx, String val) {
        getPrefs(ctx).edit().putString(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), val).apply();
    }

    public static void setSecondaryString(Context ctx, String val) {
        getPrefs(ctx).edit().putString(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), val).apply();
    }

    public static void setTertiaryString(Context ctx, String val) {
        getPrefs(ctx).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    /**
     * The log line is written before the value is stored, and it carries no part of the value.
     */
    public static void setLoggedString(Context ctx, String val) {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        getPrefs(ctx).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    public static void setDefaultString(Context ctx, String val) {
        getPrefs(ctx).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    /**
     * The getters in this group return an empty string, not null, when nothing has been stored
     * yet.
     */
    public static String getStoredId(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String getStoredName(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String getStoredAddress(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String getStoredToken(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String getStoredValue(Context ctx) {
        return getPrefs(ctx).getString(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), "");
    }

    public static String getPendingValue(Context ctx) {
        return getPrefs(ctx).getString(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), "");
    }

    public static String getStoredString(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    /**
     * Unlike the string getters above, this one returns null when unset; switchCounterKey relies
     * on that to tell "no previous key" apart.
     */
    public static String getCounterKey(Context ctx) {
        return getPrefs(ctx).getString(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    public static void setCounterKey(Context ctx, String val) {
        getPrefs(ctx).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    // Replaces the current counter key; the counter stored under the old key is dropped.
    public static void switchCounterKey(Context ctx, String val) {
        // A blank new key is ignored, leaving both the current key and its counter untouched.
        if (StringUtils.isBlank(val)) return;
        String previous = getCounterKey(ctx);
        // The stored counter key is itself the preference key of the counter, so removing it
        // deletes that counter; setting the same key again keeps the count.
        if (previous != null && !previous.equals(val)) {
            getPrefs(ctx).edit().remove(previous).apply();
        }
        // Removal and the new key go out in two separate apply() calls, not one atomic edit.
        getPrefs(ctx).edit().putString(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    /**
     * When unset this returns a fixed fallback from StringDecoder rather than the empty string
     * used by the other getters.
     */
    public static String getStringByName(Context ctx, String name) {
        return getPrefs(ctx).getString(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), name), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static void storeStringByName(Context ctx, String name, String val) {
        getPrefs(ctx).edit().putString(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), name), val).apply();
    }

    /**
     * The int code becomes a key suffix through keyOf(int, String), so codes 3 and 4 map to two
     * separate entries.
     */
    public static void storeEncodedString(Context ctx, int code, String val) {
        // Null and empty values are both skipped, so an existing stored value is never cleared
        // through this method.
        if (TextUtils.isEmpty(val)) return;
        String k = keyOf(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + val);
        // The log above shows the plain value; only the form from SdkUtils.encodeValue is
        // persisted.
        String encoded = SdkUtils.encodeValue(val);
        getPrefs(ctx).edit().putString(k, encoded).apply();
    }

    public static String getDecodedString(Context ctx, int code) {
        String k = keyOf(code, StringDecoder.decode(new byte[]{}, new byte[]{}));
        String stored = getPrefs(ctx).getString(k, "");
        // A missing or empty entry returns "" without calling decodeValue.
        return !TextUtils.isEmpty(stored) ? SdkUtils.decodeValue(stored) : "";
    }

    // ── int storage ───────────────────────────────────────────────────────────

    public static void storeInt(Context ctx, String name, int val) {
        // The name is joined to a fixed part before keyOf, so getIntByName must build the key the
        // same way to read it back.
        getPrefs(ctx).edit().putInt(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name), val).apply();
    }

    /**
     * Both counters default to 1, not 0, when nothing has been stored.
     */
    public static int getLaunchCount(Context ctx) {
        return getPrefs(ctx).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }

    public static int getSessionCount(Context ctx) {
        return getPrefs(ctx).getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
    }

    public static void saveCounter(Context ctx, int val) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    /**
     * Reads and writes the int stored under the key kept by getCounterKey/switchCounterKey; a
     * missing counter starts at 0, so the first call stores 1.
     */
    public static void incrementCounter(Context ctx) {
        String k = getCounterKey(ctx);
        // The read and the write are separate steps, so two callers at once can both read the same
        // value and store the same result; at Integer.MAX_VALUE the addition wraps to
        // Integer.MIN_VALUE.
        int current = getPrefs(ctx).getInt(k, 0);
        getPrefs(ctx).edit().putInt(k, current + 1).apply();
    }

    public static int getStoredCountOrMax(Context ctx, String cacheKey) {
        // A blank key returns Integer.MAX_VALUE instead of a count, while an existing key with no
        // entry returns 0.
        if (StringUtils.isBlank(cacheKey)) return Integer.MAX_VALUE;
        return getPrefs(ctx).getInt(cacheKey, 0);
    }

    public static void saveSessionCode(Context ctx, int val) {
        getPrefs(ctx).edit().putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    /**
     * Default is 0, unlike getLaunchCount and getSessionCount.
     */
    public static int getIntByName(Context ctx, String name) {
        return getPrefs(ctx).getInt(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name), 0);
    }

    // ── long storage ──────────────────────────────────────────────────────────

    public static void storeLong(Context ctx, String scope, long val) {
        // Negative values are dropped here and in the other two long writers.
        if (val < 0) return;
        // For scopes containing a given marker, a value larger than the bound read by
        // getLastTimeOrDefault is silently rejected; with that bound at its one-day default,
        // 90,000,000 would be refused and 3,600,000 kept.
        if (scope.contains(StringDecoder.decode(new byte[]{}, new byte[]{})) && val > getLastTimeOrDefault(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}))) return;
        String k = keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + val);
        getPrefs(ctx).edit().putLong(k, val).apply();
    }

    /**
     * With an int name the key is the fixed part followed by the number, so this writes a
     * different entry from storeLong with the same digits as a String.
     */
    public static void storeLong(Context ctx, int name, long val) {
        if (val < 0) return;
        String k = keyOf(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + val);
        getPrefs(ctx).edit().putLong(k, val).apply();
    }

    /**
     * Reads back what storeLong(Context, int, long) writes when the same fixed part is used; 0
     * when unset.
     */
    public static long getLongByCode(Context ctx, int code) {
        return getPrefs(ctx).getLong(keyOf(code, StringDecoder.decode(new byte[]{}, new byte[]{})), 0);
    }

    /**
     * The only difference from storeLong(String) is the missing upper-bound check, so any
     * non-negative value is stored.
     */
    public static void storeLongValue(Context ctx, String name, long val) {
        if (val < 0) return;
        String k = keyOf(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + val);
        getPrefs(ctx).edit().putLong(k, val).apply();
    }

    // ── timestamp helpers ─────────────────────────────────────────────────────

    public static void recordTimestamp(Context ctx, String scope) {
        // Stamps the scope with the current wall-clock time in milliseconds; a later device clock
        // change can make elapsed-time checks go negative or jump forward.
        String k = keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        long now = System.currentTimeMillis();
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        getPrefs(ctx).edit().putLong(k, now).apply();
    }

    public static void recordCurrentTime(Context ctx, String scope) {
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Here the time is read after logging; the stored value is the same kind of stamp as in
        // recordTimestamp.
        long now = System.currentTimeMillis();
        String k = keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        getPrefs(ctx).edit().putLong(k, now).apply();
    }

    /**
     * Unset returns 0L, which makes any gating check see the full epoch time as elapsed and so
     * report expiry.
     */
    public static long getTimestamp(Context ctx, String scope) {
        return getPrefs(ctx).getLong(keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
    }

    public static long getLastTime(Context ctx, String scope) {
        return getPrefs(ctx).getLong(keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{})), 0L);
    }

    /**
     * Falls back to the defaultDurations entry for the scope, then to 0 through getDefaultDuration
     * when the map has none.
     */
    public static long getDurationOrDefault(Context ctx, String scope) {
        String k = keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        long def = getDefaultDuration(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return getPrefs(ctx).getLong(k, def);
    }

    /**
     * Same lookup shape as getDurationOrDefault: stored value first, else the map default for this
     * scope.
     */
    public static long getLastTimeOrDefault(Context ctx, String scope) {
        String k = keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        long def = getDefaultDuration(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        return getPrefs(ctx).getLong(k, def);
    }

    /**
     * The map lookup is keyed by keyOf(scope, logical), so scope "a" with logical "b" reads entry
     * "ab".
     */
    public static long getDefaultDuration(String scope, String logical) {
        try {
            // Auto-unboxing a missing entry, or reading a map that initDefaults has not created,
            // throws NullPointerException.
            return defaultDurations.get(keyOf(scope, logical));
        } catch (NullPointerException ignored) {
            // Both of those cases end here, so an unknown scope gets a 0 ms duration and the
            // checks using it expire as soon as any time has passed.
            return 0;
        }
    }

    // ── boolean/flag storage ──────────────────────────────────────────────────

    public static void storeBoolean(Context ctx, String name, boolean val) {
        // storeBoolean and storeFlag build keys with different fixed parts only if StringDecoder
        // returns different strings; each must be read with a matching key.
        getPrefs(ctx).edit().putBoolean(keyOf(name, StringDecoder.decode(new byte[]{}, new byte[]{})), val).apply();
    }

    public static void storeFlag(Context ctx, String name, boolean val) {
        getPrefs(ctx).edit().putBoolean(keyOf(name, StringDecoder.decode(new byte[]{}, new byte[]{})), val).apply();
    }

    /**
     * Written under the same key shape that isEnabled reads, which defaults to true.
     */
    public static void storeBoolean(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), val).apply();
    }

    public static void storeEnabled(Context ctx, boolean val) {
        getPrefs(ctx).edit().putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), val).apply();
    }

    /**
     * Default true: absent an explicit false, the feature counts as enabled.
     */
    public static boolean isEnabled(Context ctx) {
        return getPrefs(ctx).getBoolean(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})), true);
    }

    /**
     * Default false, the opposite of isEnabled.
     */
    public static boolean isFlagSet(Context ctx) {
        return getPrefs(ctx).getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    /**
     * Unset names read as true.
     */
    public static boolean isStoredTrue(Context ctx, String name) {
        return getPrefs(ctx).getBoolean(keyOf(name, StringDecoder.decode(new byte[]{}, new byte[]{})), true);
    }

    /**
     * Sets the flag only to true; nothing in this class clears it.
     */
    public static void setFlagByName(Context ctx, String scope) {
        getPrefs(ctx).edit().putBoolean(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), scope), true).apply();
    }

    public static boolean isFlagSetByName(Context ctx, String scope) {
        return getPrefs(ctx).getBoolean(keyOf(StringDecoder.decode(new byte[]{}, new byte[]{}), scope), false);
    }

    /**
     * Unset scopes default to enabled, except one scope from StringDecoder that defaults to
     * disabled.
     */
    public static boolean isEnabledFor(Context ctx, String scope) {
        String k = keyOf(scope, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the default changes here; a stored value always wins over it.
        boolean def = !scope.equals(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return getPrefs(ctx).getBoolean(k, def);
    }

    // ── expiry / gating checks ────────────────────────────────────────────────

    public static boolean isIntervalElapsed(Context ctx, String scope) {
        // The gap is strict: now 10,000, last 4,000 and minDelta 6,000 give 6,000 > 6,000, false,
        // so the call must come at least one millisecond later.
        long now      = System.currentTimeMillis();
        long lastTime = getLastTime(ctx, scope);
        long minDelta = ActionController.getInstance().getReportInterval(scope);
        // A scope never recorded has lastTime 0, so elapsed is true on first use unless minDelta
        // exceeds the current epoch millis.
        boolean elapsed = (now - lastTime) > minDelta;
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + elapsed
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + now
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + minDelta);
        return elapsed;
    }

    /**
     * Same strict comparison as isIntervalElapsed, but the gap comes from
     * ActionController.getCheckInterval for the scope.
     */
    public static boolean isPeriodExpired(Context ctx, String scope) {
        long now      = System.currentTimeMillis();
        long lastTime = getTimestamp(ctx, scope);
        long minDelta = ActionController.getInstance().getCheckInterval(scope);
        boolean expired = (now - lastTime) > minDelta;
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + expired
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + now
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + minDelta);
        return expired;
    }

    /**
     * Uses the given scope's own timestamp but a check interval from one fixed scope, so every
     * scope shares the same gap.
     */
    public static boolean isCacheExpired(Context ctx, String scope) {
        long now      = System.currentTimeMillis();
        long lastTime = getTimestamp(ctx, scope);
        // The interval scope is fixed, not the argument.
        long minDelta = ActionController.getInstance().getCheckInterval(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean expired = (now - lastTime) > minDelta;
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + expired
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + now
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + minDelta);
        return expired;
    }

    /**
     * Needs no Context; it reads only runtime state from SdkUtils and ActionController.
     */
    public static boolean checkCodeAllowed(int code) {
        // The && short-circuits, so getCodeState is not called while isServiceRunning reports
        // true; only a code state of exactly 0 is allowed.
        boolean allowed = !SdkUtils.isServiceRunning()
                && ActionController.getInstance().getCodeState(code) == 0;
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + allowed);
        return allowed;
    }

    /**
     * Pairs the scope's own last time with the report interval of one fixed scope, mirroring
     * isCacheExpired.
     */
    public static boolean checkIntervalExpired(Context ctx, String scope) {
        long now      = System.currentTimeMillis();
        long lastTime = getLastTime(ctx, scope);
        // The interval scope is fixed, not the argument.
        long minDelta = ActionController.getInstance().getReportInterval(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean expired = (now - lastTime) > minDelta;
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + expired
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + now
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + minDelta);
        return expired;
    }

    /**
     * The gap comes from the stored duration for the scope, or the defaultDurations entry, or 0;
     * for a scope whose default is one hour and with nothing stored, expiry needs more than
     * 3,600,000 ms since the stamp.
     */
    public static boolean isExpiredWithDefault(Context ctx, String scope) {
        long now      = System.currentTimeMillis();
        long lastTime = getTimestamp(ctx, scope);
        long minDelta = getDurationOrDefault(ctx, scope);
        boolean expired = (now - lastTime) > minDelta;
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + expired
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + now
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + minDelta);
        return expired;
    }

    /**
     * Both numbers come from this file: the time from getLastTime and the gap from
     * getLastTimeOrDefault.
     */
    public static boolean isWindowExpired(Context ctx, String scope) {
        long now      = System.currentTimeMillis();
        long lastTime = getLastTime(ctx, scope);
        // If no value is stored for this key, the map default is used, or 0, which makes the
        // window expire as soon as any time has passed.
        long minDelta = getLastTimeOrDefault(ctx, scope);
        boolean expired = (now - lastTime) > minDelta;
        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + scope
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + expired
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + now
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + lastTime
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + minDelta);
        return expired;
    }
}
