/*
 * Binds the page layout, LayoutIds.layoutPage, to typed references for its empty view, top bar and
 * web view, following the same inflate-then-bind path as ItemBinding. bind checks the three ids in
 * order and throws a NullPointerException naming the first one not found.
 */
package app.feature.web.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qmuiteam.qmui.widget.QMUIEmptyView;
import com.qmuiteam.qmui.widget.QMUITopBar;
import com.qmuiteam.qmui.widget.webview.QMUIWebView;

import tll.rtle.rtle.support.StringDecoder;
import app.feature.web.main.LayoutIds;
import app.feature.web.main.ViewIds;

public final class WebPageBinding implements androidx.viewbinding.ViewBinding {
    public final LinearLayout root;
    public final QMUIEmptyView emptyView;
    public final QMUITopBar topBar;
    public final QMUIWebView webView;
    
    public WebPageBinding(LinearLayout root, QMUIEmptyView emptyView, QMUITopBar topBar, QMUIWebView webView) {
        this.root = root;
        this.emptyView = emptyView;
        this.topBar = topBar;
        this.webView = webView;
    }
    
    @Override
    public LinearLayout getRoot() {
        return root;
    }
    
    public static WebPageBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }
    
    /**
     * parent may be null only when attachToParent is false, since the attach step calls
     * parent.addView.
     */
    public static WebPageBinding inflate(LayoutInflater layoutInflater, ViewGroup parent, boolean attachToParent) {
        View root = layoutInflater.inflate(LayoutIds.layoutPage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
    
    public static WebPageBinding bind(View rootView) {
        // Lookup order is emptyView, then topBar, then webView. If only webView is missing, id
        // equals ViewIds.webView when the throw below runs.
        int id = ViewIds.emptyView;
        QMUIEmptyView emptyView = rootView.findViewById(id);
        if (emptyView != null) {
            id = ViewIds.topBar;
            QMUITopBar topBar = rootView.findViewById(id);
            if (topBar != null) {
                id = ViewIds.webView;
                QMUIWebView webView = rootView.findViewById(id);
                if (webView != null) {
                    // The root must be a LinearLayout, or this cast fails.
                    return new WebPageBinding((LinearLayout) rootView, emptyView, topBar, webView);
                }
            }
        }
        // Reports the id of the first view that is missing from the layout.
        String resourceName = rootView.getResources().getResourceName(id);
        throw new NullPointerException(
                StringDecoder.decode(new byte[]{}, new byte[]{}).concat(resourceName));
    }
}
