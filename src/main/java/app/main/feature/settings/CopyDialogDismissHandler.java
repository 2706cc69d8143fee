/*
 * Click handler for the copy dialog's close image that dismisses the captured dialog; since the
 * dialog is non-cancelable, this is its way out.
 */
package app.main.feature.settings;

import android.app.Dialog;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class CopyDialogDismissHandler extends Lambda implements Function1 {
    public final Dialog $this_apply;

    public CopyDialogDismissHandler(Dialog dialog) {
        super(1);
        this.$this_apply = dialog;
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    public final void onClick(View it) {
        this.$this_apply.dismiss();
    }
}
