/*
 * Supplies the app-level strings that startup code asks for through AppInfoProvider. Most come
 * straight from string resources, and the version comes from the package manager. It keeps no
 * state, so the shared INSTANCE can serve every caller.
 */
package app.startup.splash.support.dialog;

import android.content.Context;

import com.telvilia.srpprojects.R;

import app.core.startup.provider.AppInfoProvider;

public final class AppInfoStrings implements AppInfoProvider {
    public static final AppInfoStrings INSTANCE = new AppInfoStrings();

    @Override
    public String getAppKey(Context context) {
        return context.getString(R.string.ri);
    }

    @Override
    public String getAppVersion(Context context) {
        // The lookup is for this app's own package, and if it still fails the method returns the
        // empty string. A null versionName is passed through as null.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    @Override
    public String getPrimaryPage(Context context) {
        return context.getString(R.string.primary_page_url);
    }

    @Override
    public String getSecondaryPage(Context context) {
        return context.getString(R.string.secondary_page_url);
    }

    @Override
    public String getAppLabel(Context context) {
        return context.getString(R.string.ic);
    }

    @Override
    public String getAppUrl(Context context) {
        return context.getString(R.string.app_page_url);
    }

    @Override
    public String buildFeedbackUrl(Context context) {
        return context.getString(R.string.feedback_page_url);
    }
}
