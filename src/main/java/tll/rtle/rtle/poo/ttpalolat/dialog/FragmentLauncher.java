package tll.rtle.rtle.poo.ttpalolat.dialog;

import android.app.Activity;
import android.content.Context;

import defPackage.SearchActivity;

/**
 * Navigation out of the city screens. They are opened over the home pager, so going "to the main screen"
 * closes the city screen and the home pager below it shows the changed city list.
 */
public final class FragmentLauncher {

    public static void launchActivity(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void launchMain(Activity activity) {
        launchActivity(activity);
    }

    public static void launchWithLocation(Activity activity) {
        launchActivity(activity);
    }

    /** Shows the search screen's loading page while a location is awaited. */
    public static void launchFragment(Activity activity) {
        if (activity instanceof SearchActivity) {
            ((SearchActivity) activity).startLoading();
        }
    }
}
