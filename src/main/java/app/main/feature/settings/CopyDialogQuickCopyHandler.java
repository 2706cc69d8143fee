package app.main.feature.settings;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import plaao.dridpatar_2;
import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

public final class CopyDialogQuickCopyHandler extends al_2 implements oiiRlol_2 {
    public final CopyDialog this$0;
    public final Dialog $this_apply;
    public final List<String> $options;

    public CopyDialogQuickCopyHandler(CopyDialog copyDialog, Dialog dialog, List<String> list) {
        super(1);
        this.this$0 = copyDialog;
        this.$this_apply = dialog;
        this.$options = list;
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return dridpatar_2.rtle;
    }

    public final void onClick(View it) {
        CopyDialog.access$copyToClipboard(this.this$0, this.$this_apply.getContext(), this.$options.get(1));
    }
}
