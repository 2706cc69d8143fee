/*
 * Holds typed references to the views of the city item layout so callers avoid repeated lookups.
 * Both inflate overloads build the view tree from LayoutIds.itemCity and hand it to bind. bind
 * looks up each child by its ViewIds constant in a fixed order and stops at the first one that is
 * absent. An instance never changes: every field is final and set once by the constructor.
 */
package app.client.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tll.rtle.rtle.support.StringDecoder;
import app.client.core.main.LayoutIds;
import app.client.core.main.ViewIds;

public final class CityItemBinding implements androidx.viewbinding.ViewBinding {
    /**
     * bind casts the inflated root to ConstraintLayout, so changing the layout's outer element to
     * another class makes bind throw ClassCastException.
     */
    public final ConstraintLayout rootView;

    public final LinearLayout itemContainer;

    public final TextView itemTitle;

    public final ImageView itemIcon;

    public final ImageView itemBadge;

    public final ImageView itemMark;

    public final ImageView itemFlag;

    public final ImageView itemIndicator;

    public final ImageView itemArrow;

    public final TextView itemSubtitle;

    public final TextView itemDetail;

    /**
     * Takes views that bind has already resolved and does no null checks of its own, so a direct
     * caller has to pass non-null views for the fields to be usable.
     */
    public CityItemBinding(ConstraintLayout rootView, LinearLayout itemContainer,
                           TextView itemTitle, ImageView itemIcon, ImageView itemBadge,
                           ImageView itemMark, ImageView itemFlag, ImageView itemIndicator,
                           ImageView itemArrow, TextView itemSubtitle, TextView itemDetail) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.itemTitle = itemTitle;
        this.itemIcon = itemIcon;
        this.itemBadge = itemBadge;
        this.itemMark = itemMark;
        this.itemFlag = itemFlag;
        this.itemIndicator = itemIndicator;
        this.itemArrow = itemArrow;
        this.itemSubtitle = itemSubtitle;
        this.itemDetail = itemDetail;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root gets no layout params derived from a container and is not attached
     * anywhere.
     */
    public static CityItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The inflater always gets false for attach, so it uses parent only to build layout params for
     * the root. addView then attaches the root when attachToParent is true, and that needs a
     * non-null parent or it throws NullPointerException.
     */
    public static CityItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.itemCity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The labeled block lets any failed lookup jump straight to the error path while id still
     * holds the last id tried. Example: if itemTitle is absent, id equals ViewIds.itemTitle at the
     * break, so the exception names that view and the eight lookups after it never run.
     */
    public static CityItemBinding bind(View rootView) {
        // Set just before each lookup so it always names the view whose lookup ran most recently.
        int id;
        missingId:
        {
            id = ViewIds.itemContainer;
            LinearLayout itemContainer = rootView.findViewById(id);
            if (itemContainer == null) {
                break missingId;
            }

            id = ViewIds.itemTitle;
            TextView itemTitle = rootView.findViewById(id);
            if (itemTitle == null) {
                break missingId;
            }

            id = ViewIds.itemIcon;
            ImageView itemIcon = rootView.findViewById(id);
            if (itemIcon == null) {
                break missingId;
            }

            id = ViewIds.itemBadge;
            ImageView itemBadge = rootView.findViewById(id);
            if (itemBadge == null) {
                break missingId;
            }

            id = ViewIds.itemMark;
            ImageView itemMark = rootView.findViewById(id);
            if (itemMark == null) {
                break missingId;
            }

            id = ViewIds.itemFlag;
            ImageView itemFlag = rootView.findViewById(id);
            if (itemFlag == null) {
                break missingId;
            }

            id = ViewIds.itemIndicator;
            ImageView itemIndicator = rootView.findViewById(id);
            if (itemIndicator == null) {
                break missingId;
            }

            id = ViewIds.itemArrow;
            ImageView itemArrow = rootView.findViewById(id);
            if (itemArrow == null) {
                break missingId;
            }

            id = ViewIds.itemSubtitle;
            TextView itemSubtitle = rootView.findViewById(id);
            if (itemSubtitle == null) {
                break missingId;
            }

            id = ViewIds.itemDetail;
            TextView itemDetail = rootView.findViewById(id);
            if (itemDetail == null) {
                break missingId;
            }

            // Reached only when all ten child lookups succeed; the cast also requires the root
            // itself to be a ConstraintLayout.
            return new CityItemBinding((ConstraintLayout) rootView, itemContainer, itemTitle, itemIcon,
                    itemBadge, itemMark, itemFlag, itemIndicator, itemArrow, itemSubtitle, itemDetail);
        }
        // a required view is missing from the layout
        String missingId = rootView.getResources().getResourceName(id);
        // The message is this decoded prefix followed by the full resource name from
        // getResourceName, which has the form package:type/entry.
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Throwing instead of returning null means callers never receive a partly bound object.
        throw new NullPointerException(prefix.concat(missingId));
    }
}
