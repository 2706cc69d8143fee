/*
 * Adapts the QMUI dialog built by DialogCreator to the LoadingDialog interface and delays building
 * it until it is first needed. Through the Factory, other code creates one instance per activity
 * together with its two button callbacks.
 */
package app.startup.splash.support.dialog;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;

import com.qmuiteam.qmui.widget.dialog.QMUIDialog;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

import shell.ui.base.common.LoadingDialog;

public final class LazyDialog implements LoadingDialog {
    public static final Factory factory = new Factory(null);
    // 弹窗在首次使用时才创建
    public final Lazy lazyDialog;

    public LazyDialog(final ComponentActivity activity, final Function0<Unit> positiveAction, final Function0<Unit> negativeAction) {
        // kotlin.lazy defaults to synchronized mode, so DialogCreator.invoke runs at most once
        // even if threads race.
        this.lazyDialog = LazyKt.lazy(new DialogCreator(activity, positiveAction, negativeAction));
    }

    public final QMUIDialog getDialog() {
        return (QMUIDialog) this.lazyDialog.getValue();
    }

    @Override
    public void show() {
        getDialog().show();
    }

    @Override
    public void setOnShowListener(final DialogInterface.OnShowListener onShowListener) {
        getDialog().setOnShowListener(onShowListener);
    }

    @Override
    public boolean isShowing() {
        // Even this status check builds the dialog on first use, since every method goes through
        // getDialog.
        return getDialog().isShowing();
    }

    public static final class Factory implements LoadingDialog.Factory {
        public Factory() {
        }

        /**
         * This overload, taking Kotlin's DefaultConstructorMarker, only delegates to the
         * no-argument constructor; the static field passes null to it.
         */
        public Factory(final DefaultConstructorMarker marker) {
            this();
        }

        @Override
        public LoadingDialog create(final ComponentActivity activity, final Function0<Unit> positiveAction, final Function0<Unit> negativeAction) {
            return new LazyDialog(activity, positiveAction, negativeAction);
        }
    }
}
