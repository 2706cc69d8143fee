/*
 * Logs in by phone: after onPrePrepare it reads the phone number from the Bundle under a decoded
 * key and calls `AccountApi.requestPasswordLogin` with a decoded constant as the password. A
 * success saves the record, then calls onPrepareFinish and onLoginSuccess. Any error calls
 * onPrepareFinish and then onLoginFailed with -101 in place of the incoming code, and onFinish
 * reports onPreLogin.
 */
package sdk.account.login.core.strategy.impl;

import sdk.account.client.core.data.AccountRecord;
import raldeLia.al.rtle.rtle.login.AbstractLoginStrategy;
import sdk.account.client.net.request.RequestCallback2;
import static tll.rtle.rtle.support.StringDecoder.decode;

import android.os.Bundle;

import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;

public class PhoneLoginHandler extends AbstractLoginStrategy {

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
    public void startLogin(Bundle bundle, final LoginCallback callback) {
        if (callback != null) {
            callback.onPrePrepare(loginType);
        }
        // A null bundle gets only onPrepareFinish, and no request is made.
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        String phone = bundle.getString(decode(new byte[]{}, new byte[]{}));

        AccountApi api = new AccountApi(contextProvider.getContext());
        RequestCallback2<AccountRecord> loaderCallback = new RequestCallback2<AccountRecord>() {
            @Override
            public void onSuccess(AccountRecord data) {
                // The record is stored before the callbacks run, so listeners read the saved
                // record.
                data.save(contextProvider.getContext(), true);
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
                    // The incoming errorCode is dropped, so both a server code and the -4113 for
                    // an empty phone reach the listener as -101.
                    callback.onLoginFailed(-101, msg);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    callback.onPreLogin(loginType);
                }
            }
        };
        // An empty phone stops inside requestPasswordLogin, so onFinish and onPreLogin never run
        // for it.
        api.requestPasswordLogin(phone, decode(new byte[]{}, new byte[]{}), loaderCallback);
    }
}
