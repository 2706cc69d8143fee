/*
 * Type 12 strategy that checks an access token from the Bundle through AccountApi.requestStatus.
 * All of its work is in the startLogin(Bundle, callback) override. doLogin is empty, so the base
 * startLogin(callback) does nothing. A success saves the record and then reports it. An error is
 * reported as code -101 with the server message.
 */
package sdk.account.login.core.strategy.impl;

import sdk.account.client.core.data.AccountRecord;
import android.os.Bundle;
import sdk.account.client.net.request.RequestCallback2;
import raldeLia.al.rtle.rtle.login.AbstractLoginStrategy;
import raldeLia.al.rtle.rtle.login.ContextProvider;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import tll.rtle.rtle.support.StringDecoder;

public class FallbackLoginStrategy extends AbstractLoginStrategy {
    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public FallbackLoginStrategy(ContextProvider contextProvider, int loginType) {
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
        // A null bundle closes preparation and returns without a success or failure callback.
        if (bundle == null) {
            if (callback != null) {
                callback.onPrepareFinish();
            }
            return;
        }
        String accessToken = bundle.getString(StringDecoder.decode(new byte[]{},
                new byte[]{}));

        AccountApi requester = new AccountApi(contextProvider.getContext());
        // The request type is the literal 12, not the loginType field, so it stays 12 whatever
        // type the instance was built with.
        requester.requestStatus(accessToken, 12, new RequestCallback2<AccountRecord>() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int code, String message) {
                if (callback != null) {
                    callback.onPrepareFinish();
                    // The server code is replaced, so callers see one failure code; an error 500,
                    // for example, still arrives as -101.
                    callback.onLoginFailed(-101, message);
                }
            }

            @Override
            public void onSuccess(AccountRecord sessionInfo) {

                sessionInfo.save(contextProvider.getContext(), true);

                if (callback != null) {
                    callback.onPrepareFinish();
                    callback.onLoginSuccess(sessionInfo);
                }
            }

            @Override
            public void onFinish() {
                if (callback != null) {
                    // onFinish reports the stored loginType, even though the request itself was
                    // sent with 12.
                    callback.onPreLogin(getLoginType());
                }
            }
        });
    }

    private int getLoginType() {
        return loginType;
    }

}
