/*
 * Wraps a prebuilt view in a dialog: the constructor fixes how the dialog can be cancelled, and
 * onCreate attaches the view and sizes the window.
 */
package app.core.main.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/** A dialog that shows one content view, full width, cancelable or not. */
public class BaseDialog extends Dialog {
    private final View contentView;

    public BaseDialog(Context context, View contentView, boolean cancelable) {
        super(context);
        this.contentView = contentView;
        setCancelable(cancelable);
        // Touching outside follows the same flag, so a non-cancelable dialog ignores both the back
        // key and outside taps.
        setCanceledOnTouchOutside(cancelable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before setContentView, or Android throws an
        // AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A view can have only one parent; detaching it from an earlier parent lets the same view
        // be shown again in a new dialog.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            // The transparent background lets the content view's own shape show; MATCH_PARENT
            // width spans the screen and WRAP_CONTENT height fits the content.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
