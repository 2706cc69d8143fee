/*
 * Returning true from onShowFileChooser claims every file request but never calls the
 * ValueCallback, so pages in the dialog's WebView get no file result.
 */
package app.core.main.vip.dialog;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public final class WebChromeFileBlocker extends WebChromeClient {
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, FileChooserParams fileChooserParams) {
        return true;
    }
}
