/*
 * Builds a session-start Bundle from the event details plus the static load source and load time,
 * and keeps it in lastSession. Callers set loadSource and loadTimeMillis first.
 */
package sdk.weather.lib.core.util;

import android.os.Bundle;

/** The first weather-page load of a session: where it came from (1 cache, 2 offline) and when. */
public final class Reporting {

    public static boolean enabled = true;
    public static int loadSource;
    public static long loadTimeMillis;
    public static Bundle lastSession;

    public static void reportSessionStart(String event, String source, long duration, String provinceId,
                                          String provinceName, String cityName) {
        Bundle session = new Bundle();
        session.putString("event", event);
        session.putString("source", source);
        session.putLong("duration", duration);
        session.putString("province_id", provinceId);
        session.putString("province", provinceName);
        session.putString("city", cityName);
        session.putInt("load_source", loadSource);
        session.putLong("load_time", loadTimeMillis);
        // Replaces any earlier session. The load fields are copied at this moment, so changing
        // them later does not alter this bundle.
        lastSession = session;
    }
}
