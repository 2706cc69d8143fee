/*
 * Sends account requests to the account server for the login handlers: auth check, logout,
 * verification query, session login, password login, registration, status, plain session fetch and
 * SMS login. Every method runs the same sequence on a fresh RequestBuilder, and
 * `build().execute()` comes last because the builder must be fully configured first. It sets a tag
 * from the login-api RequestFactory, a timeout of 17, a body built from the arguments, the
 * caller's callback, a loader that parses the reply, and one or two converters. The only shared
 * state is the Context given to the constructor, which is handed to every factory, loader and
 * converter.
 */
package sdk.account.login.core.strategy.impl;

import accountkit.sdk.core.account.config.AccountConfig;
import sdk.account.client.net.request.RequestCallback2;
import sdk.account.core.login.api.LoginResponseParser;
import sdk.account.client.core.data.AccountRecord;
import sdk.account.client.net.request.RequestBuilder;
import static tll.rtle.rtle.support.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;

import sdk.account.core.login.api.AuthRequestProcessor;
import sdk.account.core.login.api.JsonResponseHandler;
import sdk.account.core.login.api.RequestFactory;
import sdk.account.core.login.api.SessionLoader;
import sdk.account.core.login.api.SettingsSyncHandler;

public class AccountApi {

    /**
     * Set once by the constructor and passed to every request factory, loader and converter this
     * class creates.
     */
    public Context context;

    public AccountApi(Context mContext) {
        this.context = mContext;
    }

    /**
     * Builds the check request; `type` is used both in the body and as the LoginResponseParser
     * code. JsonResponseHandler is added only when `account` differs from the decoded constant. A
     * null account also differs, because `equals(null)` is false.
     */
    public void requestAuth(String psd, boolean auth, int type, String account, RequestCallback2<AccountRecord> callback) {

        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildCheckRequest(context, type, psd, auth, account));
        builder.setCallback(callback);
        builder.setLoader(new LoginResponseParser(context, type));
        builder.setConverter(new AuthRequestProcessor(context));
        if (!decode(new byte[]{}, new byte[]{}).equals(account)) {
            builder.setConverter(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    /**
     * Unlike requestAuth, no AuthRequestProcessor is set here. The parser code is fixed at 11, and
     * `userId` alone decides whether JsonResponseHandler is added.
     */
    public void requestLogout(String userId, RequestCallback2<AccountRecord> callback) {
        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildLogoutRequest(context, userId));
        builder.setCallback(callback);
        builder.setLoader(new LoginResponseParser(context, 11));
        if (!decode(new byte[]{}, new byte[]{}).equals(userId)) {
            builder.setConverter(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    /**
     * Replies go through SessionLoader rather than LoginResponseParser, and `phone` decides
     * whether JsonResponseHandler is added.
     */
    public void requestVerify(String verify_code, int type, String phone, String verify_module, RequestCallback2<AccountRecord> callback) {
        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildQueryRequest(context, type, verify_code, phone, verify_module));
        builder.setCallback(callback);
        builder.setLoader(new SessionLoader(context));
        if (!decode(new byte[]{}, new byte[]{}).equals(phone)) {
            builder.setConverter(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestLogin(String userId, int accessToken, String resultCode, String snsId, RequestCallback2<AccountRecord> callback) {
        // Read once so that the body and the loader choice below always agree for this request.
        boolean canCache = AccountConfig.getInstance().isEnabled();
        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildSessionRequest(context, accessToken,
                userId, resultCode, snsId, canCache));
        builder.setCallback(callback);

        // With the config enabled, `accessToken` also serves as the parser code; for example, 5
        // gives `LoginResponseParser(context, 5)`. When the config is disabled, SessionLoader is
        // used instead.
        builder.setLoader(canCache ? new LoginResponseParser(context, accessToken) : new SessionLoader(context));
        if (!decode(new byte[]{}, new byte[]{}).equals(resultCode)) {
            builder.setConverter(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestPasswordLogin(String account, String pwd, RequestCallback2<AccountRecord> callback) {
        // An empty or null account fails fast with code -4113 and sends nothing. With a null
        // callback the call simply returns.
        if (TextUtils.isEmpty(account)) {
            if (callback != null) {
                callback.onError(-4113, decode(new byte[]{}, new byte[]{}));
            }
            return;
        }
        if(TextUtils.isEmpty(pwd)) {
            // An empty or null password becomes the decoded constant, so the check below yields
            // false and only AuthRequestProcessor is set.
            pwd = decode(new byte[]{}, new byte[]{});
        }
        boolean cacheResponse = !decode(new byte[]{}, new byte[]{}).equals(pwd);

        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildLoginRequest(context, account, pwd));
        builder.setCallback(callback);
        // The parser code is fixed at 14 for this flow.
        builder.setLoader(new LoginResponseParser(context, 14));
        builder.setConverter(new AuthRequestProcessor(context));
        if (cacheResponse) {
            builder.setConverter(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    /**
     * Same guard and converter rule as requestPasswordLogin, but with the profile body and parser
     * code 3.
     */
    public void requestRegister(String account, String pwd, RequestCallback2<AccountRecord> callback) {
        if (TextUtils.isEmpty(account)) {
            if (callback != null) {
                callback.onError(-4113, decode(new byte[]{}, new byte[]{}));
            }
            return;
        }
        if(TextUtils.isEmpty(pwd)) {
            pwd = decode(new byte[]{}, new byte[]{});
        }
        boolean cacheResponse = !decode(new byte[]{}, new byte[]{}).equals(pwd);

        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildProfileRequest(context, account, pwd));
        builder.setCallback(callback);
        builder.setLoader(new LoginResponseParser(context, 3));
        builder.setConverter(new AuthRequestProcessor(context));
        if (cacheResponse) {
            builder.setConverter(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    /**
     * Only the identifier is checked. Both converters are always set, with no condition on the
     * input, and `type` feeds both the body and the parser.
     */
    public void requestStatus(String unique, int type, RequestCallback2<AccountRecord> callback) {
        if (TextUtils.isEmpty(unique)) {
            if (callback != null) {
                callback.onError(-4113, decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildStatusRequest(context, unique, type));
        builder.setCallback(callback);
        builder.setLoader(new LoginResponseParser(context, type));
        builder.setConverter(new AuthRequestProcessor(context));
        builder.setConverter(new JsonResponseHandler(context));
        builder.build().execute();
    }

    /**
     * Takes no input: the tag and body come from the empty-URL and empty-request builders, and the
     * reply goes to SessionLoader. SettingsSyncHandler is set after AuthRequestProcessor.
     */
    public void requestSession(RequestCallback2<AccountRecord> callback) {
        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.buildEmptyUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildEmptyRequest(context));
        builder.setCallback(callback);
        builder.setLoader(new SessionLoader(context));
        builder.setConverter(new AuthRequestProcessor(context));
        builder.setConverter(new SettingsSyncHandler(context));
        builder.build().execute();
    }

    /**
     * Same guard and converter rule as requestPasswordLogin, applied to `mobile` and `smsCode`,
     * with the register body and parser code 15.
     */
    public void requestSmsLogin(String mobile, String smsCode, RequestCallback2<AccountRecord> callback) {
        if (TextUtils.isEmpty(mobile)) {
            if (callback != null) {
                callback.onError(-4113, decode(new byte[]{}, new byte[]{}));
            }
            return;
        }
        if(TextUtils.isEmpty(smsCode)) {
            smsCode = decode(new byte[]{}, new byte[]{});
        }
        boolean cacheResponse = !decode(new byte[]{}, new byte[]{}).equals(smsCode);

        RequestBuilder builder = sdk.network.core.http.RequestFactory.create(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setBody(RequestFactory.buildRegisterRequest(context, mobile, smsCode));
        builder.setCallback(callback);
        builder.setLoader(new LoginResponseParser(context, 15));
        builder.setConverter(new AuthRequestProcessor(context));
        if (cacheResponse) {
            builder.setConverter(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }
}
