/*
 * Dialog that shows a given content view without a title, cancels on outside touch, and applies
 * its own size, dim and transparent background on each show. It shows only when its context is an
 * Activity that is neither finishing nor destroyed. dismiss does nothing unless the dialog is
 * showing.
 */
package app.base.common.module.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import kotlin.jvm.internal.DefaultConstructorMarker;

public class PopupDialog extends Dialog {

    public final Context context;
    public final View contentView;
    public int width;
    public int height;
    public final float dimAmount;

    public PopupDialog(Context context, View contentView, int width, int height, int themeResId, float dimAmount) {
        super(context, themeResId);
        this.context = context;
        this.contentView = contentView;
        this.width = width;
        this.height = height;
        this.dimAmount = dimAmount;
        setupWindow();
    }

    // 带默认参数的构造：宽高默认 WRAP_CONTENT，主题默认 0，遮罩默认 0.7
    public PopupDialog(Context context, View contentView, int width, int height, int themeResId, float dimAmount,
                       int mask, DefaultConstructorMarker marker) {
        // Example: mask 0x2C (bits 4, 8 and 0x20) gives WRAP_CONTENT (-2) width and height and dim
        // 0.7, while keeping the given theme.
        this(context, contentView, (mask & 4) != 0 ? -2 : width, (mask & 8) != 0 ? -2 : height,
                (mask & 0x10) != 0 ? 0 : themeResId, (mask & 0x20) != 0 ? 0.7F : dimAmount);
    }

    public final void setupWindow() {
        // The title feature must be requested before setContentView adds content, which is why
        // this order is kept and why the constructor calls this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);
        setContentView(contentView);
    }

    @Override
    public void show() {
        Activity ownerActivity = null;
        if (context instanceof Activity) {
            ownerActivity = (Activity)context;
        }
        if (ownerActivity == null) {
            return;
        }
        if (ownerActivity.isFinishing() || ownerActivity.isDestroyed()) {
            return;
        }
        // If it is already showing, it is dismissed and then shown again with the current width,
        // height and dim.
        if (isShowing()) {
            dismiss();
        }
        Window window = getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.dimAmount = dimAmount;
        lp.width = width;
        lp.height = height;
        window.setAttributes(lp);
        super.show();
    }

    @Override
    public void dismiss() {
        try {
            if (isShowing()) {
                super.dismiss();
            }
        } catch (Exception e) {
        }
    }

}
