package sdk.account.login.core.strategy.impl;

import static tll.rtle.rtle.support.StringDecoder.decode;

import android.os.Bundle;

import sdk.al.account.core.login.BaseLoginHandler;
import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import sdk.al.account.core.model.UserInfo;
import sdk.al.account.loader.task.LoaderCallback;

public class PhoneLoginHandler extends BaseLoginHandler {

    static {
        decode(new byte[]{}, new byte[]{});
    }

    public PhoneLoginHandler(ContextProvider _contextProvider, int loginType) {
        super(_contextProvider, loginType);
    }

    @Override
    public void doLogin(final LoginCallback callback) {

    }

    @Override
    public void login(Bundle bundle, final LoginCallback callback) {
        if (callback != null) {
            callback.onPrePrepare(loginType);
        }
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        String phone = bundle.getString(decode(new byte[]{}, new byte[]{}));

        AccountApi api = new AccountApi(contextProvider.getContext());
        LoaderCallback<UserInfo> loaderCallback = new LoaderCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                data.setup(contextProvider.getContext(), true);
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(data);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int errorCode, String msg) {
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginFailed(-101, msg);
                }
            }

            @Override
            public void onPreLoad() {
                if (callback != null) {
                    callback.onPreLogin(loginType);
                }
            }
        };
        api.requestPasswordLogin(phone, decode(new byte[]{}, new byte[]{}), loaderCallback);
    }
}
