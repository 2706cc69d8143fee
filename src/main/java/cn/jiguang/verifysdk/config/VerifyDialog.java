/*
 * Builds a bottom-anchored, full-width dialog holding a number label, a caller-supplied body view
 * and a login button, then shows it with the configured status-bar and navigation-bar styling.
 * setBody and setClickListener must be called before the first showWithConfig, because the layout
 * is built only on that call and reads both values then. Later calls reuse the built content and
 * only reapply the window styling before showing.
 */
package cn.jiguang.verifysdk.config;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.util2.DeviceInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import tll.rtle.rtle.support.StringDecoder;

public final class VerifyDialog extends Dialog {

    public View body;
    public View.OnClickListener clickListener;
    public DisplayUtils.LoadingView loadingView;

    /**
     * Guards the one-time layout setup; getAndSet lets only the first showWithConfig build it.
     */
    public AtomicBoolean shown = new AtomicBoolean(false);

    public VerifyDialog(Context context) {
        super(context);
    }

    public VerifyDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Builds the login button as a centered LinearLayout holding a label. The background comes
     * first from a file at the configured path, else from a drawable resource under that same
     * name, and after any exception from a fixed resource.
     */
    private LinearLayout createLogButton(Context context, final JVerifyUIConfig config,
                                         final View.OnClickListener listener) {
        final LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams logParams = new LinearLayout.LayoutParams(
                DisplayUtils.dp(context, config.getLogBtnWidth()), DisplayUtils.dp(context, config.getLogBtnHeight()));
        // The left, top and bottom margins are converted from dp, while the right margin is passed
        // as 16 pixels.
        logParams.setMargins(DisplayUtils.dp(context, 16.0F), DisplayUtils.dp(context, 30.0F), 16,
                DisplayUtils.dp(context, 50.0F));
        linearLayout.setGravity(Gravity.CENTER);
        logParams.gravity = Gravity.CENTER;
        linearLayout.setLayoutParams(logParams);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setId(1012);
        LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getLogBtnTextSize());
        textView.setLayoutParams(txtParams);
        textView.setGravity(Gravity.CENTER);
        txtParams.gravity = Gravity.CENTER;
        textView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        textView.setTextColor(config.getLogBtnTextColor());
        textView.getPaint().setFakeBoldText(config.isLogBtnTextBold());
        linearLayout.addView(textView);
        int drawableId = 0;
        try {
            String imgPath = config.getLogBtnBackgroundPath();
            Drawable imgDrawable = DeviceInfo.loadDrawableFromFile(imgPath);

            if (imgDrawable != null) {
                linearLayout.setBackgroundDrawable(imgDrawable);
            } else {
                drawableId = DeviceInfo.requireDrawableId(context, imgPath);
            }
        } catch (Throwable e) {
            drawableId = DeviceInfo.requireDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // A zero id means no resource was found, so the background is left as it is.
        if (drawableId != 0) {
            linearLayout.setBackgroundResource(drawableId);
        }

        if (listener != null) {
            // A click first dismisses the dialog, ignoring any failure, so the caller's listener
            // still runs if dismissal throws. The listener receives the button layout.
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dismiss();
                    } catch (Throwable e) {
                    }
                    listener.onClick(linearLayout);
                }
            });
        }

        return linearLayout;
    }

    /**
     * Creates a spinner placed at the right edge and centered vertically, hidden until something
     * makes it visible.
     */
    private DisplayUtils.LoadingView createLoadingView(Context context) {
        DisplayUtils.LoadingView v = new DisplayUtils.LoadingView(context);
        v.setBackgroundResource(
                DeviceInfo.requireDrawableId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        v.setVisibility(View.GONE);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The value -1 is RelativeLayout.TRUE, which switches the rule on.
        loadingParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
        loadingParams.rightMargin = DisplayUtils.dp(context, 12.0F);
        v.setLayoutParams(loadingParams);
        return v;
    }

    /**
     * Anchors the window to the bottom, allows cancelling by back press or outside touch, and
     * sizes it to full width and content height. Each step tolerates a missing window.
     */
    private void configureWindow() {
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        WindowManager.LayoutParams params = null;
        if (window != null) {
            params = window.getAttributes();
        }
        if (params != null) {
            params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 可以设置对应的宽和高
        }
        if (params != null) {
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
        }
        if (window != null) {
            window.setAttributes(params);
        }
    }

    private void setupDialog(JVerifyUIConfig config) {
        // requestWindowFeature must come before setContentView, so the title is removed first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.setFeatureDrawableAlpha(Window.FEATURE_OPTIONS_PANEL, 0);
        setContentView(createLayout(config));
        configureWindow();
    }

    private ViewGroup createLayout(JVerifyUIConfig config) {
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setBackgroundColor(Color.WHITE);
        linearLayout.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        TextView textView = new TextView(getContext());
        LinearLayout.LayoutParams numParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        numParams.setMargins(numParams.leftMargin, DisplayUtils.dp(getContext(), 15.0F),
                numParams.rightMargin, DisplayUtils.dp(getContext(), 15.0F));
        textView.setGravity(Gravity.CENTER);
        numParams.gravity = Gravity.CENTER;
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, config.getNumberSize());
        textView.setTextColor(config.getNumberColor());
        textView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        textView.setLayoutParams(numParams);

        linearLayout.addView(textView);
        linearLayout.addView(getBody());
        // The listener is read here, so a setClickListener call after the first show does not
        // reach the button.
        LinearLayout logButton = createLogButton(getContext(), config, clickListener);

        // The built-in spinner is added only when no custom loading view is configured; otherwise
        // loadingView stays null.
        if (config.getCustomLoadingView() == null) {
            loadingView = createLoadingView(getContext());
            logButton.addView(loadingView);
        }
        linearLayout.addView(logButton);
        return linearLayout;
    }

    public View getBody() {
        return this.body;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setBody(View body) {
        this.body = body;
    }


    public void showWithConfig(JVerifyUIConfig config) {
        // The window styling below runs on every call, so bar settings follow the current config
        // even though the layout is built only once.
        if (!shown.getAndSet(true)) {
            // init
            setupDialog(config);
        }

        // set status bar and navigation bar
        DisplayUtils.applyWindowStyle(getWindow(), config.isPrivacyStatusBarHidden(),
                config.isPrivacyStatusBarTransparent(), config.isNavTransparent(),
                config.isPrivacyStatusBarColorWithNav(), false,
                config.isPrivacyStatusBarDarkMode(),
                config.isPrivacyVirtualButtonTransparent(), config.getPrivacyNavColor(),
                config.getPrivacyVirtualButtonColor(), config.isNavBarDarkMode(),
                config.isVirtualButtonHidden());

        super.show();
    }
}
