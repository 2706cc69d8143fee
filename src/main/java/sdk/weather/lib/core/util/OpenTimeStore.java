/*
 * Preference store, opened under a name from StringDecoder, that reads the first and last open
 * times as long values, passing 0 as the default for each.
 */
package sdk.weather.lib.core.util;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

public class OpenTimeStore extends lib.storage.prefs.base.PreferenceStore {
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String KEY_FIRST_OPEN = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String KEY_LAST_OPEN = StringDecoder.decode(new byte[]{}, new byte[]{});

    public OpenTimeStore(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public long getFirstOpenTime() {
        return getLong(KEY_FIRST_OPEN, 0L);
    }

    public long getLastOpenTime() {
        return getLong(KEY_LAST_OPEN, 0L);
    }
}
