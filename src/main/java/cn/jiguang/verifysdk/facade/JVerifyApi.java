/*
 * Static entry point for a phone verification and login SDK. Its static initializer wires
 * factories into BaseVerifyService so that the service builds CtLoginSession verifiers,
 * LoginProvider providers and LoginController agents, uses the UiConfigManager singleton, and gets
 * its AuthManager from TokenProviderImpl. Because this runs in a static block, the wiring happens
 * once, when the class is first used, before any of its methods run. Apart from two empty
 * handlers, the public methods forward to the BaseVerifyService singleton, VerifyManager or
 * UiConfigManager, wrapping caller listeners in ListenerAdapter objects tagged PRE_LOGIN or
 * VERIFY. Several convenience methods funnel into verify or loginWithSettings with a fixed timeout
 * of 10000.
 */
package cn.jiguang.verifysdk.facade;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.api.SdkType;
import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.api.JVerifyUIConfig;
import cn.jiguang.verifysdk.api.LoginSettings;
import cn.jiguang.verifysdk.api.PreLoginListener;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthManager;
import cn.jiguang.verifysdk.callback.result.ResultCallback;
import cn.jiguang.verifysdk.config.AbstractVerifier;
import cn.jiguang.verifysdk.config.VerifyAgent;
import cn.jiguang.verifysdk.config.VerifyProvider;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.impl.JVerificationAction;
import cn.jiguang.verifysdk.listener.ListenerAdapter;
import cn.jiguang.verifysdk.request.VerifyManager;

import tll.rtle.rtle.support.StringDecoder;

public class JVerifyApi {
    // Registers the SDK action and the component factories.
    static {
        JCoreInterface.putSingleExecutor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The action class is registered under the enum constant's name, so its key is the text of
        // SdkType.JVERIFICATION.
        JCoreInterface.initAction(SdkType.JVERIFICATION.name(), JVerificationAction.class);
        // The verifier factory builds a new CtLoginSession from the supplied Context on every
        // call, while the provider and agent factories below ignore the Context.
        BaseVerifyService.setVerifierFactory(new AbstractVerifier.VerifierFactory() {
            @Override
            public AbstractVerifier create(Context context) {
                return new CtLoginSession(context);
            }
        });
        BaseVerifyService.setProviderFactory(new VerifyProvider.Factory() {
            @Override
            public VerifyProvider create(Context context) {
                return new LoginProvider();
            }
        });
        BaseVerifyService.setAgentFactory(new VerifyAgent.AgentFactory() {
            @Override
            public VerifyAgent create(Context context) {
                return new LoginController();
            }
        });
        BaseVerifyService.setUiConfigManager(UiConfigManager.getInstance());
        // This factory hands out the shared TokenProviderImpl singleton instead of building a new
        // object on each call.
        BaseVerifyService.setAuthManagerFactory(new AuthManager.Factory() {
            @Override
            public AuthManager create() {
                return TokenProviderImpl.getInstance();
            }
        });
    }

    /**
     * The timeout is stored on VerifyManager, the same singleton that requestWithCredentials uses,
     * whereas preLogin, verify and requestToken take their own timeout argument.
     */
    public static void setSdkTimeout(long timeout) {
        VerifyManager.getInstance().setTimeout(timeout);
    }

    /**
     * The bundle is ignored; this method does nothing.
     */
    public static void handleBundle(Bundle bundle) {
    }

    /**
     * Runs the service init with no callback; requestSimpleToken makes the same call but passes a
     * callback.
     */
    public static void preInit(Context context) {
        BaseVerifyService.getInstance().init(context, null);
    }

    public static void setUiConfig(JVerifyUIConfig config) {
        UiConfigManager.getInstance().setUiConfig(config);
    }

    public static void setUiConfigs(JVerifyUIConfig portraitConfig, JVerifyUIConfig landscapeConfig) {
        UiConfigManager.getInstance().setUiConfigs(portraitConfig, landscapeConfig);
    }

    /**
     * When cb is null, the adapter stays null and ListenerAdapter receives null. Otherwise the
     * adapter passes on only the code and message and drops any extras.
     */
    public static void preLogin(Context context, int timeout, final PreLoginListener cb) {
        ResultCallback adapter = null;
        if (cb != null) {
            adapter = new ResultCallback() {
                @Override
                public void onResult(int code, String message, Object... extras) {
                    cb.onResult(code, message);
                }
            };
        }
        BaseVerifyService.getInstance().preLogin(context, timeout, new ListenerAdapter(adapter, ListenerAdapter.ListenerType.PRE_LOGIN));
    }

    @Deprecated
    public static void setCustomData(String data) {
        BaseVerifyService.getInstance().setCustomData(data);
    }

    public static void requestToken(Context context, int timeout, RequestCallback<String> cb) {
        BaseVerifyService.getInstance().requestToken(context, timeout, cb);
    }

    /**
     * The VerifyListener is wrapped as a VERIFY adapter. loginAuth reaches this method with a
     * timeout of 10000.
     */
    public static void verify(Context context, int timeout, VerifyListener cb) {
        BaseVerifyService.getInstance().verify(context, timeout, new ListenerAdapter(cb, ListenerAdapter.ListenerType.VERIFY));
    }

    @Deprecated
    public static void setExtraInfo(String key, String value, String reserved) {
        BaseVerifyService.getInstance().setExtraInfo(key, value, reserved);
    }

    /**
     * A null settings object is replaced by a default LoginSettings, so the service never receives
     * null.
     */
    public static void loginWithSettings(Context context, LoginSettings settings, VerifyListener cb) {
        if (settings == null) {
            settings = new LoginSettings();
        }
        BaseVerifyService.getInstance().loginWithSettings(context, settings, new ListenerAdapter(cb, ListenerAdapter.ListenerType.VERIFY));
    }

    /**
     * Performs the same init as preInit but with cb attached, so whatever result init produces
     * reaches the caller.
     */
    public static void requestSimpleToken(Context context, RequestCallback<String> cb) {
        BaseVerifyService.getInstance().init(context, cb);
    }

    /**
     * Uses a fixed timeout of 10000 instead of taking one from the caller.
     */
    public static void loginAuth(Context context, VerifyListener cb) {
        verify(context, 10000, cb);
    }

    public static void requestWithCredentials(Context context, String paramKey, String paramValue, String entitlementToken, RequestCallback<String> cb) {
        VerifyManager.getInstance().requestToken(context, paramKey, paramValue, entitlementToken, cb);
    }

    public static void loginAutoFinish(Context context, boolean autoFinish, VerifyListener cb) {
        loginAutoFinishWithListener(context, autoFinish, cb, null);
    }

    /**
     * Builds the settings with autoFinish, the page listener (null when called from
     * loginAutoFinish) and a timeout of 10000. Because settings is never null here, the default
     * branch in loginWithSettings is not taken.
     */
    public static void loginAutoFinishWithListener(Context context, boolean autoFinish, VerifyListener cb, AuthPageEventListener listener) {
        LoginSettings settings = new LoginSettings();
        settings.setAutoFinish(autoFinish);
        settings.setAuthPageEventListener(listener);
        settings.setTimeout(10000);
        loginWithSettings(context, settings, cb);
    }

    /**
     * Debug mode is switched in two places, JCoreInterface and the class-level setting of
     * BaseVerifyService.
     */
    public static void setDebugMode(boolean enable) {
        JCoreInterface.setDebugMode(enable);
        BaseVerifyService.setDebugMode(enable);
    }

    public static void requestTokenWithFlag(boolean flag, RequestCallback<String> cb) {
        BaseVerifyService.getInstance().requestTokenWithFlag(flag, cb);
    }

    public static boolean isInitialized() {
        return BaseVerifyService.getInstance().isInitialized();
    }

    public static void dismissAuthPage() {
        BaseVerifyService.getInstance().dismissAuthPage();
    }

    /**
     * Chain: loginAutoFinish with true, then loginAutoFinishWithListener with a null page
     * listener, then loginWithSettings.
     */
    public static void loginAuthAutoFinish(Context context, VerifyListener cb) {
        loginAutoFinish(context, true, cb);
    }

    /**
     * The setting is ignored; this method does nothing.
     */
    public static void handleSetting(String setting) {
    }

    public static void setLogEnabled(boolean enable) {
        BaseVerifyService.getInstance().setLogEnabled(enable);
    }

    /**
     * Passes true and a fresh Message. Only a return code of 0 yields true; any other code gives
     * false, and the Message is discarded.
     */
    public static boolean checkVerifyEnv(Context context) {
        Message msg = new Message();
        return BaseVerifyService.getInstance().checkVerifyEnv(context, true, msg) == 0;
    }

    /**
     * Same as requestTokenWithFlag(true, null). With no callback, the caller gets no result.
     */
    public static void refreshToken() {
        BaseVerifyService.getInstance().requestTokenWithFlag(true, (RequestCallback) null);
    }

    public static void setAuthPageEnabled(boolean enable) {
        BaseVerifyService.getInstance().setAuthPageEnabled(enable);
    }
}
