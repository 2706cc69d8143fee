/*
 * Runs a login that reads a phone number from a Bundle, sends it through
 * AccountApi.requestSmsLogin, and turns the request's callbacks into LoginCallback events. On
 * success the returned record is saved before onLoginSuccess fires. Any error is reported as code
 * -1 with a fixed message, so the server's code and text are not passed on. doLogin is empty, so
 * only startLogin with a non-null Bundle issues a request.
 */
package sdk.account.login.core.strategy.impl;

import sdk.account.client.core.data.AccountRecord;
import raldeLia.al.rtle.rtle.login.AbstractLoginStrategy;
import android.os.Bundle;

import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import sdk.account.client.net.request.RequestCallback2;

import tll.rtle.rtle.support.StringDecoder;

public class LoginTask extends AbstractLoginStrategy {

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
    public void startLogin(Bundle bundle, final LoginCallback callback) {
        if (callback != null) {
            callback.onPrePrepare(loginType);
        }
        // A null bundle ends the flow after onPrePrepare and onPrepareFinish, and no request is
        // made.
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }

        // Bundle.getString gives null for a missing key, and that null is still passed to
        // requestSmsLogin.
        String phone = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        AccountApi requestApi = new AccountApi(contextProvider.getContext());
        RequestCallback2<AccountRecord> loginCallback = new RequestCallback2<AccountRecord>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(AccountRecord obj) {
                // The record is saved with the flag true before the caller hears of success.
                obj.save(getContextProvider(LoginTask.this).getContext(), true);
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
                // The request's finish is reported to the caller as onPreLogin with this
                // strategy's login type.
                if (callback != null) {
                    callback.onPreLogin(getLoginType(LoginTask.this));
                }
            }
        };

        requestApi.requestSmsLogin(phone, StringDecoder.decode(new byte[]{}, new byte[]{}), loginCallback);
    }

    /**
     * These static accessors let the anonymous callback read contextProvider and loginType through
     * the task reference.
     */
    public static ContextProvider getContextProvider(LoginTask task) {
        return task.contextProvider;
    }

    public static int getLoginType(LoginTask task) {
        return task.loginType;
    }
}
