package app.weather.core.ui.analytics;

import android.util.Log;

/**
 * Page events of the weather screens (exposure of a card, a tap, the time a page took to show).
 * They are written to the log.
 */
public final class AnalyticsReporter {
    public static final String TAG = "WeatherEvents";

    /** Set by the page that starts timing a load; the next weather shown reports the time taken. */
    public static boolean timingPending;
    public static long lastReportTime;
    public static String timingName;
    /** Set when a report waits for the next weather result or error. */
    public static boolean pendingReport;

    public static void reportCustom(String event, String element, String action, String name, String extra) {
        Log.i(TAG, event + '|' + element + '|' + action + '|' + name + '|' + extra);
    }

    public static void reportDuration(String name, long millis) {
        Log.i(TAG, name + '|' + millis);
    }
}
