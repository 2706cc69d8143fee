/*
 * Drives one-tap phone-number login through JVerifyApi and answers local session questions from
 * stored account data. startAuthFlow checks the SIM, the lock and a feature toggle, then either
 * requests a token first (its result goes to handleAuthResult) or calls startLogin directly.
 * startLogin builds the auth page with configureAuthPage and starts the SDK login, whose result
 * arrives in handleLoginResult; code 6000 passes the returned content to showError, which runs
 * login strategy type 8. initSdk registers loginConfig, externalHandler and the callbacks with
 * SdkRuntime. The static flags verified and loginInProgress are shared by all callers, and sign,
 * getCachedToken, hasDeviceToken and requestLogin each query the SessionStore account record.
 */
package tll.rtle.rtle.lannoTec.toast;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import cn.jiguang.verifysdk.facade.JVerifyApi;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;

import visual.theme.core.provider.ThemeProvider;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;

import sdk.auth.core.init.Initializer;
import sdk.auth.core.client.SdkRuntime;
import sdk.auth.core.client.model.SessionRecord;
import raldeLia.al.rtle.rtle.login.ExternalLoginHandler;
import sdk.auth.core.client.login.LoginConfig;
import raldeLia.al.rtle.rtle.login.LoginStrategy;
import sdk.account.client.core.SessionStore;
import sdk.auth.core.client.session.SessionAccessor;
import sdk.client.core.main.util.SignedUrlHelper;
import raldeLia.renromex.rtle.SdkApi;
import sdk.device.api.checks.DeviceChecks;

import app.sdk.core.runtime.jobs.EventParams;
import app.sdk.core.runtime.jobs.ExtendedParams;
import app.sdk.core.runtime.jobs.JobRequest;
import app.core.common.startup.verify.AuthState;
import app.common.base.service.state.AuthStateManager;
import app.common.base.service.guard.SdkGuard;
import app.core.startup.provider.AppInfoProvider;
import app.core.modules.account.ColorIds;
import app.main.core.feature.Icons;
import app.main.core.feature.config.Keys;
import app.main.core.feature.flags.FeatureFlags;
import app.sdk.core.billing.pay.SessionPrefs;
import sdk.core.common.auth.ui.DisplayUtil;
import app.main.core.theme.dialog.ThemeResolver;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Handles phone number authentication through the JVerification SDK.
 */
public final class AuthHelper {

    /**
     * Shared instance through which the static SDK callbacks handleAuthResult and
     * handleLoginResult reach the instance methods.
     */
    public static final AuthHelper instance = new AuthHelper();
    /**
     * Written only by setVerified; while true, isSessionValid returns true without reading the
     * stored expiry or status.
     */
    public static boolean verified;
    /**
     * Set to true in startLogin when the auth state is an error that needs login; after that,
     * every startLogin call returns at once. No method here sets it back to false.
     */
    public static boolean loginInProgress;

    /**
     * Passed to SdkRuntime as the converter in initSdk; supplies login type 1, app id and secret
     * from Keys, and the device token as both user id and account name.
     */
    public static final LoginConfig loginConfig = new LoginConfig() {

        @Override
        public int getLoginType() {
            return 1;
        }

        @Override
        public String getAppId() {
            return Keys.getAppId();
        }

        @Override
        public String getAppSecret() {
            // The secret is Keys.getAppSecret with one decoded string placed before it and another
            // placed after it.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + Keys.getAppSecret()
                    + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public String getUserId() {
            // A failure reading the device token gives a null user id here, whereas getAccountName
            // makes the same call without a catch, so its exception propagates.
            try {
                return SdkApi.getDeviceToken();
            } catch (Exception e) {
                // Ignore
            }
            return null;
        }

        @Override
        public String getServerUrl() {
            return null;
        }

        @Override
        public boolean isTestMode() {
            return false;
        }

        @Override
        public String getAccountName() {
            return SdkApi.getDeviceToken();
        }

        @Override
        public String getSdkVersion() {
            try {
                return SdkApi.getVersion();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        public int[] getSupportedTypes() {
            // Types 11 and 8 are the same strategy types that requestLogin and showError create.
            return new int[]{9, 11, 8};
        }

        @Override
        public Bundle getExtras() {
            return new Bundle();
        }
    };

    /**
     * Registered as the runtime service in initSdk; status changes are received and ignored.
     */
    public static final ExternalLoginHandler externalHandler = new ExternalLoginHandler() {
        @Override
        @SuppressLint("WrongConstant")
        public void onStatusChanged(Context context, int status, String message) {

        }
    };

    /**
     * 8000 from requestSimpleToken counts as success and continues into startLogin; any other code
     * only posts an event, and no login starts.
     */
    public static final void handleAuthResult(final Activity activity, int code, String message) {
        if (8000 == code) {
            instance.startLogin(activity);
        } else {
            EventParams params = new EventParams();
            params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.toSpec().execute();
        }
    }

    /**
     * Click handler for the top-right custom view; the context and view are not used, and the
     * click only posts a job.
     */
    public static final void onCustomViewClick(Context context, View view) {
        JobRequest request = new JobRequest();
        request.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        request.toSpec().execute();
    }

    /**
     * 6000 hands the returned content to showError, which returns early if the content is empty.
     * 2016 and 6002 post events that carry extra info, and every other code posts a two-field
     * event. operator is never read.
     */
    public static final void handleLoginResult(Activity activity, int code, String content, String operator) {
        EventParams params;
        switch (code) {
            case 6000:
                instance.showError(activity, content);
                break;
            case 2016:
                params = new EventParams();
                params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.setExtraInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.toSpec().execute();
                break;
            case 6002:
                params = new EventParams();
                params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.setExtraInfo(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.toSpec().execute();
                break;
            default:
                params = new EventParams();
                params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
                params.toSpec().execute();
                break;
        }
    }

    public final void startAuthFlow(final Activity activity) {
        // Any one of these conditions (no SIM, locked prefs, toggle off) ends the flow silently,
        // and the caller gets no signal.
        if (DeviceChecks.isSimAbsent() ||
                SessionPrefs.prefs.isLocked() ||
                !FeatureFlags.instance.isToggleEnabled()) {
            return;
        }

        // When the SDK is not yet initialized, login waits for the simple-token result and
        // continues in handleAuthResult on code 8000.
        if (!JVerifyApi.isInitialized()) {
            JVerifyApi.requestSimpleToken(SdkApi.getContext(), (code, message) -> handleAuthResult(activity, code, message));
        } else {
            startLogin(activity);
        }
    }

    public final void initSdk() {
        // Runs outside the try, so a failure here propagates to the caller, whereas builder
        // failures below are swallowed and leave the runtime unstarted.
        Initializer.initialize(SdkApi.getContext(), Keys.getAppKey());
        try {
            SdkRuntime.Builder builder = SdkRuntime.builder(SdkApi.getContext());
            builder.setConverter(loginConfig);
            builder.setService(externalHandler);
            builder.setEnabled(true);
            builder.setLoader(new ResultCallback());
            builder.setConfig(new StubLoginStrategy());
            builder.start();
        } catch (Exception e) {
            // Ignore
        }
    }

    /**
     * Returns null when there is no account, the sign key is null or empty, or any step throws
     * (including a null data, which fails on getBytes). Otherwise it signs the UTF-8 bytes of data
     * with the account name, user id and key.
     */
    public final String sign(Context context, String data) {
        String signed = null;
        try {
            SessionRecord account = SessionStore.queryAccount(context);
            if (account != null) {
                String userId = SessionAccessor.getUserId(account);
                String accountName = SessionAccessor.getAccount(account);
                String signKey = SessionAccessor.getSignKey(account);
                if (signKey == null || signKey.length() == 0) {
                    return null;
                }
                byte[] bytes = data.getBytes(Charsets.UTF_8);
                signed = SignedUrlHelper.sign(context, accountName, userId, signKey, bytes);
            }
        } catch (Exception e) {
            // Ignore
        }
        return signed;
    }

    /**
     * Returns the account's supaNo. When no account is stored, it triggers syncAccount with a null
     * argument and returns null this time.
     */
    public final String getCachedToken() {
        if (SdkApi.getContext() == null) {
            return null;
        }
        String stored = null;
        try {
            SessionRecord account = SessionStore.queryAccount(SdkApi.getContext());
            if (account == null) {
                SessionStore.syncAccount(SdkApi.getContext(), null);
            } else {
                stored = account.supaNo;
            }
        } catch (Exception e) {
            // Ignore
        }
        return stored;
    }

    /**
     * True when the expiry lies more than ten years ahead.
     */
    public final boolean isLongExpiry(long expiry) {
        // 315360000000 ms is 3650 days × 86,400,000 ms. An expiry eleven years from now gives
        // true, and a past expiry gives a negative difference and false.
        return (expiry - System.currentTimeMillis()) > 315360000000L;
    }

    public final boolean checkExpiry(long expiry) {
        // An expiry of 0 means none was given, so the stored expire time is checked instead.
        return isLongExpiry(expiry != 0 ? expiry : SessionPrefs.prefs.getExpireTime());
    }

    /**
     * True only when a context exists and SessionStore returns an account; any Exception or
     * AssertionError during the query gives false.
     */
    public final boolean hasDeviceToken() {
        try {
            if (SdkApi.getContext() == null) {
                return false;
            }
            return SessionStore.queryAccount(SdkApi.getContext()) != null;
        } catch (Exception | AssertionError e) {
            return false;
        }
    }

    public final boolean isSessionValid() {
        if (verified) {
            return true;
        }
        long expireTime = SessionPrefs.prefs.getExpireTime();
        // An expiry now or in the past fails regardless of status; a future expiry still needs the
        // stored status to equal 1.
        if (System.currentTimeMillis() >= expireTime) {
            return false;
        }
        return SessionPrefs.prefs.getStatus() == 1;
    }

    /**
     * Builds the verification page UI and applies it to JVerifyApi. startLogin calls this
     * immediately before starting the SDK login, so each login uses a freshly built config.
     */
    public final void configureAuthPage(Activity activity) {
        JVerifyUIConfig.Builder builder = new JVerifyUIConfig.Builder();

        builder.setDialogTheme(ThemeResolver.Resolver.resolve(SdkApi.getContext(), ThemeProvider.getThemeId()), 345, 0, 0, true);

        ImageView loadingView = new ImageView(activity);
        loadingView.setImageResource(Icons.iconAlert);
        RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingParams);

        // Centered short toast with a padded white text view; it is handed to the SDK through
        // enableHintToast below.
        Toast loadingToast = new CustomToast(SdkApi.getContext());
        loadingToast.setDuration(Toast.LENGTH_SHORT);
        TextView toastText = new TextView(SdkApi.getContext());
        toastText.setBackgroundResource(Icons.iconEdit);
        toastText.setTextColor(-1);
        toastText.setTextSize(15);
        toastText.setPadding(30, 20, 30, 20);
        toastText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        loadingToast.setView(toastText);
        loadingToast.setGravity(Gravity.CENTER, 0, 0);

        // Spins around the view's own center, one full turn per 1000 ms, repeating forever; it is
        // paired with loadingView as the SDK loading indicator.
        RotateAnimation rotAnim = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotAnim.setRepeatCount(Animation.INFINITE);
        rotAnim.setDuration(1000);

        builder
                .setAuthBGImgPath(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setNavColor(ContextCompat.getColor(SdkApi.getContext(), ColorIds.colorAccent))
                .setLoadingView(loadingView, rotAnim)
                .setLogoHidden(true)
                .setNumberColor(0xFFCDCFBD)
                .setNumberTextBold(true)
                .setNumberSize(28)
                .setNumFieldOffsetY(37)
                .setSloganTextColor(0xFFC2C2C2)
                .setSloganTextSize(14)
                .setSloganOffsetY(190)
                .setLogBtnImgPath(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setLogBtnHeight(50)
                .setLogBtnTextBold(true)
                .setLogBtnTextSize(16)
                .setLogBtnTextColor(-1)
                .setLogBtnOffsetY(121)
                .setPrivacyCheckboxSize(26)
                .setCheckedImgPath(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setUncheckedImgPath(StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setPrivacyWithBookTitleMark(true)
                .setPrivacyTopOffsetY(238)
                .setPrivacyOffsetX(36)
                .setPrivacyTextSize(11)
                .enableHintToast(true, loadingToast)
                .setPrivacyTextCenterGravity(true)
                .setPrivacyText(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))
                .setAppPrivacyOne(StringDecoder.decode(new byte[]{}, new byte[]{}), AppInfoProvider.instance.getConfig().getAppKey(SdkApi.getContext()))
                .setAppPrivacyTwo(StringDecoder.decode(new byte[]{}, new byte[]{}), AppInfoProvider.instance.getConfig().getAppSecret(SdkApi.getContext()))
                .setAppPrivacyColor(ContextCompat.getColor(SdkApi.getContext(), ColorIds.colorText), ContextCompat.getColor(SdkApi.getContext(), ColorIds.colorBackground));

        // Custom view in the top-right corner of the verification screen
        ImageView adsView = new ImageView(activity);
        RelativeLayout.LayoutParams adsParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        adsParams.setMargins(0, DisplayUtil.dp(10), DisplayUtil.dp(10), 0);
        adsParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        adsParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        adsView.setLayoutParams(adsParams);
        adsView.setImageResource(Icons.iconInfo);
        // Clicks on this view are routed to onCustomViewClick.
        builder.addCustomView(adsView, true, AuthHelper::onCustomViewClick);

        JVerifyUIConfig uiConfig = builder.build();
        // The same built config is passed for both arguments.
        JVerifyApi.setUiConfigs(uiConfig, uiConfig);

        // An event is posted after the UI config has been applied.
        ExtendedParams extended = new ExtendedParams();
        extended.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
        extended.toSpec().execute();
    }

    public final void requestLogin(final Context context, final Function1<? super Boolean, Unit> callback) {
        // A blocked context returns without invoking the callback, so the caller never gets true
        // or false.
        if (SdkGuard.checker.isBlocked(context)) {
            return;
        }

        try {
            final SessionRecord account = SessionStore.queryAccount(context);
            // An existing account with a non-empty supaNo counts as logged in. A null supaNo
            // throws here and ends in the catch, which reports false.
            if (account != null && account.supaNo.length() > 0) {
                if (callback != null) callback.invoke(true);
                LoginNotifier.getInstance().notifyLoggedIn();
                return;
            }
            // Without a usable account, strategy type 11 runs, and LoginCallbackAdapter turns its
            // outcome into the Boolean callback.
            LoginStrategy external = LoginStrategy.Factory.createStrategy(context, 11);
            external.startLogin(new LoginCallbackAdapter(callback));
        } catch (Exception e) {
            if (callback != null) callback.invoke(false);
        }
    }

    public final void onVerifyChanged(boolean verified) {
    }

    public final void setVerified(boolean verified) {
        AuthHelper.verified = verified;
    }

    /**
     * Nothing happens for a null or empty error, or for a null, finishing or destroyed activity.
     * Otherwise it posts an event and starts strategy type 8 with the error stored in a Bundle.
     * Any Throwable is swallowed.
     */
    public final void showError(Activity activity, String error) {
        try {
            if (error == null || error.length() == 0 || activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }

            EventParams params = new EventParams();
            params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.toSpec().execute();

            LoginStrategy external = LoginStrategy.Factory.createStrategy(activity, 8);
            Bundle extras = new Bundle();
            extras.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), error);
            external.login(extras, new AuthLoginCallback());
        } catch (Throwable ignored) {
            // Ignore failures
        }
    }

    public final void startLogin(Activity activity) {
        // A set flag, a null activity, or a finishing or destroyed activity (checked next) stops
        // the login before any event is posted.
        if (loginInProgress || loginInProgress || activity == null) {
            return;
        }
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        try {
            EventParams params = new EventParams();
            params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.toSpec().execute();

            // Only an ErrorState that needs login sets the flag; other states proceed to the login
            // without setting it.
            if (AuthStateManager.instance.currentState() instanceof AuthState.ErrorState) {
                AuthState.ErrorState err = (AuthState.ErrorState) AuthStateManager.instance.currentState();
                if (err.needsLogin()) {
                    loginInProgress = true;
                }
            }

            configureAuthPage(activity);

            // The true argument asks the SDK to close its page on finish. Results go to
            // handleLoginResult with the same activity, and page events go to AuthPageListener.
            JVerifyApi.loginAutoFinishWithListener(SdkApi.getContext(), true, (code, content, operator) -> handleLoginResult(activity, code, content, operator), new AuthPageListener());
        } catch (Exception e) {
            // Ignore
        }
    }
}
