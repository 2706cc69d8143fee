/*
 * Binds a toolbar view tree whose root is itself a ConstraintLayout, exposing its search bar,
 * icons and text views as final fields. Binding starts from a view that has already been inflated,
 * such as the included toolbar that MainPagerBinding.bind finds. Nine children are looked up by
 * ViewIds constants, and the first one missing ends binding with an exception that carries its
 * resource name.
 */
package app.client.core.main.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import defPackage.SearchBar;

import tll.rtle.rtle.support.StringDecoder;
import app.weather.core.ui.ViewIds;

public final class ToolbarBinding implements androidx.viewbinding.ViewBinding {

    public final ConstraintLayout rootView;

    /**
     * The same object as rootView: bind takes it by casting the root, not by a lookup.
     */
    public final ConstraintLayout toolbarLayout;

    /**
     * The view under ViewIds.toolbarSearchBar must be a SearchBar; any other type makes bind throw
     * ClassCastException at the assignment.
     */
    public final SearchBar searchBar;

    public final ImageView headerIcon;

    public final TextView toolbarTitle;

    public final ImageView backIcon;

    public final ImageView tintIcon;

    public final ImageView placeholder;

    public final TextView subtitleText;

    public final TextView statusText;

    public final TextView toolbarHint;

    /**
     * Several parameters land in fields with other names: toolbarSearchBar in searchBar,
     * toolbarStartIcon in headerIcon, toolbarEndIcon in backIcon, toolbarActionIcon in tintIcon,
     * toolbarExtraIcon in placeholder, toolbarSubtitle in subtitleText and toolbarLabel in
     * statusText.
     */
    public ToolbarBinding(ConstraintLayout rootView, ConstraintLayout toolbarLayout,
                          SearchBar toolbarSearchBar, ImageView toolbarStartIcon, TextView toolbarTitle,
                          ImageView toolbarEndIcon, ImageView toolbarActionIcon, ImageView toolbarExtraIcon,
                          TextView toolbarSubtitle, TextView toolbarLabel, TextView toolbarHint) {
        this.rootView = rootView;
        this.toolbarLayout = toolbarLayout;
        this.searchBar = toolbarSearchBar;
        this.headerIcon = toolbarStartIcon;
        this.toolbarTitle = toolbarTitle;
        this.backIcon = toolbarEndIcon;
        this.tintIcon = toolbarActionIcon;
        this.placeholder = toolbarExtraIcon;
        this.subtitleText = toolbarSubtitle;
        this.statusText = toolbarLabel;
        this.toolbarHint = toolbarHint;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Each lookup stores its id first, so a missing view breaks out with id naming it, and the
     * lookups after it never run.
     */
    public static ToolbarBinding bind(View rootView) {
        int id;
        missingId:
        {
            // The cast runs before any lookup, so a root that is not a ConstraintLayout fails with
            // ClassCastException before anything else is checked.
            ConstraintLayout toolbarLayout = (ConstraintLayout) rootView;

            id = ViewIds.toolbarSearchBar;
            SearchBar toolbarSearchBar = rootView.findViewById(id);
            if (toolbarSearchBar == null) {
                break missingId;
            }

            id = ViewIds.toolbarStartIcon;
            ImageView toolbarStartIcon = rootView.findViewById(id);
            if (toolbarStartIcon == null) {
                break missingId;
            }

            id = ViewIds.toolbarTitle;
            TextView toolbarTitle = rootView.findViewById(id);
            if (toolbarTitle == null) {
                break missingId;
            }

            id = ViewIds.toolbarEndIcon;
            ImageView toolbarEndIcon = rootView.findViewById(id);
            if (toolbarEndIcon == null) {
                break missingId;
            }

            id = ViewIds.toolbarActionIcon;
            ImageView toolbarActionIcon = rootView.findViewById(id);
            if (toolbarActionIcon == null) {
                break missingId;
            }

            id = ViewIds.toolbarExtraIcon;
            ImageView toolbarExtraIcon = rootView.findViewById(id);
            if (toolbarExtraIcon == null) {
                break missingId;
            }

            id = ViewIds.toolbarSubtitle;
            TextView toolbarSubtitle = rootView.findViewById(id);
            if (toolbarSubtitle == null) {
                break missingId;
            }

            id = ViewIds.toolbarLabel;
            TextView toolbarLabel = rootView.findViewById(id);
            if (toolbarLabel == null) {
                break missingId;
            }

            id = ViewIds.toolbarHint;
            TextView toolbarHint = rootView.findViewById(id);
            if (toolbarHint == null) {
                break missingId;
            }

            // Reached only when all nine lookups succeed; the root goes into both rootView and
            // toolbarLayout.
            return new ToolbarBinding((ConstraintLayout) rootView, toolbarLayout, toolbarSearchBar,
                    toolbarStartIcon, toolbarTitle, toolbarEndIcon, toolbarActionIcon, toolbarExtraIcon,
                    toolbarSubtitle, toolbarLabel, toolbarHint);
        }
        // a required view is missing from the layout
        String missingId = rootView.getResources().getResourceName(id);
        // The message joins this decoded prefix with the resource name of the id that failed.
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Thrown instead of returning null; from MainPagerBinding.bind, this exception passes up
        // through that method too.
        throw new NullPointerException(prefix.concat(missingId));
    }
}
