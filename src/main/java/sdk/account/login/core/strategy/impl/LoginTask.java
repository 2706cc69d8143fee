package sdk.account.login.core.strategy.impl;

import android.os.Bundle;

import accountkit.sdk.core.account.login.BaseLoginTask;
import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import accountkit.sdk.core.account.model.AccountInfo;
import sdk.account.client.net.request.RequestCallback2;

import tll.rtle.rtle.support.StringDecoder;

public class LoginTask extends BaseLoginTask {

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public LoginTask(ContextProvider contextProvider, int loginType) {
        super(contextProvider, loginType);
    }

    @Override
    public void doLogin(LoginCallback callback) {
    }

    @Override
    public void loginBySms(Bundle bundle, final LoginCallback callback) {
        if (callback != null) {
            callback.onPrePrepare(loginType);
        }
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }

        String phone = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        LoginApi requestApi = new LoginApi(contextProvider.getContext());
        RequestCallback2<AccountInfo> loginCallback = new RequestCallback2<AccountInfo>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountInfo obj) {
                obj.persist(getContextProvider(LoginTask.this).getContext(), true);
                if (callback != null) {
                    callback.onLoginSuccess(obj);
                }
            }

            @Override
            public void onError(int code, String msg) {
                if (callback != null) {
                    callback.onLoginFailed(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onPreLogin(getLoginType(LoginTask.this));
                }
            }
        };

        requestApi.requestSmsLogin(phone, StringDecoder.decode(new byte[]{}, new byte[]{}), loginCallback);
    }

    public static ContextProvider getContextProvider(LoginTask task) {
        return task.contextProvider;
    }

    public static int getLoginType(LoginTask task) {
        return task.loginType;
    }
}
