/*
 * Resolves the search screen layout into typed fields. inflate creates the view tree from
 * LayoutIds.search and passes it to bind. bind finds thirteen children by ViewIds constants in a
 * fixed order and throws on the first one missing, naming it by its resource name. The root is
 * used twice, as rootView and as searchLayout, so the two fields point at one object.
 */
package app.client.core.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import tll.rtle.rtle.support.StringDecoder;
import app.client.core.main.LayoutIds;
import app.client.core.main.ViewIds;

public final class SearchBinding implements androidx.viewbinding.ViewBinding {
    /**
     * bind casts the root to ConstraintLayout, so the layout's outer element has to keep that
     * type.
     */
    public final ConstraintLayout rootView;

    /**
     * Found by id under the root, so it is a child and distinct from rootView even though it has
     * the same type.
     */
    public final ConstraintLayout searchBarLayout;

    public final ConstraintLayout searchInputLayout;

    /**
     * A lookup under this id that finds a view of another type makes bind throw ClassCastException
     * at the assignment.
     */
    public final EditText searchInput;

    public final ImageView searchBackIcon;

    public final ImageView searchClearIcon;

    public final ImageView searchLocateIcon;

    public final LinearLayout resultContainer;

    public final ProgressBar searchProgress;

    public final FrameLayout resultFrame;

    /**
     * Refers to the same object as rootView; bind assigns the root here instead of doing a lookup.
     */
    public final ConstraintLayout searchLayout;

    public final TextView searchTitle;

    public final TextView searchHint;

    public final TextView searchEmpty;

    public final View searchDivider;

    /**
     * The first and eleventh arguments receive the same root object from bind; a direct caller may
     * pass different views, and the fields then differ.
     */
    public SearchBinding(ConstraintLayout rootView, ConstraintLayout searchBarLayout,
                         ConstraintLayout searchInputLayout, EditText searchInput, ImageView searchBackIcon,
                         ImageView searchClearIcon, ImageView searchLocateIcon, LinearLayout resultContainer,
                         ProgressBar searchProgress, FrameLayout resultFrame, ConstraintLayout searchLayout,
                         TextView searchTitle, TextView searchHint, TextView searchEmpty,
                         View searchDivider) {
        this.rootView = rootView;
        this.searchBarLayout = searchBarLayout;
        this.searchInputLayout = searchInputLayout;
        this.searchInput = searchInput;
        this.searchBackIcon = searchBackIcon;
        this.searchClearIcon = searchClearIcon;
        this.searchLocateIcon = searchLocateIcon;
        this.resultContainer = resultContainer;
        this.searchProgress = searchProgress;
        this.resultFrame = resultFrame;
        this.searchLayout = searchLayout;
        this.searchTitle = searchTitle;
        this.searchHint = searchHint;
        this.searchEmpty = searchEmpty;
        this.searchDivider = searchDivider;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No parent means no container-derived layout params and no attachment.
     */
    public static SearchBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is used only to build layout params during inflation; addView attaches the root when
     * attachToParent is true and throws NullPointerException if parent is null.
     */
    public static SearchBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.search, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Records each id in id before its lookup, so the error path always reports the first missing
     * view. Example: with searchClearIcon absent, the break leaves id at ViewIds.searchClearIcon,
     * and searchLocateIcon and the later views are never looked up.
     */
    public static SearchBinding bind(View rootView) {
        // Holds the id of the lookup that ran most recently; it is read only on the error path.
        int id;
        missingId:
        {
            id = ViewIds.searchBarLayout;
            ConstraintLayout searchBarLayout = rootView.findViewById(id);
            if (searchBarLayout == null) {
                break missingId;
            }

            id = ViewIds.searchInputLayout;
            ConstraintLayout searchInputLayout = rootView.findViewById(id);
            if (searchInputLayout == null) {
                break missingId;
            }

            id = ViewIds.searchInput;
            EditText searchInput = rootView.findViewById(id);
            if (searchInput == null) {
                break missingId;
            }

            id = ViewIds.searchBackIcon;
            ImageView searchBackIcon = rootView.findViewById(id);
            if (searchBackIcon == null) {
                break missingId;
            }

            id = ViewIds.searchClearIcon;
            ImageView searchClearIcon = rootView.findViewById(id);
            if (searchClearIcon == null) {
                break missingId;
            }

            id = ViewIds.searchLocateIcon;
            ImageView searchLocateIcon = rootView.findViewById(id);
            if (searchLocateIcon == null) {
                break missingId;
            }

            id = ViewIds.resultContainer;
            LinearLayout resultContainer = rootView.findViewById(id);
            if (resultContainer == null) {
                break missingId;
            }

            id = ViewIds.searchProgress;
            ProgressBar searchProgress = rootView.findViewById(id);
            if (searchProgress == null) {
                break missingId;
            }

            id = ViewIds.resultFrame;
            FrameLayout resultFrame = rootView.findViewById(id);
            if (resultFrame == null) {
                break missingId;
            }

            // Cast instead of looked up: a root of another type throws ClassCastException at this
            // point, after the first nine lookups have succeeded.
            ConstraintLayout searchLayout = (ConstraintLayout) rootView;

            id = ViewIds.searchTitle;
            TextView searchTitle = rootView.findViewById(id);
            if (searchTitle == null) {
                break missingId;
            }

            id = ViewIds.searchHint;
            TextView searchHint = rootView.findViewById(id);
            if (searchHint == null) {
                break missingId;
            }

            id = ViewIds.searchEmpty;
            TextView searchEmpty = rootView.findViewById(id);
            if (searchEmpty == null) {
                break missingId;
            }

            id = ViewIds.searchDivider;
            View searchDivider = rootView.findViewById(id);
            if (searchDivider == null) {
                break missingId;
            }

            // Reached only when all thirteen lookups succeed; searchLayout is passed both as the
            // root and as the searchLayout field.
            return new SearchBinding(searchLayout, searchBarLayout, searchInputLayout, searchInput, searchBackIcon,
                    searchClearIcon, searchLocateIcon, resultContainer, searchProgress, resultFrame, searchLayout,
                    searchTitle, searchHint, searchEmpty, searchDivider);
        }
        // a required view is missing from the layout
        String missingId = rootView.getResources().getResourceName(id);
        // Builds the message from this decoded prefix and the resource name from getResourceName,
        // which has the form package:type/entry.
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Throwing instead of returning null guarantees that callers never hold a binding with
        // null fields.
        throw new NullPointerException(prefix.concat(missingId));
    }
}
