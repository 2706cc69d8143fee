package sdk.client.core.main.util;

import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

/** Puts the account pages' resources in the locale the SDK was given; tells whether it had to change them. */
public final class LocaleUpdater {
    private LocaleUpdater() {
    }

    public static boolean applyLocale(Resources resources, Locale locale) {
        if (resources == null || locale == null) {
            return false;
        }
        Configuration config = resources.getConfiguration();
        if (locale.equals(config.locale)) {
            return false;
        }
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
        return true;
    }
}
