/*
 * Keeps at most one progress dialog in a static field, because show always closes any earlier
 * dialog first.
 */
package app.main.core.module.ui.screen.loading;

import android.app.Activity;
import android.app.ProgressDialog;

/** The one "please wait" dialog the city picker shows while it locates. */
public final class LoadingDialogHelper {
    public static ProgressDialog dialog;

    public static void show(Activity activity) {
        dismiss();
        // The old dialog is closed even when a null or finishing activity means no new one is
        // shown.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        dialog = new ProgressDialog(activity);
        dialog.setCancelable(true);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
            dialog = null;
        }
    }
}
