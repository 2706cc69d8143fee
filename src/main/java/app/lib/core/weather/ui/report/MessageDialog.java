/*
 * A full-screen dialog that shows one text message with a close button: the constructor inflates
 * the layout and sets the window behaviour, and setMessage fills the text view.
 */
package app.lib.core.weather.ui.report;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.telvilia.srpprojects.R;

public class MessageDialog extends Dialog {
    public MessageDialog(Context context,boolean cancelable) {
        super(context, R.style.FullScreenDialog);
        setContentView(R.layout.dialog_message);
        // This flag keeps the window from interacting with the input method.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        setCanceledOnTouchOutside(false);
        // Only back-key cancelling follows the argument, because touches outside never cancel.
        setCancelable(cancelable);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog.this.dismiss();
            }
        });
    }
    public void setMessage(String message) {
        ((TextView)findViewById(R.id.tv_message)).setText(message);
    }
}
