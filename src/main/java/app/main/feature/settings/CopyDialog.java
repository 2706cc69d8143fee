package app.main.feature.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import java.util.List;

import plaao.dR_2;
import plaao.taara.rdRe.rtle;
import plaao.tdidollr.reariitr_2;
import plaao.tll.plaao_2;
import plaao.velneria_2;
import plaao.tttldRrrp_2;

import utils.ui.core.impl.UploadResponse;
import utils.view.click.debounce.ViewClickKt;

import app.sdk.core.runtime.jobs.EventParams;
import app.base.core.report.security.check.SecurityChecks;
import app.modules.launch.startup.settings.StringKey;
import app.client.core.ui.databinding.ConstraintImageBinding;
import modules.services.api.contract.FeatureFlags;
import tll.rtle.rtle.support.StringDecoder;

public final class CopyDialog {
    public final Activity activity;
    public final dR_2 dialogLazy;

    public CopyDialog(Activity activity) {
        this.activity = activity;
        this.dialogLazy = tttldRrrp_2.lrptl(new rtle<Dialog>() {
            @Override
            public Dialog invoke() {
                final Dialog dialog = new Dialog(CopyDialog.access$getActivity$p(CopyDialog.this), StyleIds.dialogTheme);
                final CopyDialog copyDialog = CopyDialog.this;
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    window.setGravity(17);
                }
                EventParams eventParams = new EventParams();
                eventParams.setMedium(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                eventParams.build().send();
                String s = ((StringKey) FeatureFlags.Companion.getInstance().getConfig().getWhitePackageFlag()).getValue();
                // The flag must split into exactly two parts, else the default options are used
                Object result;
                try {
                    List list = reariitr_2.patalld(s, new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})}, false, 0, 6, null);
                    result = list;
                    if (list.size() != 2) {
                        String s2 = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        throw new IllegalStateException(s2.toString());
                    }
                    plaao.al_2.rtle(result);
                } catch (Throwable e) {
                    result = velneria_2.rtle(e);
                    plaao.al_2.rtle(result);
                }
                List defaultOptions = plaao_2.renromex(new String[]{});
                List options = (List) (plaao.al_2.rdRe(result) ? defaultOptions : result);
                ConstraintImageBinding binding = ConstraintImageBinding.inflate(LayoutInflater.from(dialog.getContext()));
                binding.contentView.setText((CharSequence) options.get(0));
                ViewClickKt.setOnDebouncedClickListener$default(binding.footerView, 0L, new CopyDialogQuickCopyHandler(copyDialog, dialog, options), 1, null);
                ViewClickKt.setOnDebouncedClickListener$default(binding.titleView, 0L, new CopyDialogCopyHandler(copyDialog, dialog, options), 1, null);

                binding.titleView.setText((CharSequence) options.get(1));
                ViewClickKt.setOnDebouncedClickListener$default(binding.image, 0L, new CopyDialogDismissHandler(dialog), 1, null);
                Window contentWindow = dialog.getWindow();
                if (contentWindow != null) {
                    contentWindow.setContentView(binding.getRoot());
                }
                Window layoutWindow = dialog.getWindow();
                if (layoutWindow != null) {
                    layoutWindow.setLayout(-1, -2);
                }
                return dialog;
            }
        });
    }

    public static final Activity access$getActivity$p(CopyDialog copyDialog) {
        return copyDialog.activity;
    }

    public static final void access$copyToClipboard(CopyDialog copyDialog, Context context, String text) {
        copyDialog.copyToClipboard(context, text);
    }

    public final void show() {
        getDialog().show();
    }

    public final Dialog getDialog() {
        return (Dialog) this.dialogLazy.getValue();
    }

    public final void copyToClipboard(Context context, String text) {
        if (SecurityChecks.isRestricted(context)) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        clipboardManager.setPrimaryClip(clipData);
        UploadResponse.showToast(StringIds.string1);
    }
}
