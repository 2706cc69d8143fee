package telemetry.filter;

import android.os.Bundle;

import java.util.ArrayList;

/**
 * Lets through only event bundles whose values the reporter can write: strings, integers, floating
 * numbers, booleans and lists.
 */
public final class EventFilter {

    private EventFilter() {
    }

    public static boolean checkBundle(int type, Bundle bundle) {
        if (bundle == null) {
            return true;
        }
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (!(value instanceof String || value instanceof Integer || value instanceof Long
                    || value instanceof Double || value instanceof Float || value instanceof Boolean
                    || value instanceof ArrayList)) {
                return false;
            }
        }
        return true;
    }
}
