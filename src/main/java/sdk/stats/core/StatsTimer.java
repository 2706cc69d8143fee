/*
 * Maps a BaseLogConfig entry to a duration; getDurationMillis returns the entry's own getMillis
 * value and swallows any exception from the index lookup.
 */
package sdk.stats.core;

public class StatsTimer {

    public static long getDurationForIndex(int index) {
        return BaseLogConfig.durationFor(index);
    }

    public static long getDurationMillis(BaseLogConfig durationRef) {
        try {
            getDurationForIndex(durationRef.ordinal());
        } catch (Exception e) {
        }
        return durationRef.getMillis();
    }
}
