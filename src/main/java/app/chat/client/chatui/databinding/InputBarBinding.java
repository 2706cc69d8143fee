/*
 * Holds typed references to the views of the layout LayoutIds.contentLayout, whose root is a
 * LinearLayout with three child views looked up by id. inflate builds the view tree, adds it to
 * the parent if asked, then hands it to bind. bind finds each child and fails fast, naming the
 * first id it cannot find.
 */
package app.chat.client.chatui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.viewbinding.ViewBinding;

import tll.rtle.rtle.chatui.LayoutIds;
import app.chat.client.chatui.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class InputBarBinding implements ViewBinding {
    public final LinearLayout root;

    public final AppCompatButton sendButton;
    public final AppCompatEditText inputField;
    public final FrameLayout container;

    public InputBarBinding(LinearLayout root, AppCompatButton sendButton, AppCompatEditText inputField,
                            FrameLayout container) {
        this.root = root;
        this.sendButton = sendButton;
        this.inputField = inputField;
        this.container = container;
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }

    public static InputBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static InputBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false and adding the view afterwards lets the parent
        // supply layout params, while bind always receives the inflated root rather than the
        // parent.
        View root = inflater.inflate(LayoutIds.contentLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static InputBarBinding bind(View rootView) {
        int id;
        // Each lookup sets id first, so a break leaves id holding the missing view's resource id,
        // which the exception message reports through getResourceName.
        missingId: {
            id = ViewIds.sendButton;
            AppCompatButton sendButton = rootView.findViewById(id);
            if (sendButton == null) {
                break missingId;
            }

            id = ViewIds.sendingView;
            AppCompatEditText inputField = rootView.findViewById(id);
            if (inputField == null) {
                break missingId;
            }

            id = ViewIds.retryView;
            FrameLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with ClassCastException.
            return new InputBarBinding((LinearLayout) rootView, sendButton, inputField, container);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {})
                .concat(missingId));
    }
}
