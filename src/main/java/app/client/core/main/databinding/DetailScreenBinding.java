/*
 * Holds the views of one inflated screen. bind looks up each view in the root by the ids in
 * app.weather.core.ui.ViewIds and casts it to its type. inflate first inflates the layout
 * app.weather.core.ui.LayoutIds.detailScreen and then binds it. The nested Header groups the
 * header row view with its two icons.
 */
package app.client.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.weather.core.ui.LayoutIds;
import app.weather.core.ui.ViewIds;

/** View binding of the per-city weather page (layout weather_detail_screen). */
public final class DetailScreenBinding implements ViewBinding {
    public final FrameLayout rootView;
    public final ConstraintLayout container;
    public final RecyclerView list;
    public final Header header;

    public DetailScreenBinding(FrameLayout rootView, ConstraintLayout container, RecyclerView list, Header header) {
        this.rootView = rootView;
        this.container = container;
        this.list = list;
        this.header = header;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static DetailScreenBinding inflate(LayoutInflater inflater) {
        // No parent is passed, so the root gets no layout params from a container and is not
        // attached to anything.
        return bind(inflater.inflate(LayoutIds.detailScreen, null, false));
    }

    /**
     * The root must be a FrameLayout. An id missing from the layout leaves a null field, and a
     * view of another type throws ClassCastException.
     */
    public static DetailScreenBinding bind(View root) {
        View headerRoot = root.findViewById(ViewIds.detailHeader);
        // Both icons are looked up in the whole root, not inside headerRoot, so they need not be
        // children of the header view.
        Header header = new Header(headerRoot, (ImageView) root.findViewById(ViewIds.detailWeatherIcon),
                (ImageView) root.findViewById(ViewIds.detailMenuIcon));
        return new DetailScreenBinding((FrameLayout) root, (ConstraintLayout) root.findViewById(ViewIds.detailContainer),
                (RecyclerView) root.findViewById(ViewIds.detailList), header);
    }

    /** The header row above the card list. */
    public static final class Header {
        public final View rootView;
        public final ImageView weatherIcon;
        public final ImageView menuIcon;

        public Header(View rootView, ImageView weatherIcon, ImageView menuIcon) {
            this.rootView = rootView;
            this.weatherIcon = weatherIcon;
            this.menuIcon = menuIcon;
        }
    }
}
