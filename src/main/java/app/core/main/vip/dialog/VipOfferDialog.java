/*
 * Shows a VIP offer dialog that fills its price views from a VipGoods item and embeds a WebView
 * page. Confirm and close clicks each run their caller-supplied callback and then dismiss the
 * dialog. If FeatureFlags reports its flag enabled, a six-second SecondsCountDownTimer rewrites
 * the confirm button text on each tick. When it finishes, it clicks that button if the dialog is
 * still showing. Otherwise the button gets fixed text. onCreate looks up the views before anything
 * reads them, and dismiss cancels any running timer.
 */
package app.core.main.vip.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import raldeLia.renromex.rtle.SdkApi;

import app.core.main.base.dialog.BaseDialog;
import modules.services.api.contract.DeviceInfo;
import tll.rtle.rtle.support.StringDecoder;
import app.core.modules.account.DimenIds;
import app.core.modules.account.ViewIds;
import app.core.main.vip.config.FeatureFlags;
import app.core.main.vip.timer.SecondsCountDownTimer;

import trade.cleanup.matrices.paidguide.api.VipGoods;

public final class VipOfferDialog extends BaseDialog {

    /**
     * Stays null unless startCountdown has run; dismiss reads it to stop pending ticks and the
     * finish click.
     */
    public SecondsCountDownTimer countdownTimer;
    public final VipGoods goods;
    public final kotlin.jvm.functions.Function0<Unit> onClose;
    public final kotlin.jvm.functions.Function0<Unit> onConfirm;
    public ImageView closeButton;
    public TextView confirmButton;
    public TextView originalPrice;
    public TextView priceText;
    public WebView webView;

    public VipOfferDialog(Context context, VipGoods vipGoods, kotlin.jvm.functions.Function0<Unit> onConfirm, kotlin.jvm.functions.Function0<Unit> onClose) {
        // Because a parent is passed, inflate attaches the layout to the new FrameLayout and
        // returns that FrameLayout, so the dialog content is the wrapper holding the layout.
        super(context, LayoutInflater.from(context).inflate(DimenIds.dialog_vip_offer, new FrameLayout(context)), false);
        this.goods = vipGoods;
        this.onConfirm = onConfirm;
        this.onClose = onClose;
    }

    /**
     * The caller's callback runs before dismiss, so onConfirm still sees a live dialog, and the
     * timer is cancelled only afterwards.
     */
    public static final void onConfirmClick(VipOfferDialog dialog, View view) {
        dialog.onConfirm.invoke();
        dialog.dismiss();
    }

    public static final void onCloseClick(VipOfferDialog dialog, View view) {
        dialog.onClose.invoke();
        dialog.dismiss();
    }

    /**
     * Lets the inner callback classes reach the confirm button; it returns null until onCreate has
     * looked the view up.
     */
    public static final TextView getConfirmButton(VipOfferDialog dialog) {
        return dialog.confirmButton;
    }

    @Override
    public void dismiss() {
        // Cancelling first keeps a pending tick or finish from touching the button, or
        // auto-clicking it, after the dialog closes.
        SecondsCountDownTimer timer = this.countdownTimer;
        if (timer != null) {
            timer.cancel();
        }
        super.dismiss();
    }

    /**
     * The timer runs 6000 ms with a 1000 ms interval, so ticks come about once a second and report
     * remaining seconds; for example, 4000 ms left is reported as 4.
     */
    public final void startCountdown() {
        SecondsCountDownTimer timer = new SecondsCountDownTimer(6000, 1000, new CountdownTickCallback(this), new CountdownFinishCallback(this));
        this.countdownTimer = timer;
        if (timer != null) {
            timer.start();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.webView = (WebView) findViewById(ViewIds.webView);
        this.confirmButton = (TextView) findViewById(ViewIds.confirmButton);
        // The close handler is attached to whatever view carries the viewHeader id.
        this.closeButton = (ImageView) findViewById(ViewIds.viewHeader);
        this.priceText = (TextView) findViewById(ViewIds.priceText);
        this.originalPrice = (TextView) findViewById(ViewIds.originalPrice);
        // There are three price layouts. Duration type 2 shows price and days. A single day shows
        // the price with one suffix. Any other count shows days minus one, followed by a character
        // literal.
        if (this.goods.getEquityDurationType() == 2) {
            TextView textView = this.priceText;
            if (textView != null) {
                textView.setText(this.goods.getPrice() + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.goods.getDays() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else if (this.goods.getDays() - 1 == 0) {
            TextView textView2 = this.priceText;
            if (textView2 != null) {
                textView2.setText(kotlin.jvm.internal.Intrinsics.stringPlus(this.goods.getPrice(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        } else {
            TextView textView3 = this.priceText;
            if (textView3 != null) {
                // For example, 8 days on a non-type-2 item prints 7 before the trailing character.
                textView3.setText(this.goods.getPrice() + StringDecoder.decode(new byte[]{}, new byte[]{}) + (this.goods.getDays() - 1) + '\u5929');
            }
        }
        TextView textView4 = this.originalPrice;
        if (textView4 != null) {
            // The original price is appended to decoded prefix text and coerced to a string by the
            // trailing empty literal.
            textView4.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + this.goods.getOriPrice() + "");
        }
        TextView textView5 = this.confirmButton;
        if (textView5 != null) {
            textView5.setOnClickListener(view -> onConfirmClick(this, view));
        }
        ImageView imageView = this.closeButton;
        if (imageView != null) {
            imageView.setOnClickListener(view -> onCloseClick(this, view));
        }
        // The flag decides whether the button counts down and auto-confirms or simply shows static
        // text.
        if (FeatureFlags.INSTANCE.isFlagEnabled()) {
            startCountdown();
        } else {
            TextView textView6 = this.confirmButton;
            if (textView6 != null) {
                textView6.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        // Runs last because it needs the webView field assigned above.
        setupWebView();
    }

    /**
     * This is the finish listener handed to SecondsCountDownTimer; it is invoked once when the
     * timer completes.
     */
    private final class CountdownFinishCallback extends Lambda<Unit> implements kotlin.jvm.functions.Function0<Unit> {
        final VipOfferDialog dialog;

        @Override
        public Unit invoke() {
            handleFinish();
            return Unit.INSTANCE;
        }

        // Auto-confirms when the countdown ends while the dialog is still visible.
        private final void handleFinish() {
            VipOfferDialog vipOfferDialog = this.dialog;
            try {
                // The isShowing check stops a click on a hidden dialog. performClick goes through
                // onConfirmClick, so onConfirm runs and the dialog dismisses itself.
                if (vipOfferDialog.isShowing()) {
                    TextView confirmButton = VipOfferDialog.getConfirmButton(vipOfferDialog);
                    if (confirmButton != null) {
                        confirmButton.performClick();
                    }
                }
            } catch (Throwable th) {
                // Any exception from the click is wrapped and discarded, so a failing onConfirm
                // does not reach the timer's callback thread.
                kotlin.ResultKt.createFailure(th);
            }
        }

        private CountdownFinishCallback(VipOfferDialog dialog) {
            super(0);
            this.dialog = dialog;
        }
    }

    /**
     * Called only from setupWebView. checkNotNull throws if the webView lookup returned null.
     * Cache mode -1 is WebSettings.LOAD_DEFAULT.
     */
    public final void configureWebSettings() {
        WebView webView2 = this.webView;
        WebSettings settings;
        if (webView2 == null) {
            settings = null;
        } else {
            settings = webView2.getSettings();
        }
        kotlin.jvm.internal.Intrinsics.checkNotNull(settings);
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setGeolocationEnabled(false);
        settings.setSupportZoom(false);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.supportMultipleWindows();
        settings.setAllowFileAccess(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowContentAccess(true);
        settings.setTextZoom(100);
        settings.setCacheMode(-1);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAppCacheEnabled(true);
        // A check of greater than 17 means API 18 and up.
        if (Build.VERSION.SDK_INT > 17) {
            settings.setMediaPlaybackRequiresUserGesture(true);
        }
        if (Build.VERSION.SDK_INT >= 21) {
            // Mode 0 is WebSettings.MIXED_CONTENT_ALWAYS_ALLOW.
            settings.setMixedContentMode(0);
        }
    }

    public final void setupWebView() {
        configureWebSettings();
        WebView webView3 = this.webView;
        if (webView3 != null) {
            webView3.setWebViewClient(new WebViewClient() {
                // URLs without either of the two prefixes are handed to an external activity.
                @Override // android.webkit.WebViewClient
                public boolean shouldOverrideUrlLoading(WebView webView, String str) {
                    // Returning false lets the WebView load matching URLs itself.
                    if (kotlin.text.StringsKt.startsWith(str, StringDecoder.decode(new byte[]{}, new byte[]{}), false) || kotlin.text.StringsKt.startsWith(str, StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                        return false;
                    }
                    try {
                        VipOfferDialog.this.getContext().startActivity(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}), Uri.parse(str)));
                    } catch (Exception e) {
                        Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), kotlin.jvm.internal.Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), e));
                    }
                    // It returns true even when the launch fails, so the WebView never loads a
                    // non-matching URL; the failure is only logged.
                    return true;
                }
            });
        }
        WebView webView4 = this.webView;
        if (webView4 != null) {
            webView4.setWebChromeClient(new WebChromeFileBlocker());
        }
        WebView webView5 = this.webView;
        if (webView5 != null) {
            // The page URL comes from DeviceInfo, built from the application object.
            webView5.loadUrl(DeviceInfo.COMPANION.get().buildPageUrl(SdkApi.getApplication()));
        }
    }

    /**
     * This is the tick listener handed to SecondsCountDownTimer; it receives the whole seconds
     * computed in onTick and writes them into the confirm button text.
     */
    private final class CountdownTickCallback extends Lambda<Unit> implements Function1<Long, Unit> {
        final VipOfferDialog dialog;

        @Override
        public Unit invoke(Long l) {
            updateText(l.longValue());
            return Unit.INSTANCE;
        }

        private final void updateText(long seconds) {
            TextView confirmButton = VipOfferDialog.getConfirmButton(this.dialog);
            if (confirmButton != null) {
                confirmButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + seconds + "");
            }
        }

        private CountdownTickCallback(VipOfferDialog dialog) {
            super(1);
            this.dialog = dialog;
        }
    }
}
