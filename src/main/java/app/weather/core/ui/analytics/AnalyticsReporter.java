package app.weather.core.ui.analytics;

import app.sdk.core.analytics.events.EventReporter;

/**
 * Page events of the weather screens (exposure of a card, the time a page took to show weather),
 * handed to the app's event reporter.
 */
public final class AnalyticsReporter {
    /** Set by the page that starts timing a load; the next weather shown reports the time taken. */
    public static boolean timingPending;
    public static long lastReportTime;
    public static String timingName;
    /** Set when a report waits for the next weather result or error. */
    public static boolean pendingReport;

    public static void reportCustom(String category, String action, String label, String screenName, String extras) {
        EventReporter.reportCustom(category, action, label, screenName, extras);
    }

    public static void reportDuration(String name, long millis) {
        EventReporter.reportDuration(name, millis);
    }
}
