package sdk.account.login.core.strategy.impl;

import static tll.rtle.rtle.support.StringDecoder.decode;

import android.os.Bundle;

import sdk.al.account.core.login.BaseLoginHandler;
import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import sdk.al.account.core.model.UserInfo;
import sdk.al.account.loader.task.LoaderCallback;

public class OneTapLoginHandler extends BaseLoginHandler {

    static {
        decode(new byte[]{}, new byte[]{});
    }

    public OneTapLoginHandler(ContextProvider _contextProvider, int loginType) {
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
        String account = bundle.getString(decode(new byte[]{}, new byte[]{}));
        AccountApi api = new AccountApi(contextProvider.getContext());
        api.requestStatus(account, 9, new LoaderCallback<UserInfo>() {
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
                    callback.onLoginFailed(errorCode, msg);
                }
            }

            @Override
            public void onPreLoad() {
                if (callback != null) {
                    callback.onPreLogin(loginType);
                }
            }
        });
    }
}
