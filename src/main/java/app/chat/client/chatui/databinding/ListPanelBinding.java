/*
 * Holds typed references to the views of the layout LayoutIds.headerLayout, whose root is a
 * ConstraintLayout. inflate creates the tree, adds it to the given parent if asked, and passes it
 * to bind. bind looks up four children by id in a fixed order and throws a NullPointerException
 * naming the first one that is absent. Once bind returns, every field is non-null.
 */
package app.chat.client.chatui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import tll.rtle.rtle.chatui.LayoutIds;
import app.chat.client.chatui.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class ListPanelBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final AppCompatEditText editText;

    public final ConstraintLayout container;

    public final AppCompatImageView imageView;

    /**
     * Refers to the same object as root; bind assigns both from the one root view.
     */
    public final ConstraintLayout rootLayout;

    public final RecyclerView recyclerView;

    public ListPanelBinding(ConstraintLayout root, AppCompatEditText editText,
            ConstraintLayout container, AppCompatImageView imageView,
            ConstraintLayout rootLayout, RecyclerView recyclerView) {
        this.root = root;
        this.editText = editText;
        this.container = container;
        this.imageView = imageView;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

    public static ListPanelBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ListPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With a non-null parent and attachToParent false, inflate returns the inflated root
        // rather than the parent, so bind gets the right view even when it is added below.
        View root = inflater.inflate(LayoutIds.headerLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ListPanelBinding bind(View rootView) {
        int id;
        missingId: {
            id = ViewIds.editText;
            AppCompatEditText editText = rootView.findViewById(id);
            if (editText == null) {
                break missingId;
            }

            id = ViewIds.containerView;
            ConstraintLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }

            id = ViewIds.imageView;
            AppCompatImageView imageView = rootView.findViewById(id);
            if (imageView == null) {
                break missingId;
            }

            // The root is not looked up by id, only cast. The cast comes before the RecyclerView
            // check, so a root of another type throws ClassCastException even when the
            // RecyclerView is also missing.
            ConstraintLayout rootLayout = (ConstraintLayout) rootView;

            id = ViewIds.recyclerView;

            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }

            return new ListPanelBinding((ConstraintLayout) rootView, editText, container,
                    imageView, rootLayout, recyclerView);
        }
        // Reached only through a break. For example, if the edit text and container lookups
        // succeed but the image view is absent, id still holds ViewIds.imageView.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[] {}, new byte[] {})
                .concat(missingId));
    }
}
