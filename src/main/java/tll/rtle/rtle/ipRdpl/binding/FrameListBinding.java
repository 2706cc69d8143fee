/*
 * Binds a list screen layout to typed fields: a back image, a RecyclerView, and title and footer
 * texts under a ConstraintLayout root. inflate creates the frameListLayout and passes it to bind.
 * bind checks four ids in sequence and builds the binding only when every one resolves; otherwise
 * it throws with the name of the first missing id.
 */
package tll.rtle.rtle.ipRdpl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.weather.core.ui.LayoutIds;
import app.weather.core.ui.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class FrameListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under ViewIds.iconImage, the same id the frame item bindings use for their image.
     */
    @NonNull
    public final ImageView backButton;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView footerText;

    public FrameListBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView backButton,
            @NonNull RecyclerView recyclerView,
            @NonNull TextView titleText,
            @NonNull TextView footerText) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.recyclerView = recyclerView;
        this.titleText = titleText;
        this.footerText = footerText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root keeps default layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FrameListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates unattached, then attaches with addView only when asked, so bind always receives
        // the layout root.
        View root = inflater.inflate(LayoutIds.frameListLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameListBinding bind(@NonNull View rootView) {
        // Lookups run in constructor order; id keeps the current one so the exception message can
        // name it.
        int id = ViewIds.iconImage;
        ImageView backButton = (ImageView) rootView.findViewById(id);
        if (backButton != null) {
            id = ViewIds.recyclerView;
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
            if (recyclerView != null) {
                id = ViewIds.titleText;
                TextView titleText = (TextView) rootView.findViewById(id);
                if (titleText != null) {
                    id = ViewIds.footerText;
                    TextView footerText = (TextView) rootView.findViewById(id);
                    if (footerText != null) {
                        // The cast throws ClassCastException if the layout root is not a
                        // ConstraintLayout.
                        return new FrameListBinding((ConstraintLayout) rootView, backButton, recyclerView, titleText, footerText);
                    }
                }
            }
        }
        // The message is a decoded text followed by the missing resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
    }
}
