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
    public String getAppLabel(Context context) {
        return context.getString(R.string.ic);
    }
}
