/*
 * Shows a web page inside a dialog under a navigation bar whose title, colors and back button come
 * from a JVerifyUIConfig. showWithConfig builds the view tree only on its first call, guarded by
 * the shown flag, then applies window styling and shows the dialog. loadPage depends on that first
 * call, because webView and titleView are created during setup. Back from the nav bar button or
 * the hardware key steps through WebView history first; the button cancels the dialog once there
 * is no history. Forced dark rendering depends on both the system night mode and a config flag.
 */
package cn.jiguang.verifysdk.config;

import android.app.Dialog;
import android.app.UiModeManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.util2.DeviceInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import tll.rtle.rtle.support.StringDecoder;

public class WebPageDialog extends Dialog {
    public WebView webView;
    public TextView titleView;
    /**
     * Flipped on the first showWithConfig so the content view is built once; later shows reuse
     * those views.
     */
    public AtomicBoolean shown = new AtomicBoolean(false);


    public WebPageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds a bar of height 49 with a centered single-line title capped at width 300 and
     * ellipsized at the end, plus a back button on the left. The title view is stored in titleView
     * so loadPage can set its text.
     */
    private RelativeLayout createNavBar(final Context context, final JVerifyUIConfig config,
                                        final View.OnClickListener backClickListener) {

        final int HEIGHT = 49;
        final RelativeLayout.LayoutParams layoutParamsRL = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtils.a(context, HEIGHT));
        // -1 equals RelativeLayout.TRUE, which switches the rule on; the same applies to the other
        // addRule calls here.
        layoutParamsRL.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
        final RelativeLayout layout = new RelativeLayout(context);
        layout.setLayoutParams(layoutParamsRL);

        titleView = new TextView(context);
        titleView.setMaxWidth(DisplayUtils.a(context, 300));
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        final RelativeLayout.LayoutParams textViewParamsRL = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        textViewParamsRL.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        titleView.setLayoutParams(textViewParamsRL);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getPrivacyNavTitleTextSize());
        layout.addView(titleView);
        layout.setBackgroundColor(config.getPrivacyNavColor());
        titleView.setTextColor(config.getPrivacyNavTitleTextColor());
        titleView.getPaint().setFakeBoldText(config.isPrivacyNavTitleTextBold());
        // A caller-supplied button is used as given. Otherwise an ImageView is built from the
        // configured image path, or from a default path when none is set.
        View returnBtn = config.getPrivacyNavReturnBtn();
        if (returnBtn == null) {
            returnBtn = new ImageView(context);
            final ImageView ib = (ImageView) returnBtn;

            final RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
            lp.setMargins(DisplayUtils.a(context, 12), 0, 0, 0);
            ib.setLayoutParams(lp);
            ib.setBackgroundColor(Color.TRANSPARENT);
            String returnBtnImgPath = config.getPrivacyNavReturnBtnPath();
            if (TextUtils.isEmpty(returnBtnImgPath)) {
                returnBtnImgPath = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            // The path is first tried as a drawable file; if that yields null, it is looked up as
            // a resource through requireLayoutId instead.
            final Drawable d = DeviceInfo.loadDrawableFromFile(returnBtnImgPath);
            if (d != null) {
                ib.setImageDrawable(d);
            } else {
                final int id = DeviceInfo.requireLayoutId(context, returnBtnImgPath);
                ib.setImageResource(id);
            }
            ib.setScaleType(ImageView.ScaleType.CENTER_CROP);
            returnBtn.setClickable(true);
        } else {
            // A view can have only one parent, so a supplied button still attached elsewhere is
            // detached first; otherwise addView would throw IllegalStateException.
            final ViewParent parent = returnBtn.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(returnBtn);
            }
        }
        // With no listener, the button keeps whatever click handling it already had.
        if (backClickListener != null) {
            returnBtn.setOnClickListener(backClickListener);
        }
        layout.addView(returnBtn);
        return layout;
    }

    /**
     * Goes back in WebView history while possible, and cancels the dialog once no earlier page
     * remains.
     */
    private void goBack2() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            cancel();
        }
    }

    /**
     * Runs once per dialog, from the first showWithConfig. It hides the title bar, which Android
     * requires to be requested before setContentView, then builds the views and configures the
     * WebView's settings, clients and Back key.
     */
    private void setupWebView(JVerifyUIConfig config, Context context) {
        // set content view
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        final ViewGroup rootView = buildContentView(config);
        setContentView(rootView);
        // set web view
        WebSettings webSettings = webView.getSettings();
        DeviceInfo.configureWebSettings(webSettings);
        // The config's dark-mode flag is combined with the system night mode inside applyDarkMode.
        applyDarkMode(webSettings, context, config.isPrivacyViewDarkMode());

        // A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
        // to another app.
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            // nothing to do
        });

        // press Back to return to WebView
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only a Back key-down with history to go back to is consumed. Returning false
                // lets the dialog's own Back handling run, which covers empty history and key-up
                // events.
                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
                    if (getWebView(WebPageDialog.this).canGoBack()) {
                        getWebView(WebPageDialog.this).goBack(); //go back to parent page
                        return true;
                    }
                }
                return false;
            }
        });
    }

    /**
     * Forces dark rendering on only when the system is in night mode and darkMode is true. Every
     * other case, including the auto and unknown modes, turns forced dark off. setForceDark exists
     * from API 29, hence each version check; on older releases the settings are left untouched.
     */
    public void applyDarkMode(WebSettings webSettings, Context context, boolean darkMode){
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        final int current = uiModeManager.getNightMode();
        switch (current) {
            case UiModeManager.MODE_NIGHT_NO:// 白天模式
            case UiModeManager.MODE_NIGHT_AUTO:
            default:
                if (darkMode) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 29) {
                        webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
                    }
                }
                break;
            case UiModeManager.MODE_NIGHT_YES:// 深色模式
                if (darkMode) {
                    if (Build.VERSION.SDK_INT >= 29) {
                        webSettings.setForceDark(WebSettings.FORCE_DARK_ON);
                    }
                } else {
                    if (Build.VERSION.SDK_INT >= 29) {
                        webSettings.setForceDark(WebSettings.FORCE_DARK_OFF);
                    }
                }
                break;
        }
    }

    /**
     * Stacks the nav bar above a WebView that fills the remaining height, inside a white vertical
     * layout that matches its parent.
     */
    private ViewGroup buildContentView(final JVerifyUIConfig config) {
        final LinearLayout rootView = new LinearLayout(getContext());
        rootView.setOrientation(LinearLayout.VERTICAL);
        rootView.setBackgroundColor(Color.WHITE);
        rootView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The listener routes nav bar clicks through handleBack, so the button and the Back key
        // share the same history-first behavior.
        final ViewGroup NavigationBar = createNavBar(getContext(), config, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                handleBack(WebPageDialog.this);
            }
        });
        rootView.addView(NavigationBar);

        webView = new WebView(getContext());
        DeviceInfo.removeJavascriptInterfaces(webView);
        webView.setBackgroundColor(Color.WHITE);
        final LinearLayout.LayoutParams webViewLayout = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(webView, webViewLayout);

        // setFitsSystemWindows exists from API 14. It makes the root apply system window insets as
        // padding, so the content is not laid out under system bars.
        if (Build.VERSION.SDK_INT >= 14) {
            rootView.setFitsSystemWindows(true);
        }
        return rootView;
    }

    /**
     * Static entry point used by the nav bar listener; it only delegates to goBack2.
     */
    public static void handleBack(WebPageDialog dialog) {
        dialog.goBack2();
    }

    public void showWithConfig(JVerifyUIConfig config, Context activity) {
        // getAndSet makes setup run exactly once even across repeated shows. On later calls the
        // new config reaches only the window styling call below, not the already-built views.
        if (!shown.getAndSet(true)) {
            setupWebView(config, activity);
        }
        // Window styling is reapplied on every show, using values from the config passed to this
        // call.
        DisplayUtils.a(getWindow(), config.isPrivacyStatusBarHidden(), config.isPrivacyStatusBarTransparent(), config.isNavTransparent(),
                config.isPrivacyStatusBarColorWithNav(), false, config.isPrivacyStatusBarDarkMode(),
                config.isPrivacyVirtualButtonTransparent(), config.getPrivacyNavColor(), config.getPrivacyVirtualButtonColor(),
                config.isNavBarDarkMode(), config.isVirtualButtonHidden());
        super.show();
    }

    /**
     * Static accessor used by the key listener; it returns null until the first setup has run.
     */
    public static WebView getWebView(WebPageDialog dialog) {
        return dialog.webView;
    }

    /**
     * Needs a prior showWithConfig, because webView stays null until setup and loadUrl would then
     * throw NullPointerException.
     */
    public void loadPage(String url, String title) {
        webView.loadUrl(url);
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
