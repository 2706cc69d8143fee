/*
 * Startup step for JVerify verification: onInit turns off debug mode, sets Loading and requests a
 * simple token. The token callback records Error, then Cancelled, then starts a pre-login with a
 * 5000 timeout whose callback records Failed. Every transition goes through AuthStateManager, so
 * listeners see them in that order.
 */
package app.core.common.startup.verify;

import android.app.Application;

import cn.jiguang.verifysdk.facade.JVerifyApi;

import raldeLia.renromex.rtle.SdkApi;

import app.base.core.init.startup.BaseInitializer;
import tll.rtle.rtle.support.StringDecoder;

public final class JVerifyHelper extends BaseInitializer {

    public static final JVerifyHelper INSTANCE = new JVerifyHelper();

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final void onPreLoginFailed(int code, String message) {
        AuthStateManager.instance.setState(new AuthState.Failed(code, message));
    }

    public static final void preLoginWithState(int code, String message) {
        AuthStateManager.instance.setState(new AuthState.Error(code, message));
        // Error and Cancelled are set back to back, so listeners receive both, and getState
        // afterward reports Cancelled.
        AuthStateManager.instance.setState(AuthState.Cancelled.instance);
        String appKey = SdkApi.getAppKey();
        JVerifyApi.preLogin(SdkApi.getContext(), 5000, JVerifyHelper::onPreLoginFailed);
    }

    @Override
    public void onInit(Application application) {
        this.initJVerification();
    }

    public final void initJVerification() {
        JVerifyApi.setDebugMode(false);
        AuthStateManager.instance.setState(AuthState.Loading.instance);
        String appKey = SdkApi.getAppKey();
        JVerifyApi.requestSimpleToken(SdkApi.getContext(), JVerifyHelper::preLoginWithState);
    }
}
