/*
 * Keeps a generated user id and its creation time in a private preferences file, creating both
 * lazily the first time trackActivity, getSessionId or getSessionStartTime runs; signOut wipes the
 * file and finishes every activity of the caller's task affinity.
 */
package app.main.feature.settings;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

import modules.services.api.contract.ActivityTracker;
import raldeLia.renromex.rtle.SdkApi;

/**
 * The app's ActivityTracker: the user's id and first-launch time shown on the settings tab, kept in the
 * app's preferences; sign-out forgets them and closes the app's screens.
 */
public final class SettingsActivityTracker implements ActivityTracker {
    public static final SettingsActivityTracker INSTANCE = new SettingsActivityTracker();

    private static final String FILE = "activity_tracker";
    private static final String KEY_ID = "session_id";
    private static final String KEY_START = "session_start";
    private static final String KEY_RETENTION = "retention_days";
    private Activity lastActivity;

    private SettingsActivityTracker() {
    }

    private SharedPreferences prefs() {
        return SdkApi.getContext().getSharedPreferences(FILE, Context.MODE_PRIVATE);
    }

    @Override
    public void trackActivity(Activity activity) {
        lastActivity = activity;
        startSession(activity);
    }

    @Override
    public boolean isIntervalElapsed(long minIntervalMs) {
        // With a start of 1,000 ms, a current time of 61,000 ms and a 60,000 ms minimum, the
        // difference is 60,000, so it returns true.
        return System.currentTimeMillis() - getSessionStartTime() >= minIntervalMs;
    }

    @Override
    public long getSessionStartTime() {
        startSession(SdkApi.getContext());
        return prefs().getLong(KEY_START, 0L);
    }

    @Override
    public String getSessionId() {
        startSession(SdkApi.getContext());
        return prefs().getString(KEY_ID, "");
    }

    @Override
    public boolean isFirstLaunch() {
        // Reads without creating anything, so this stays true only until a getter or trackActivity
        // first records the start time.
        return !prefs().contains(KEY_START);
    }

    @Override
    public void setRetentionDays(Context context, int days) {
        prefs().edit().putInt(KEY_RETENTION, days).apply();
    }

    @Override
    public void startSession(Context context) {
        SharedPreferences prefs = prefs();
        // The id and the start time are written together, and only when no id exists, so repeated
        // calls keep the first values; the id is a random UUID with its dashes removed, 32 hex
        // characters.
        if (!prefs.contains(KEY_ID)) {
            prefs.edit().putString(KEY_ID, UUID.randomUUID().toString().replace("-", ""))
                    .putLong(KEY_START, System.currentTimeMillis()).apply();
        }
    }

    @Override
    public void endSession(Context context) {
        lastActivity = null;
    }

    @Override
    public String getStoredValue(Context context, String key) {
        return prefs().getString(key, null);
    }

    @Override
    public void signOut(Activity activity) {
        // Clearing also drops the retention days, and the next getter generates a fresh id and
        // start time.
        prefs().edit().clear().apply();
        activity.finishAffinity();
    }
}
