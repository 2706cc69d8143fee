/*
 * Binds an item layout whose root is a FrameLayout to an icon, a ConstraintLayout data area, and
 * title, value and description texts. inflate creates the frameRootItem layout and passes it to
 * bind, which checks five ids in order and constructs the binding only when all are present. Only
 * the three-argument inflate exists, so callers must always give a parent, or null, and an attach
 * flag.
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

/**
 * 根布局 < FrameLayout >
 */
public final class FrameRootBinding implements ViewBinding {

    @NonNull
    public final FrameLayout rootView;

    public final ImageView ivIcon;
    public final ConstraintLayout lyDataBack;
    public final TextView tvTitle;
    public final TextView tvValue;
    public final TextView tvDescribe;

    public FrameRootBinding(@NonNull FrameLayout rootView,
                           @NonNull ImageView ivIcon,
                           @NonNull ConstraintLayout lyDataBack,
                           @NonNull TextView tvTitle,
                           @NonNull TextView tvValue,
                           @NonNull TextView tvDescribe) {
        this.rootView = rootView;
        this.ivIcon = ivIcon;
        this.lyDataBack = lyDataBack;
        this.tvTitle = tvTitle;
        this.tvValue = tvValue;
        this.tvDescribe = tvDescribe;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FrameRootBinding inflate(@NonNull LayoutInflater inflater,
                                        @Nullable ViewGroup parent,
                                        boolean attachToParent) {
        // Always inflates unattached, then adds the root to the parent only when attachToParent is
        // set.
        View root = inflater.inflate(LayoutIds.frameRootItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameRootBinding bind(@NonNull View view) {
        // Five lookups run in sequence; id is updated before each one so a failure reports the
        // view that was not found.
        int id = ViewIds.itemIcon;
        ImageView ivIcon = view.findViewById(id);
        if (ivIcon != null) {
            id = ViewIds.dataLayout;
            ConstraintLayout lyDataBack = view.findViewById(id);
            if (lyDataBack != null) {
                id = ViewIds.itemTitle;
                TextView tvTitle = view.findViewById(id);
                if (tvTitle != null) {
                    id = ViewIds.itemValue;
                    TextView tvValue = view.findViewById(id);
                    if (tvValue != null) {
                        id = ViewIds.itemDescription;
                        TextView tvDescribe = view.findViewById(id);
                        if (tvDescribe != null) {
                            // Here the root is cast to FrameLayout, not ConstraintLayout, so this
                            // binding throws ClassCastException for any other root type.
                            return new FrameRootBinding((FrameLayout) view, ivIcon, lyDataBack, tvTitle, tvValue, tvDescribe);
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException if the failing id has no resource
        // entry.
        String missing = view.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missing));
    }
}
