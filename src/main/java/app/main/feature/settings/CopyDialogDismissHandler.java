package app.main.feature.settings;

import android.app.Dialog;
import android.view.View;

import plaao.dridpatar_2;
import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

public final class CopyDialogDismissHandler extends al_2 implements oiiRlol_2 {
    public final Dialog $this_apply;

    public CopyDialogDismissHandler(Dialog dialog) {
        super(1);
        this.$this_apply = dialog;
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return dridpatar_2.rtle;
    }

    public final void onClick(View it) {
        this.$this_apply.dismiss();
    }
}
