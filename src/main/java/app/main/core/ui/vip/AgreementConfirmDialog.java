/*
 * Shows a yes/no alert asking the user to accept the membership agreement, and runs onAgree only
 * when the positive button is pressed.
 */
package app.main.core.ui.vip;

import android.app.AlertDialog;
import android.content.Context;

import com.telvilia.srpprojects.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Asks to accept the membership agreement before buying; on yes runs the purchase. */
public final class AgreementConfirmDialog {
    private final Context context;
    private final Function0<Unit> onAgree;

    public AgreementConfirmDialog(Context context, Function0<Unit> onAgree) {
        this.context = context;
        this.onAgree = onAgree;
    }

    public final void show() {
        // The negative button has no listener, so it only dismisses the dialog; each dialog shown
        // can run onAgree once, on its positive tap.
        new AlertDialog.Builder(context)
                .setMessage(R.string.vip_agreement_confirm)
                .setPositiveButton(R.string.vip_agree, (dialog, which) -> onAgree.invoke())
                .setNegativeButton(R.string.vip_cancel, null)
                .show();
    }
}
