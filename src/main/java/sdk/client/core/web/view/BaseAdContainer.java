package sdk.client.core.web.view;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * Base of a web container that an activity shows: it keeps the activity and the payload it was opened with.
 */
public abstract class BaseAdContainer extends FrameLayout {
    public Activity activity;
    public final String payload;

    public BaseAdContainer(Activity activity, String payload) {
        super(activity);
        this.activity = activity;
        this.payload = payload;
    }

    /** Whether the current page has finished loading once. */
    public boolean getCurrentPageLoaded() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof WebPageView && ((WebPageView) getChildAt(i)).isPageLoaded()) {
                return true;
            }
        }
        return false;
    }

    /** Handles a back press; true when consumed. */
    public abstract boolean isLoaded();

    public abstract void release();

    public static void afterLoad(WebView webView) {
        if (webView != null) {
            webView.requestFocus();
        }
    }
}
