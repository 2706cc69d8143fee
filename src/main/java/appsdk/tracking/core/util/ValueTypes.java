/*
 * Classifies bundle values by Java type, and passes each entry of an event bundle to
 * EventFilter.checkEntryPair together with both bundles. Integer and Long count as integral,
 * Double and Float as floating. Other Number types such as Short or Byte match neither check.
 */
package appsdk.tracking.core.util;

import android.os.Bundle;

import java.util.ArrayList;

import tll.rtle.rtle.support.StringDecoder;
import telemetry.filter.EventFilter;

public class ValueTypes {
    // Decoded once at class load; the results are not kept.
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static boolean isString(Object obj) {
        return obj instanceof String;
    }

    public static boolean isIntegral(Object obj) {
        return (obj instanceof Integer) || (obj instanceof Long);
    }

    public static boolean isFloatingNumber(Object obj) {
        return (obj instanceof Double) || (obj instanceof Float);
    }

    public static boolean isBoolean(Object obj) {
        return obj instanceof Boolean;
    }

    /**
     * Matches ArrayList and its subclasses only, so another List implementation returns false.
     */
    public static boolean isArrayList(Object obj) {
        return obj instanceof ArrayList;
    }

    public static void onEvent(int reason, String type) {
    }

    /**
     * Only keys of eventValues are visited; keys that appear only in telemetryEntries are never
     * passed to checkEntryPair.
     */
    public static void checkEntries(Bundle telemetryEntries, Bundle eventValues) {
        for (String key : eventValues.keySet()) {
            EventFilter.checkEntryPair(key, eventValues.get(key), telemetryEntries, eventValues);
        }
    }
}
