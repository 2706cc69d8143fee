/*
 * Lays the page out vertically: a bar with the back, title and refresh views above a JavaScript-
 * and DOM-storage-enabled WebView that fills the remaining height. Inner client classes forward
 * WebView events to whichever proxy is set, skipping the call while it is null, and bar clicks go
 * to the event proxy. The pageLoaded flag is set when a load finishes, and destroy detaches and
 * releases the WebView.
 */
package sdk.client.core.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Map;

import sdk.client.core.web.config.Settings;

/**
 * One page of a web container: a title bar (back, title, refresh) over a web view whose events go to the proxies.
 */
public class WebPageView extends LinearLayout {

    /**
     * Receives the page title and JavaScript prompts; onJsPrompt returns true when it has answered
     * the prompt itself.
     */
    public interface ChromeProxy {
        void onReceivedTitle(WebPageView page, String title);

        boolean onJsPrompt(WebPageView page, String url, String message, String defaultValue, JsPromptResult result);
    }

    /**
     * Receives page loading events; only the answers of shouldOverrideUrl and onReceivedSslError
     * change what the WebView does.
     */
    public interface WebClientProxy {
        boolean onLoadStart(WebPageView page, String url);

        boolean shouldOverrideUrl(WebPageView page, String url);

        boolean onPageFinished(WebPageView page, String url);

        boolean onReceivedError(WebPageView page, int errorCode, String description, String url);

        boolean onReceivedSslError(WebPageView page, SslErrorHandler handler, SslError error);
    }

    /**
     * Told when the user taps back (onClose) or refresh in the title bar.
     */
    public interface WebEventProxy {
        void onClose(WebPageView page);

        void onRefresh(WebPageView page);
    }

    /**
     * Whether the bar shows the back and refresh buttons; a hidden one is INVISIBLE, so it still
     * keeps its space in the bar.
     */
    public static class Options {
        public final boolean showBackButton;
        public final boolean showRefreshButton;

        public Options(boolean showBackButton, boolean showRefreshButton) {
            this.showBackButton = showBackButton;
            this.showRefreshButton = showRefreshButton;
        }
    }

    public final Settings settings;
    public final TextView backButton;
    public final TextView title;
    public final TextView refreshButton;
    public final WebView webView;
    public ChromeProxy chromeProxy;
    public WebClientProxy webClientProxy;
    public WebEventProxy webEventProxy;
    /**
     * Set by PageClient when a load finishes and read through isPageLoaded, for example by the
     * container's getCurrentPageLoaded.
     */
    public boolean pageLoaded;

    /**
     * Builds the bar, then the WebView, then wires the buttons to the event proxy, which is read
     * at click time and so may be set after construction.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WebPageView(Activity activity, Settings settings, Options options) {
        super(activity);
        this.settings = settings;
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        LinearLayout bar = new LinearLayout(activity);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        backButton = new TextView(activity);
        backButton.setText("<");
        backButton.setVisibility(options.showBackButton ? View.VISIBLE : View.INVISIBLE);
        title = new TextView(activity);
        title.setGravity(Gravity.CENTER);
        refreshButton = new TextView(activity);
        refreshButton.setText("\u21bb");
        refreshButton.setVisibility(options.showRefreshButton ? View.VISIBLE : View.INVISIBLE);
        bar.addView(backButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Zero width with weight 1 gives the title all the space left between the buttons.
        bar.addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        bar.addView(refreshButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        webView = new WebView(activity);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.setWebChromeClient(new PageChrome());
        // Zero height with weight 1 makes the WebView fill the height below the bar.
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        backButton.setOnClickListener(v -> {
            if (webEventProxy != null) {
                webEventProxy.onClose(this);
            }
        });
        refreshButton.setOnClickListener(v -> {
            if (webEventProxy != null) {
                webEventProxy.onRefresh(this);
            }
        });
    }

    public void setChromeProxy(ChromeProxy proxy) {
        chromeProxy = proxy;
    }

    public void setWebClientProxy(WebClientProxy proxy) {
        webClientProxy = proxy;
    }

    public void setWebEventProxy(WebEventProxy proxy) {
        webEventProxy = proxy;
    }

    public TextView getTitle() {
        return title;
    }

    public View getBackButton() {
        return backButton;
    }

    public View getRefreshButton() {
        return refreshButton;
    }

    public WebView getWebView() {
        return webView;
    }

    public boolean isPageLoaded() {
        return pageLoaded;
    }

    /**
     * Returns "" rather than null before any page has a URL.
     */
    public String getUrl() {
        String url = webView.getUrl();
        return url == null ? "" : url;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    /**
     * A null header map loads without extra headers.
     */
    public void loadPage(String url, Map<String, String> headers) {
        if (headers == null) {
            webView.loadUrl(url);
        } else {
            webView.loadUrl(url, headers);
        }
    }

    /**
     * Removes the WebView from the layout before destroying it; it must not be used afterwards.
     */
    public void destroy() {
        removeView(webView);
        webView.destroy();
    }

    private final class PageClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (webClientProxy != null) {
                webClientProxy.onLoadStart(WebPageView.this, url);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // True stops the WebView from loading the URL; with no proxy, every URL loads
            // normally.
            return webClientProxy != null && webClientProxy.shouldOverrideUrl(WebPageView.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Set before the proxy is told, so the proxy already sees isPageLoaded() as true.
            pageLoaded = true;
            if (webClientProxy != null) {
                webClientProxy.onPageFinished(WebPageView.this, url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (webClientProxy != null) {
                webClientProxy.onReceivedError(WebPageView.this, errorCode, description, failingUrl);
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The load is cancelled unless a proxy returns true, which means it took the handler
            // and must call proceed or cancel itself.
            if (webClientProxy == null || !webClientProxy.onReceivedSslError(WebPageView.this, handler, error)) {
                handler.cancel();
            }
        }
    }

    private final class PageChrome extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String text) {
            if (chromeProxy != null) {
                chromeProxy.onReceivedTitle(WebPageView.this, text);
            }
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            // With no proxy, or a false answer, the WebView shows its default prompt dialog.
            return chromeProxy != null && chromeProxy.onJsPrompt(WebPageView.this, url, message, defaultValue, result);
        }
    }
}
