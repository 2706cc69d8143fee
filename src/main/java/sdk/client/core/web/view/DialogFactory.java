/*
 * Builds and shows a non-cancelable alert dialog with a title, a message and up to two buttons,
 * and returns it so the caller can dismiss it.
 */
package sdk.client.core.web.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows the web container's alert dialogs.
 */
public final class DialogFactory {

    private DialogFactory() {
    }

    public static AlertDialog showDialog(Activity activity, String title, String message,
                                         String positiveText, DialogInterface.OnClickListener positive,
                                         String negativeText, DialogInterface.OnClickListener negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setCancelable(false);
        // A null label leaves that button out.
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, positive);
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negative);
        }
        // A finishing activity gets no dialog, and the caller gets null instead, so callers must
        // handle a null return.
        if (activity.isFinishing()) {
            return null;
        }
        return builder.show();
    }
}
