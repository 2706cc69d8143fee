/*
 * View binding for the loading page: a RelativeLayout root holding a title text, an icon image and
 * a QMUI progress bar. inflate creates the root view, optionally adds it to a parent and passes it
 * to bind. bind finds each child by id and fails on the first one missing.
 */
package shell.ui.base.loading.page.databinding;

import shell.ui.base.loading.page.LayoutIds;
import shell.ui.base.loading.page.ViewIds;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUIProgressBar;

import tll.rtle.rtle.support.StringDecoder;

public final class LoadingPageBinding implements androidx.viewbinding.ViewBinding {
    public final RelativeLayout rootView;
    public final TextView titleView;
    public final ImageView iconView;
    public final QMUIProgressBar progressBar;

    public LoadingPageBinding(RelativeLayout rootView, TextView titleView, ImageView iconView,
            QMUIProgressBar progressBar) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.iconView = iconView;
        this.progressBar = progressBar;
    }

    public static LoadingPageBinding inflate(
        LayoutInflater inflater,
        ViewGroup parent,
        boolean attachToParent
    ) {
        // Inflated unattached and added by hand, so attachToParent alone decides whether parent
        // receives the root.
        View root = inflater.inflate(LayoutIds.loadingLayout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static LoadingPageBinding inflateDefault(LayoutInflater inflater) {
        // Passing false means the null parent is never given to addView.
        return inflate(inflater, null, false);
    }

    /**
     * Casts the root to RelativeLayout, so a layout with a different root type throws
     * ClassCastException.
     */
    public static LoadingPageBinding bind(View rootView) {
        int id;
        TextView titleView;
        ImageView iconView;
        QMUIProgressBar progressBar;

        // Labeled block: each break leaves id holding the resource id that was not found.
        missingId:
        {
            id = ViewIds.titleViewId;
            titleView = (TextView) rootView.findViewById(id);
            if (titleView == null) {
                break missingId;
            }

            id = ViewIds.imageViewId;
            iconView = (ImageView) rootView.findViewById(id);
            if (iconView == null) {
                break missingId;
            }

            id = ViewIds.progressBarId;
            progressBar = (QMUIProgressBar) rootView.findViewById(id);
            if (progressBar == null) {
                break missingId;
            }

            // 根视图是 RelativeLayout
            return new LoadingPageBinding((RelativeLayout) rootView, titleView, iconView, progressBar);
        }

        // Converts that id into its full resource name, which is appended to the exception
        // message.
        String missingIdName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(StringDecoder.decode(new byte[]{},
                new byte[]{}).concat(missingIdName));
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }
}
