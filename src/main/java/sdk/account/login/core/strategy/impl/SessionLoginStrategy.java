/*
 * Type 8 strategy with two login paths, chosen from the Bundle stored by startLogin. A non-empty
 * account string leads to loginByPassword, which calls requestVerify and keeps the result in
 * loginResult without saving it. Otherwise a non-empty openId leads to loginByAccount, which calls
 * requestAuth and saves the record unless the boolean flag is true. Both paths close preparation
 * before reporting success or failure, and both send onPreLogin from onFinish.
 */
package sdk.account.login.core.strategy.impl;

import sdk.account.client.core.data.AccountRecord;
import android.os.Bundle;
import android.text.TextUtils;
import sdk.account.client.net.request.RequestCallback2;
import raldeLia.al.rtle.rtle.login.AbstractLoginStrategy;
import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import tll.rtle.rtle.support.StringDecoder;

public class SessionLoginStrategy extends AbstractLoginStrategy {
    public AccountRecord loginResult;
    public Bundle bundle;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public SessionLoginStrategy(ContextProvider contextProvider, int type) {
        super(contextProvider, type);
    }

    @Override
    public void doLogin(final LoginCallback loginCallback) {
        if (loginCallback != null) {
            loginCallback.onPrePrepare(loginType);
        }
        // With no bundle, preparation is opened and closed and no request is sent.
        if (bundle == null) {
            if (loginCallback != null) {
                loginCallback.onPrepareFinish();
            }
            return;
        }
        String account = bundle.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));
        String password = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // TextUtils.isEmpty treats null and "" alike, so a missing account key falls through to
        // the openId path.
        if (!TextUtils.isEmpty(account)) {
            loginByPassword(account, password, loginCallback);
        } else {
            String openId = bundle.getString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // Bundle.getBoolean returns false for a missing key, so a missing flag means
            // loginByAccount will save the record.
            boolean good = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // When both account and openId are empty, no request is sent and onPrepareFinish is
            // not called, so preparation stays open after onPrePrepare.
            if (!TextUtils.isEmpty(openId)) {
                loginByAccount(openId, good, loginCallback);
            }
        }
    }


    @Override
    public void startLogin(Bundle bundle, LoginCallback callback) {
        // Storing the bundle must come before super.startLogin, which calls doLogin synchronously.
        this.bundle = bundle;
        super.startLogin(bundle, callback);
    }

    private int getRequestType() {
        return loginType;
    }

    /**
     * This method is public and needs no bundle, but it does not fire onPrePrepare itself; that
     * happens only when it is entered through doLogin.
     */
    public final void loginByPassword(String account, String password, final LoginCallback loginCallback) {
        AccountApi authRequest = new AccountApi(contextProvider.getContext());
        int type = getRequestType();
        authRequest.requestVerify(account, type, StringDecoder.decode(new byte[]{}, new byte[]{}), password, new RequestCallback2<AccountRecord>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                if (loginCallback != null) {
                    loginCallback.onPrepareFinish();
                    loginCallback.onLoginFailed(code, message);
                }
            }

            @Override
            public void onSuccess(AccountRecord sessionInfo) {
                // The result is kept only on the instance; this path never calls save.
                loginResult = sessionInfo;
                if (loginCallback != null) {
                    loginCallback.onPrepareFinish();
                    loginCallback.onLoginSuccess(sessionInfo);
                }
            }

            @Override
            public void onFinish() {
                if (loginCallback != null) {
                    loginCallback.onPreLogin(SessionLoginStrategy.this.getRequestType());
                }
            }
        });
    }

    /**
     * good controls persistence: false saves the record with the provider's context before
     * onLoginSuccess, and true skips saving.
     */
    public final void loginByAccount(String openId, final boolean good, final LoginCallback loginCallback) {
        AccountApi authRequest = new AccountApi(contextProvider.getContext());
        // getLoginType and getRequestType both return loginType, so both paths send the same type,
        // 8 when built by the factory.
        int type = getLoginType();
        authRequest.requestAuth(openId, good, type, StringDecoder.decode(new byte[]{}, new byte[]{}), new RequestCallback2<AccountRecord>() {
            @Override
            public void onSuccess(AccountRecord sessionInfo) {
                if (!good) {
                    sessionInfo.save(contextProvider.getContext(), true);
                }
                if (loginCallback != null) {
                    loginCallback.onPrepareFinish();
                    loginCallback.onLoginSuccess(sessionInfo);
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String message) {
                if (loginCallback != null) {
                    loginCallback.onPrepareFinish();
                    loginCallback.onLoginFailed(code, message);
                }
            }

            @Override
            public void onFinish() {
                if (loginCallback != null) {
                    loginCallback.onPreLogin(SessionLoginStrategy.this.getLoginType());
                }
            }
        });
    }

    private int getLoginType() {
        return loginType;
    }
}
