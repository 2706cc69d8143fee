package sdk.core.tracking.tasks;

import android.content.Context;
import android.content.SharedPreferences;

import raldeLia.renromex.rtle.SdkApi;

/**
 * The tracking SDK's values kept in the default preferences of the SDK layer's context.
 */
public final class PrefStore {

    private PrefStore() {
    }

    private static SharedPreferences prefs() {
        Context context = SdkApi.getContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    public static long getLongDefault(String key, long defaultValue) {
        return prefs().getLong(key, defaultValue);
    }

    public static void saveLongDefault(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }
}
