/*
 * Holds typed references to the views of one inflated item: a ConstraintLayout root, a FrameLayout
 * container, an image and a text. inflate creates the layout and passes it to bind, which looks up
 * each child by id. bind builds the binding only when all three children are found. The structure
 * matches FrameImageBinding except for the layout that is inflated.
 */
package tll.rtle.rtle.ipRdpl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.weather.core.ui.LayoutIds;
import app.weather.core.ui.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class FrameImageAltBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout frameContainer;

    /**
     * This field is found under ViewIds.iconImage, and labelText under ViewIds.titleText.
     */
    @NonNull
    public final ImageView frameImage;

    @NonNull
    public final TextView labelText;

    public FrameImageAltBinding(@NonNull ConstraintLayout rootView,
                              @NonNull FrameLayout frameContainer,
                              @NonNull ImageView frameImage,
                              @NonNull TextView labelText) {
        this.rootView = rootView;
        this.frameContainer = frameContainer;
        this.frameImage = frameImage;
        this.labelText = labelText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameImageAltBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent and without attaching, so the root gets no layout params from
        // a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameImageAltBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is never asked to attach. The parent only supplies layout params, and
        // attaching happens through addView below.
        View root = inflater.inflate(LayoutIds.frameImageAltItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameImageAltBinding bind(@NonNull View view) {
        // id always holds the last id looked up, so when a lookup fails the message below names
        // the first view that was not found.
        int id = ViewIds.frameContainer;
        FrameLayout frameContainer = view.findViewById(id);
        if (frameContainer != null) {
            id = ViewIds.iconImage;
            ImageView frameImage = view.findViewById(id);
            if (frameImage != null) {
                id = ViewIds.titleText;
                TextView labelText = view.findViewById(id);
                if (labelText != null) {
                    // The cast throws ClassCastException if the layout root is not a
                    // ConstraintLayout.
                    return new FrameImageAltBinding((ConstraintLayout) view, frameContainer, frameImage, labelText);
                }
            }
        }
        String missingId = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
