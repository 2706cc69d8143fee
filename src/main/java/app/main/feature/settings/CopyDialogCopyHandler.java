/*
 * Click handler for the copy dialog's secondary text: it sends a job request, then copies the
 * second option to the clipboard through CopyDialog's accessor. The request goes out before
 * copyToClipboard's fast-click check, so a tap that check drops is still reported.
 */
package app.main.feature.settings;

import android.app.Dialog;
import android.view.View;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import app.sdk.core.runtime.jobs.JobRequest;
import tll.rtle.rtle.support.StringDecoder;

public final class CopyDialogCopyHandler extends Lambda implements Function1 {
    /**
     * The captured dialog and options are the ones built together in CopyDialog's lazy block.
     */
    public final CopyDialog this$0;
    public final Dialog $this_apply;
    public final List<String> $options;

    public CopyDialogCopyHandler(CopyDialog copyDialog, Dialog dialog, List<String> list) {
        super(1);
        this.this$0 = copyDialog;
        this.$this_apply = dialog;
        this.$options = list;
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    public final void onClick(View it) {
        JobRequest jobRequest = new JobRequest();
        jobRequest.setName(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        jobRequest.setBody(StringDecoder.decode(new byte[]{}, new byte[]{}));
        jobRequest.build().send();
        CopyDialog.access$copyToClipboard(this.this$0, this.$this_apply.getContext(), this.$options.get(1));
    }
}
