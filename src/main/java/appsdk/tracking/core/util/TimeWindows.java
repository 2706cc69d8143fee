/*
 * Compares milliseconds against fixed windows: 30 minutes since first install, and 1 minute, 5
 * minutes or 2 hours for a duration the caller passes in.
 */
package appsdk.tracking.core.util;

import android.content.Context;

public class TimeWindows {
    public static boolean isInstalledRecently(Context context) {
        long installTime = PackageInfos.getFirstInstallTime(context);
        long now = System.currentTimeMillis();
        // 1800000 ms is 30 minutes. A failed install-time lookup gives 0, so the difference is
        // large and the result is false.
        return now - installTime < 1800000;
    }

    /**
     * Expects an elapsed duration, not a timestamp, and any negative value counts as within the
     * window.
     */
    public static boolean isWithinOneMinute(long timeMs) {
        return timeMs < 60000;
    }

    public static boolean isWithinFiveMinutes(long timeMs) {
        return timeMs < 300000;
    }

    public static boolean isWithinTwoHours(long timeMs) {
        return timeMs < 7200000;
    }
}
