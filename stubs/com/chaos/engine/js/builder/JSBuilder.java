/*
 * Stand-in for the "Chaos" JS-bridge builder (com.chaos.engine.js.builder.JSBuilder): it wires a WebView
 * to the page's custom actions. The page calls window.<plugin>.onCustomAction(action, json) and gets the
 * listener's answer; callJsCustomAction hands an action with its data to the page's onCustomAction function.
 */
package com.chaos.engine.js.builder;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.chaos.library.CallbackContext;

import org.json.JSONObject;

public final class JSBuilder {

    public interface CustomActionListener {
        String onAction(String action, JSONObject data, CallbackContext callbackContext);
    }

    private WebView webView;
    private Activity activity;
    private WebViewClient webViewClient;
    private WebChromeClient webChromeClient;
    private String pluginName;
    private CustomActionListener listener;

    public JSBuilder setWebViewClient(WebViewClient client) {
        this.webViewClient = client;
        return this;
    }

    public JSBuilder setWebViewChrome(WebChromeClient client) {
        this.webChromeClient = client;
        return this;
    }

    public JSBuilder setWebView(WebView view) {
        this.webView = view;
        return this;
    }

    public JSBuilder setActivity(Activity activity) {
        this.activity = activity;
        return this;
    }

    public JSBuilder registerChaosPlugIn(String name, Class<?> pluginClass) {
        this.pluginName = name;
        return this;
    }

    public JSBuilder addCustomActionListener(CustomActionListener listener) {
        this.listener = listener;
        return this;
    }

    /** Applies the clients and the bridge to the WebView. */
    public JSBuilder buider() {
        if (webView != null) {
            if (webViewClient != null) {
                webView.setWebViewClient(webViewClient);
            }
            if (webChromeClient != null) {
                webView.setWebChromeClient(webChromeClient);
            }
            webView.addJavascriptInterface(this, pluginName == null || pluginName.isEmpty() ? "chaos" : pluginName);
        }
        return this;
    }

    /** Called by the page. */
    @JavascriptInterface
    public String onCustomAction(String action, String json) {
        if (listener == null) {
            return "";
        }
        try {
            return listener.onAction(action, json == null || json.isEmpty() ? new JSONObject() : new JSONObject(json),
                    new CallbackContext());
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    public void callJsCustomAction(String action, JSONObject data, ValueCallback<String> callback) {
        if (webView != null) {
            webView.evaluateJavascript("window.onCustomAction && window.onCustomAction("
                    + JSONObject.quote(action) + "," + data + ")", callback);
        }
    }
}
