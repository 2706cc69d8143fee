/*
 * A Dialog that shows one URL in a WebView under a title bar and builds its views lazily on first
 * show. show runs setupWindow, which sets window flags and installs the container from
 * createContentView, and then initWebView, which adds the WebView to that container and starts
 * loading. This order matters because initWebView writes into container. The title bar's back and
 * close actions go through goBackOrDismiss, which steps back in the WebView history before
 * closing, and dismiss stops any load in progress.
 */
package renromex.dR.rtle.rtle.report;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import renromex.dR.rtle.settings.StringKeys;
import sdk.inapp.core.main.messaging.MessagingManager;
import tll.rtle.rtle.support.StringDecoder;

public class WebDialog extends Dialog {

  public LinearLayout container;

  public String url;
  public String title;
  public WebView webView;

  /**
   * desiredState is passed to Dialog as its theme resource id; title and url are only stored, and
   * no views exist until show.
   */
  public WebDialog(Context context, int desiredState, String title, String url) {
    super(context, desiredState);
    try {
      this.title = title;
      this.url = url;
    }
    catch(Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void dismiss() {
    // The load is stopped after the dialog closes; webView is still null if the dialog was never
    // shown.
    super.dismiss();
    if(webView != null){
      webView.stopLoading();
    }
  }
  
  /**
   * Must run after createContentView has set container, because the WebView is added to it here.
   */
  public final void initWebView(){
    ViewConfig config = MessagingManager.getInstance2(getContext()).getSettings();
    
    webView = new WebView(getContext());
    WebSettings settings = webView.getSettings();
    // File access, content-provider access and password saving are turned off while JavaScript is
    // on; DOM storage follows the config.
    settings.setAllowFileAccess(false);
    settings.setAllowContentAccess(false);
    settings.setSavePassword(false);
    settings.setDomStorageEnabled(config.isDomStorageEnabled());
    settings.setJavaScriptEnabled(true);
    LinearLayout.LayoutParams webViewLayoutParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    container.addView(webView, webViewLayoutParams);

    // Below API 17, three JavaScript interfaces are removed by name before any page loads.
    if (Build.VERSION.SDK_INT < 17) {
      webView.removeJavascriptInterface(StringDecoder.decode(new byte[] {}, new byte[] {}));
      webView.removeJavascriptInterface(StringDecoder.decode(new byte[] {}, new byte[] {}));
      webView.removeJavascriptInterface(StringDecoder.decode(new byte[] {}, new byte[] {}));
    }

    // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
    // another app.
    webView.setWebViewClient(new WebViewClient());
    webView.loadUrl(url);    
    
  }

  /**
   * requestWindowFeature must come before setContentView, because Android rejects it afterwards,
   * so it runs first here.
   */
  public void setupWindow() {
    this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);

    ViewConfig config = MessagingManager.getInstance2(getContext()).getSettings();    
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // A nonzero config value colours both the status bar and the navigation bar; 0 keeps the
      // system defaults.
      if (config.getMarginLeft() != 0) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(config.getMarginLeft());
        getWindow().setNavigationBarColor(config.getMarginLeft());
      }
    }
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
      // Full-screen mode asks for dark status bar icons; otherwise the visibility flags are reset
      // to the default.
      if(config.isFullScreen()){
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
      }else{
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
      }
    }
    setContentView(createContentView());
  }

  public final ViewGroup createContentView() {

		try {
			container = new LinearLayout(getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));

			ViewConfig config = MessagingManager.getInstance2(getContext())
					.getSettings();
			int customLayout = config.getHeight();
			// When title is empty, the caption comes from StringKeys.keysD, indexed by the config
			// state.
			String caption = TextUtils.isEmpty(title) ? StringKeys.keysD[config
					.getState()] : title;

			// A layout id other than -1 is inflated as a custom title bar, and its close control
			// is found by the resource name in the config; if there is no name, or no matching
			// view, the bar gets no close action.
			if (customLayout != -1) {
				View customTitleBar = getLayoutInflater().inflate(customLayout,
						container, false);
				RelativeLayout header = ViewHelper.createTitleBar(getContext(),
						customTitleBar, 0x111111, 0, caption, null);

				String closeButtonTag = config.getCloseButtonId();
				if (!TextUtils.isEmpty(closeButtonTag)) {
					// getResId throws if the name is not a resource; the outer catch then prints
					// the error, and the header is never added to the container.
					View closeButton = header.findViewById(ResourceHelper
							.getResId(getContext(), closeButtonTag));
					if (closeButton != null) {
						closeButton.setOnClickListener(new View.OnClickListener() {
							public void onClick(View v) {
								getWebView(WebDialog.this).stopLoading();
								goBackOrDismiss();
							}
						});
					}
				}

				container.addView(header);
			}
			else {
				RelativeLayout header = ViewHelper.createTitleBar(getContext(),
						null, 0x111111, 0x222222, caption,
						new View.OnClickListener() {
							public void onClick(View v) {
								getWebView(WebDialog.this).stopLoading();
								goBackOrDismiss();
							}
						});

				container.addView(header);
			}

		}
		catch (Exception e) {
			e.printStackTrace();
		}
    return container;
  }

  public static WebView getWebView(WebDialog webDialog)
  {
    return webDialog.webView;
  }

  /**
   * Expects webView to be set, which show ensures before the dialog appears.
   */
  public void goBackOrDismiss() {
    if (webView.canGoBack()) {
      webView.goBack();
    }
    else {
      dismiss();
    }
  }

  @Override
  public void show() {
    // Each step runs only once, because container and webView stay set; later calls to show reuse
    // the same views and the same loaded page.
    if (container == null) {
      setupWindow();
    }
    if(webView == null){
      initWebView();
    }
    super.show();
  }

}
