package core.app.ui.web;

import android.webkit.WebSettings;
import android.webkit.WebView;

/** WebView settings of the order page: scripts and DOM storage on, page fitted to the screen. */
public final class WebViewConfigurator {
    public static final WebViewConfigurator INSTANCE = new WebViewConfigurator();

    private WebViewConfigurator() {
    }

    public final void configure(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
    }
}
