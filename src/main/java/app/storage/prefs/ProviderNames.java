package app.storage.prefs;

import android.content.Context;
import android.provider.Settings;

/** Device and app names the VIP requests carry. */
public final class ProviderNames {

    private ProviderNames() {
    }

    /** The device's Android id. */
    public static String getAuthorityName(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** A second device id; none is available to the app. */
    public static String getFallbackAuthorityName(Context context) {
        return null;
    }

    /** The package that installed the app (the store), if known. */
    public static String getProviderName(Context context) {
        if (context == null) {
            return null;
        }
        try {
            return context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            return null;
        }
    }
}
