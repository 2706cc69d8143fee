/*
 * Shows a centered, non-cancelable dialog offering two options read from a string feature flag,
 * and copies the second option to the clipboard. The Dialog is built lazily on the first show or
 * getDialog call and then reused, so its build work, including the analytics event, runs once per
 * CopyDialog. The click handlers reach back through the static access$ methods into
 * copyToClipboard, which drops rapid repeat taps, writes a plain-text clip and shows a toast.
 */
package app.main.feature.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.Window;

import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;
import kotlin.collections.CollectionsKt;
import kotlin.LazyKt;

import app.base.common.module.util.ToastHelper;
import common.toolkit.ui.click.ClickUtils;

import app.sdk.core.runtime.jobs.EventParams;
import core.app.ui.web.click.ClickGuard;
import app.client.core.ui.databinding.ConstraintImageBinding;
import modules.services.api.contract.FeatureFlags;
import tll.rtle.rtle.support.StringDecoder;

public final class CopyDialog {
    public final Activity activity;
    /**
     * Holds the Lazy that builds and caches the Dialog; only getDialog reads it.
     */
    public final Lazy dialogLazy;

    public CopyDialog(Activity activity) {
        this.activity = activity;
        this.dialogLazy = LazyKt.lazy(new Function0<Dialog>() {
            @Override
            public Dialog invoke() {
                final Dialog dialog = new Dialog(CopyDialog.access$getActivity$p(CopyDialog.this), StyleIds.dialogTheme);
                final CopyDialog copyDialog = CopyDialog.this;
                // With both cancel paths off, the back key and outside taps leave it open; of the
                // click handlers set below, only the one on the close image dismisses it.
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
                Window window = dialog.getWindow();
                if (window != null) {
                    // 17 is Gravity.CENTER, centering the window on both axes.
                    window.setGravity(17);
                }
                EventParams eventParams = new EventParams();
                eventParams.setMedium(StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                eventParams.build().send();
                String s = FeatureFlags.COMPANION.get().getStringFlag().getValue().value;
                // The flag must split into exactly two parts, else the default options are used
                Object result;
                try {
                    // Splits case-sensitively with no limit: a flag holding exactly one separator
                    // gives two parts, e.g. "a" + separator + "b" gives [a, b]; no separator gives
                    // one part and two separators give three, and both fail the size check below.
                    List list = StringsKt.split(s, new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})}, false, 0);
                    result = list;
                    if (list.size() != 2) {
                        String s2 = StringDecoder.decode(new byte[]{},
                                new byte[]{});
                        throw new IllegalStateException(s2.toString());
                    }
                } catch (Throwable e) {
                    // A split error and a wrong part count land here alike and become a Result
                    // failure.
                    result = kotlin.ResultKt.createFailure(e);
                }
                List defaultOptions = CollectionsKt.listOf(new String[]{});
                List options = (List) (result instanceof kotlin.Result.Failure ? defaultOptions : result);
                ConstraintImageBinding binding = ConstraintImageBinding.inflate(LayoutInflater.from(dialog.getContext()));
                // Index 0 is only displayed; index 1 is displayed and is also what both copy
                // handlers copy.
                binding.primaryText.setText((CharSequence) options.get(0));
                ClickUtils.setDebouncedClick$default(binding.tertiaryText, 0L, new CopyDialogQuickCopyHandler(copyDialog, dialog, options), 1, null);
                ClickUtils.setDebouncedClick$default(binding.secondaryText, 0L, new CopyDialogCopyHandler(copyDialog, dialog, options), 1, null);

                binding.secondaryText.setText((CharSequence) options.get(1));
                ClickUtils.setDebouncedClick$default(binding.image, 0L, new CopyDialogDismissHandler(dialog), 1, null);
                Window contentWindow = dialog.getWindow();
                if (contentWindow != null) {
                    contentWindow.setContentView(binding.getRoot());
                }
                Window layoutWindow = dialog.getWindow();
                if (layoutWindow != null) {
                    // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, height fitted to
                    // the content.
                    layoutWindow.setLayout(-1, -2);
                }
                return dialog;
            }
        });
    }

    /**
     * Static accessor the lazy builder uses to get the activity as the dialog's context.
     */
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
        // A rapid repeat tap returns here before touching the clipboard, so there is no second
        // copy or toast.
        if (ClickGuard.INSTANCE.isFastClick()) {
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        ClipData clipData = ClipData.newPlainText(StringDecoder.decode(new byte[]{}, new byte[]{}), text);
        clipboardManager.setPrimaryClip(clipData);
        ToastHelper.showResText(context, StringIds.string1, 0);
    }
}
