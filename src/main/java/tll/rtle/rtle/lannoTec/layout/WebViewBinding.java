/*
 * Binds the web view layout. inflate builds it from DimenIds.f_web_view and passes the root to
 * bind, which looks up the progress bar, container and WebView by ViewIds in that order. A binding
 * is returned only when all three are found. Otherwise the first missing view's resource name goes
 * into a NullPointerException.
 */
package tll.rtle.rtle.lannoTec.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.viewbinding.ViewBinding;

import app.core.modules.account.DimenIds;
import app.core.modules.account.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class WebViewBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ContentLoadingProgressBar progressBar;

  public final RelativeLayout container;

  public final WebView webView;

  public WebViewBinding(final ConstraintLayout rootView,
      final ContentLoadingProgressBar progressBar, final RelativeLayout container,
      final WebView webView) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.container = container;
    this.webView = webView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static WebViewBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static WebViewBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // As in the other bindings, the layout is inflated detached and attached by hand, so
    // attachToParent true needs a non-null parent.
    final View root = inflater.inflate(DimenIds.f_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static WebViewBinding bind(final View rootView) {
    // Each required view is looked up in turn; a missing one ends in an exception naming its id.
    int id;
    // After a break, id holds the id of the lookup that failed. For example, it is
    // ViewIds.container when the progress bar was found but the container was not.
    missingId: {
      id = ViewIds.progress_bar;
      final ContentLoadingProgressBar progressBar = rootView.findViewById(id);
      if (progressBar == null) {
        break missingId;
      }

      id = ViewIds.container;
      final RelativeLayout container = rootView.findViewById(id);
      if (container == null) {
        break missingId;
      }

      id = ViewIds.web_view;
      final WebView webView = rootView.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // Only the root is cast here, so a root that is not a ConstraintLayout throws
      // ClassCastException even when all three views exist.
      return new WebViewBinding((ConstraintLayout) rootView, progressBar, container, webView);
    }
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
