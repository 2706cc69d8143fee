/*
 * Supplies an Activity as the Context; the constructor casts, so a non-Activity context throws
 * ClassCastException.
 */
package raldeLia.al.rtle.rtle.login;

import android.app.Activity;
import android.content.Context;

public class ActivityContextProvider implements ContextProvider {

    public ActivityContextProvider(Context context) {
        activity = (Activity) context;
    }

    public Activity activity;

    @Override
    public Context getContext() {
        return activity;
    }
}
