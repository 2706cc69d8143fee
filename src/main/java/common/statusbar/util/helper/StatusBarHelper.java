package common.statusbar.util.helper;

import android.app.Activity;
import android.view.WindowManager;

/**
 * Colours a screen's status bar.
 */
public final class StatusBarHelper {
    public static void setColor(Activity activity, int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    /** Lets the window draw the status bar background in the colour set. */
    public static void apply(Activity activity) {
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }
}
