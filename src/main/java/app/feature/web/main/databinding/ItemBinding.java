/*
 * Binds the item layout to typed view references. inflate builds the view tree from
 * LayoutIds.layoutItem, optionally adds it to a parent, and passes it to bind. bind looks up six
 * child views by id and wraps them, with the root, in a holder whose fields are final. It fails
 * fast with a NullPointerException naming the first missing view, so a layout edit that drops or
 * renames an id shows up at bind time rather than on later use.
 */
package app.feature.web.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.makeramen.roundedimageview.RoundedImageView;
import com.qmuiteam.qmui.widget.QMUITopBar;

import tll.rtle.rtle.support.StringDecoder;
import app.feature.web.main.LayoutIds;
import app.feature.web.main.ViewIds;

public final class ItemBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout root;
    public final RoundedImageView avatarView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView timeView;
    public final QMUITopBar topBar;
    public final TextView countView;
    
    public ItemBinding(LinearLayout root, RoundedImageView avatarView, TextView titleView, TextView subtitleView, TextView timeView, QMUITopBar topBar, TextView countView) {
        this.root = root;
        this.avatarView = avatarView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.timeView = timeView;
        this.topBar = topBar;
        this.countView = countView;
    }
    
    @Override
    public LinearLayout getRoot() {
        return root;
    }
    
    /**
     * Inflates with no parent, so the root gets no container-derived layout params and is not
     * attached.
     */
    public static ItemBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * parent must be non-null when attachToParent is true. Inflating with attach false and then
     * calling addView keeps the parent-derived layout params and still returns the new root for
     * binding.
     */
    public static ItemBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(LayoutIds.layoutItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static ItemBinding bind(View rootView) {
        // id is updated before each lookup. For example, if avatar and title are found but the
        // subtitle lookup returns null, id still holds ViewIds.subtitleView when control reaches
        // the throw.
        int id = ViewIds.avatarView;
        RoundedImageView avatarView = rootView.findViewById(id);
        if (avatarView != null) {
            id = ViewIds.titleView;
            TextView titleView = rootView.findViewById(id);
            if (titleView != null) {
                id = ViewIds.subtitleView;
                TextView subtitleView = rootView.findViewById(id);
                if (subtitleView != null) {
                    id = ViewIds.timeView;
                    TextView timeView = rootView.findViewById(id);
                    if (timeView != null) {
                        id = ViewIds.topBar;
                        QMUITopBar topBar = rootView.findViewById(id);
                        if (topBar != null) {
                            id = ViewIds.titleBar;
                            TextView countView = rootView.findViewById(id);
                            if (countView != null) {
                                // rootView must be a LinearLayout, or this cast throws
                                // ClassCastException.
                                return new ItemBinding((LinearLayout) rootView, avatarView, titleView, subtitleView, timeView, topBar, countView);
                            }
                        }
                    }
                }
            }
        }
        // Reports the id of the first view that is missing from the layout.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
