/*
 * Type 11 strategy that finishes preparation at once, then sends AccountApi.requestLogout and
 * reports the outcome through LoginCallback. On success the returned AccountRecord is saved with
 * the provider's context before the callback receives it. Errors pass the server code and message
 * through unchanged. The Bundle given to startLogin is not read.
 */
package sdk.account.login.core.strategy.impl;

import sdk.account.client.core.data.AccountRecord;
import android.os.Bundle;
import sdk.account.client.net.request.RequestCallback2;
import raldeLia.al.rtle.rtle.login.AbstractLoginStrategy;
import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import tll.rtle.rtle.support.StringDecoder;

public class AccountLoginHandler extends AbstractLoginStrategy {
    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public AccountLoginHandler(ContextProvider contextProvider, int type) {
        super(contextProvider, type);
    }

    @Override
    public void doLogin(LoginCallback callback) {
        // There is no preparation work, so onPrePrepare and onPrepareFinish fire back to back, and
        // onPrepareFinish fires again when the request ends.
        if (callback != null) {
            callback.onPrePrepare(loginType);
            callback.onPrepareFinish();
        }
        AccountApi authRequest = new AccountApi(contextProvider.getContext());

        authRequest.requestLogout(StringDecoder.decode(new byte[]{}, new byte[]{}), new RequestCallback2<AccountRecord>() {
            @Override
            public void onStart() {
            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginFailed(code, message);
                }
            }

            @Override
            public void onSuccess(AccountRecord sessionInfo) {

                // Saving runs before onLoginSuccess, so a listener that reads stored account data
                // sees the new record.
                sessionInfo.save(contextProvider.getContext(), true);

                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(sessionInfo);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    // onPreLogin carries this strategy's loginType, 11 when built by the factory.
                    callback.onPreLogin(getLoginType());
                }
            }
        });
    }

    @Override
    public void startLogin(Bundle bundle, LoginCallback callback) {
        super.startLogin(bundle, callback);
    }

    private int getLoginType() {
        return loginType;
    }
}
