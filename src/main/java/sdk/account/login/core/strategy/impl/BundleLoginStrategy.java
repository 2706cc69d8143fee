/*
 * Type 7 strategy that logs in with two strings read from the Bundle given to startLogin.
 * startLogin stores the bundle in a field before the base class calls doLogin. Calling
 * startLogin(callback) alone therefore leaves the field null, and doLogin then only signals
 * onPrePrepare and onPrepareFinish. The request is AccountApi.requestLogin. A successful record is
 * kept in loginResult and saved only when AccountConfig reports enabled.
 */
package sdk.account.login.core.strategy.impl;

import accountkit.sdk.core.account.config.AccountConfig;
import sdk.account.client.core.data.AccountRecord;
import android.os.Bundle;
import sdk.account.client.net.request.RequestCallback2;
import raldeLia.al.rtle.rtle.login.AbstractLoginStrategy;
import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import tll.rtle.rtle.support.StringDecoder;

public class BundleLoginStrategy extends AbstractLoginStrategy {
    public Bundle bundle;
    public AccountRecord loginResult;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public BundleLoginStrategy(ContextProvider contextProvider, int loginType) {
        super(contextProvider, loginType);
    }

    @Override
    public void doLogin(final LoginCallback callback) {
        if (callback != null) {
            callback.onPrePrepare(loginType);
        }
        // With no bundle there is no input, so preparation is closed and neither a request nor a
        // failure callback follows.
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        // Bundle.getString returns null for a missing key; both values go to requestLogin as they
        // are.
        String account = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String password = bundle.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        AccountApi authRequest = new AccountApi(contextProvider.getContext());
        int type = getRequestType();
        authRequest.requestLogin(account, type, StringDecoder.decode(new byte[]{}, new byte[]{}), password, new RequestCallback2<AccountRecord>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    // For type 7 with code 40004, onPrepareFinish is skipped so preparation stays
                    // open while onLoginFailed still fires. Any other code closes preparation
                    // first; for example, code 40001 gives onPrepareFinish, then
                    // onLoginFailed(40001, message).
                    if (BundleLoginStrategy.this.getLoginType() == 7 && code == 40004) {
                        // 该情况下不结束预处理
                    } else {
                        callback.onPrepareFinish();
                    }
                    callback.onLoginFailed(code, message);
                }
            }

            @Override
            public void onSuccess(AccountRecord sessionInfo) {
                setLoginResult(sessionInfo);
                AccountRecord loginResult = sessionInfo;
                // When the config is disabled, the record is held only in loginResult and is not
                // persisted.
                if (AccountConfig.getInstance().isEnabled()) {
                    loginResult.save(getContextProvider().getContext(), true);
                }
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(sessionInfo);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onPreLogin(getRequestType());
                }
            }
        });
    }

    private ContextProvider getContextProvider() {
        return contextProvider;
    }

    private AccountRecord setLoginResult(AccountRecord result) {
        this.loginResult = result;
        return result;
    }

    @Override
    public void startLogin(Bundle bundle, LoginCallback callback) {
        // The field must be set before super.startLogin, because that call reaches doLogin
        // synchronously through startLogin(callback).
        this.bundle = bundle;
        super.startLogin(bundle, callback);
    }

    private int getRequestType() {
        return loginType;
    }

    private int getLoginType() {
        return loginType;
    }
}
