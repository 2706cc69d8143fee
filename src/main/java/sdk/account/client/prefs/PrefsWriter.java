/*
 * Writes one string into the store that PrefsFactory opens for the given Context, passing null and
 * false as its other arguments.
 */
package sdk.account.client.prefs;

import android.content.Context;

import renromex.dridpatar.lrptl.rtle.client.PrefsFactory;

public class PrefsWriter {
    public static void saveValue(Context context, String value) {
        PrefsFactory.open(context, null, false).put(value);
    }
}
