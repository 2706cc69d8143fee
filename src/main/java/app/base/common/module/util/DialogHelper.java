/*
 * Shows or dismisses a Dialog only when that can go ahead. Null dialogs and dialogs whose context
 * is a finishing Activity are skipped, and any Throwable raised along the way is swallowed, so
 * callers never see it.
 */
package app.base.common.module.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

public class DialogHelper {

    static {
        StringDecoder.decode(
                new byte[]{
                },
                new byte[]{
                }
        );
    }

    public static void showSafely(Dialog dialog) {
        if (dialog == null) return;

        try {
            Context ctx = dialog.getContext();
            // Non-Activity contexts skip the finishing check and go straight to the showing test.
            if (ctx instanceof Activity) {
                Activity act = (Activity) ctx;
                if (act.isFinishing()) {
                    return;
                }
            }
            // Calling show on a dialog that is already visible is skipped, so repeated calls leave
            // it as it is.
            if (dialog.isShowing()) {
                return;
            }
            dialog.show();
        } catch (Throwable t) {
        }
    }


    public static void dismissSafely(Dialog dialog) {
        if (dialog == null) return;

        try {
            Context ctx = dialog.getContext();
            if (ctx instanceof Activity) {
                Activity act = (Activity) ctx;
                if (act.isFinishing()) {
                    return;
                }
            }
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Throwable t) {
        }
    }
}
