/*
 * Builds the startup dialog as a Kotlin Function0, so LazyDialog can call it once, on first use.
 * invoke() sets up a QMUI custom builder over layout cu, and its onAfterCreate hook fills the
 * views once the dialog exists: a text line, a styled message with two links to web pages, and two
 * buttons. Each button closes the dialog and then runs the positive or negative callback given to
 * the constructor. Back presses and outside taps are turned off, so these buttons are the only way
 * to close it.
 */
package app.startup.splash.support.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.SpanUtils;
import com.qmuiteam.qmui.widget.roundwidget.QMUIRoundButton;
import com.telvilia.srpprojects.R;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.blankj.utilcode.util.AppUtils;
import app.util.system.runtime.ipRdpl_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.feature.web.main.WebLauncher;
import tll.rtle.rtle.support.StringDecoder;

public final class DialogCreator extends Lambda<QMUIDialog> implements Function0<QMUIDialog> {
    private final ComponentActivity activity;
    private final Function0<Unit> positiveAction;
    private final Function0<Unit> negativeAction;

    public DialogCreator(final ComponentActivity activity, final Function0<Unit> positiveAction, final Function0<Unit> negativeAction) {
        // The arity of 0 matches Function0, whose invoke takes no arguments.
        super(0);
        this.activity = activity;
        this.positiveAction = positiveAction;
        this.negativeAction = negativeAction;
    }

    @Override
    public final QMUIDialog invoke() {
        final QMUIDialog.CustomDialogBuilder builder = new QMUIDialog.CustomDialogBuilder(this.activity) {

            @Override
            protected View onCreateTitle(final QMUIDialog dialog, final QMUIDialogView tag, final Context context) {
                // Returning null leaves out the title bar, so all content comes from the custom
                // layout.
                return null;
            }

            @Override
            protected void onAfterCreate(final QMUIDialog dialog, final QMUIDialogRootLayout holder, final Context context) {
                // Each optional view is null-checked, so a layout without one of these ids skips
                // that step instead of failing.
                final TextView tvUserId = (TextView) dialog.findViewById(R.id.vf);
                if (tvUserId != null) {
                    tvUserId.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // 拼接说明文字，其中两段可点击
                final SpanUtils s = SpanUtils.with((TextView) dialog.findViewById(R.id.tj));
                // Every segment uses size 13 with the sp flag set, so the text follows the user's
                // font scale. Plain segments share one color and the two links share another.
                s.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + AppUtils.getAppName() + StringDecoder.decode(new byte[]{}, new byte[]{})).setForegroundColor(ContextCompat.getColor(context, R.color.b8)).setFontSize(13, true);
                s.append(StringDecoder.decode(new byte[]{}, new byte[]{})).setForegroundColor(ContextCompat.getColor(context, R.color.b8)).setFontSize(13, true);
                // Tapping this segment opens the primary page through WebLauncher. The false flag
                // keeps the link from being underlined.
                s.append(StringDecoder.decode(new byte[]{}, new byte[]{})).setClickSpan(ContextCompat.getColor(context, R.color.k6), false, (it) -> {
                    WebLauncher.applyPrimary(context);
                }).setFontSize(13, true);
                s.append(StringDecoder.decode(new byte[]{}, new byte[]{})).setForegroundColor(ContextCompat.getColor(context, R.color.b8)).setFontSize(13, true);
                s.append(StringDecoder.decode(new byte[]{}, new byte[]{})).setClickSpan(ContextCompat.getColor(context, R.color.k6), false, (it) -> {
                    WebLauncher.applySecondary(context);
                }).setFontSize(13, true).appendLine();
                s.append(StringDecoder.decode(new byte[]{}, new byte[]{})).setForegroundColor(ContextCompat.getColor(context, R.color.b8)).setFontSize(13, true);
                // Nothing is shown until create() runs, because it writes the assembled text into
                // the view passed to with().
                s.create();
                final Button pos = (QMUIRoundButton) dialog.findViewById(R.id.d0);
                if (pos != null) {
                    pos.setText(R.string.a5);
                }

                if (pos != null) {
                    pos.setOnClickListener((new ipRdpl_2() {
                        @Override
                        public void rdRe(final View v) {
                            // Dismissing first means the dialog is already closed even if the
                            // callback throws or opens another screen.
                            dialog.dismiss();
                            DialogCreator.this.positiveAction.invoke();
                        }
                    }));
                }

                final Button neg = (QMUIRoundButton) dialog.findViewById(R.id.d2);
                if (neg != null) {
                    neg.setText(R.string.eq);
                }

                if (neg != null) {
                    neg.setOnClickListener((new ipRdpl_2() {
                        @Override
                        public void rdRe(final View v) {
                            dialog.dismiss();
                            // The negative path follows the same order: close the dialog, then run
                            // the callback.
                            DialogCreator.this.negativeAction.invoke();
                        }
                    }));
                }

            }

            @Override
            protected View onCreateOperatorLayout(final QMUIDialog dialog, final QMUIDialogView tag, final Context context) {
                // Returning null drops the builder's default action row; the two buttons come from
                // the layout instead.
                return null;
            }
        };
        builder.setLayout(R.layout.cu);
        // With both cancel flags off, back presses and outside taps leave the dialog open, so one
        // of the two buttons must be pressed.
        builder.setCancelable(false);
        builder.setCanceledOnTouchOutside(false);
        // create(style) builds the dialog, and the onAfterCreate hook above runs as part of this
        // call.
        return builder.create(R.style.gn);
    }
}
