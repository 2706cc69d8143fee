/*
 * Stand-in for a phone maker's id facility (a system switch plus its id store). Not present here:
 * isEnabled() is false and no id is given.
 */
package renromex.lrptl.rtle.rdRe.observer;

import android.content.Context;

public final class ObserverUtils {

    public static boolean isEnabled(Context context) {
        return false;
    }

    public static String resolveId(Context context) {
        return null;
    }
}
