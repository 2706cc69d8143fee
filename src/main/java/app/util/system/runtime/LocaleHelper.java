/*
 * Switches an app's or an activity's resources to a chosen locale and restores a locale saved in
 * SPUtils. applySavedLocale reads the stored value, turns it into a Locale and calls updateLocale
 * first on the Application and then on the activity, so both resource sets agree. updateLocale
 * does nothing when the language and country already match.
 */
package app.util.system.runtime;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import java.lang.reflect.Field;
import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

public class LocaleHelper {

    public static final String KEY_LOCALE = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SYSTEM_LANGUAGE = StringDecoder.decode(new byte[]{}, new byte[]{});

    /**
     * Only language and country are compared, so locales that differ only in variant count as the
     * same; both arguments must be non-null.
     */
    public static boolean isSameLocale(final Locale oldLocale, final Locale newLocale) {
        return StringUtils.equals(newLocale.getLanguage(), oldLocale.getLanguage())
                && StringUtils.equals(newLocale.getCountry(), oldLocale.getCountry());
    }

    public static void updateLocale(final Context context, final Locale newLocale) {
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        if (isSameLocale(configuration.locale, newLocale)) {
            return;
        }
        DisplayMetrics dm = resources.getDisplayMetrics();

        // update locale
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // The configuration object is changed in place, and the change reaches the resources
            // only at updateConfiguration below.
            configuration.setLocale(newLocale);
            if (context instanceof Application) {
                // For an Application, a context built from the new configuration is written into a
                // ContextWrapper field by reflection; any failure there is ignored, and the
                // resources update below still applies.
                final Context appContext = context.createConfigurationContext(configuration);
                try {
                    final Field field = ContextWrapper.class.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    field.setAccessible(true);
                    field.set(context, appContext);
                } catch (Exception ignore) {

                }
            }
        } else {
            configuration.locale = newLocale;
        }

        resources.updateConfiguration(configuration, dm);
    }

    public static void applySavedLocale(final Activity activity) {
        if (activity == null) {
            throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        final String localeStr = SPUtils.getInstance().getString(KEY_LOCALE);
        if (TextUtils.isEmpty(localeStr)) {
            return;
        }

        // A stored marker value means the app follows the device locale, which is read from the
        // system resources rather than the app's own.
        if (SYSTEM_LANGUAGE.equals(localeStr)) {
            final Locale systemLocale = Resources.getSystem().getConfiguration().locale;
            updateLocale(Utils.getApp(), systemLocale);
            updateLocale(activity, systemLocale);
            return;
        }

        // split takes a regular expression and drops trailing empty strings, so a value that ends
        // in the separator yields one part and is rejected below.
        final String[] parts = localeStr.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (parts.length != 2) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + localeStr + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        final Locale locale = new Locale(parts[0], parts[1]);
        updateLocale(Utils.getApp(), locale);
        updateLocale(activity, locale);
    }

}
