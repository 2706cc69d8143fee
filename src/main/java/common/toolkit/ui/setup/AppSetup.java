package common.toolkit.ui.setup;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;

import com.qmuiteam.qmui.util.QMUIStatusBarHelper;

import common.util.view.display.StatusBarUtils;

/** Screen setup of the app's pages: light translucent status bar, the app's locale, status bar height. */
public final class AppSetup {

    private AppSetup() {
    }

    public static void applyTheme(Activity activity) {
        QMUIStatusBarHelper.translucent(activity);
        QMUIStatusBarHelper.setStatusBarLightMode(activity);
    }

    /** Gives the page the locale the application runs in. */
    public static void applyLocale(Activity activity) {
        Configuration app = activity.getApplicationContext().getResources().getConfiguration();
        Configuration own = activity.getResources().getConfiguration();
        if (app.locale != null && !app.locale.equals(own.locale)) {
            own.setLocale(app.locale);
            activity.getResources().updateConfiguration(own, activity.getResources().getDisplayMetrics());
        }
    }

    public static int getStatusBarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight(context);
    }
}
