/*
 * Holds one shared message dialog: show builds it on first use and updates its text, and dismiss
 * closes it and clears it.
 */
package app.lib.core.weather.ui.report;

import android.content.Context;

public class DialogManager {


    public static MessageDialog dialog;

    public static void show(Context context, String message) {
        if (dialog == null) {
            dialog = new MessageDialog(context, true);
        }
        dialog.setMessage(message);
        app.base.common.module.util.DialogHelper.showSafely(dialog);
    }

    public static void dismiss() {
        app.base.common.module.util.DialogHelper.dismissSafely(dialog);
        // Clearing the field lets the next show build a dialog for a new context.
        dialog=null;
    }
}
