/*
 * Binds a three-text item layout under a ConstraintLayout root. inflate creates the threeTextItem
 * layout and passes it to bind. bind looks up the headline, subtitle and caption ids in order and
 * builds the binding only when all three exist. Only the three-argument inflate is provided.
 */
package tll.rtle.rtle.ipRdpl.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import app.weather.core.ui.LayoutIds;
import app.weather.core.ui.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class ThreeTextBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    public final TextView titleView, subtitleView, footerView;

    public ThreeTextBinding(@NonNull ConstraintLayout rootView,
                            @NonNull TextView title,
                            @NonNull TextView subtitle,
                            @NonNull TextView footer) {
        this.rootView = rootView;
        this.titleView = title;
        this.subtitleView = subtitle;
        this.footerView = footer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ThreeTextBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // The root is always inflated unattached and added to the parent afterwards only if
        // requested.
        View root = inflater.inflate(LayoutIds.threeTextItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ThreeTextBinding bind(@NonNull View view) {
        // id is updated before each lookup so the thrown message names the first missing view.
        int id = ViewIds.headlineText;
        TextView title = view.findViewById(id);
        if (title != null) {
            id = ViewIds.subtitleText;
            TextView subtitle = view.findViewById(id);
            if (subtitle != null) {
                id = ViewIds.captionText;
                TextView footer = view.findViewById(id);
                if (footer != null) {
                    // The cast throws ClassCastException if the layout root is not a
                    // ConstraintLayout.
                    return new ThreeTextBinding((ConstraintLayout) view, title, subtitle, footer);
                }
            }
        }
        // The message is a decoded text followed by the resource name of the missing id.
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missing));
    }
}
