package sdk.account.login.core.strategy.impl;

import static tll.rtle.rtle.support.StringDecoder.decode;

import android.content.Context;
import android.text.TextUtils;

import sdk.al.account.core.AccountSdk;
import sdk.al.account.core.model.UserInfo;
import sdk.al.account.core.request.AuthLoader;
import sdk.account.core.login.api.AuthRequestProcessor;
import sdk.account.core.login.api.JsonResponseHandler;
import sdk.account.core.login.api.RequestFactory;
import sdk.account.core.login.api.SessionLoader;
import sdk.account.core.login.api.SettingsSyncHandler;
import sdk.al.account.core.request.verify.VerifyLoader;
import sdk.al.account.loader.LoaderFactory;
import sdk.al.account.loader.task.LoaderBuilder;
import sdk.al.account.loader.task.LoaderCallback;

public class AccountApi {

    public Context context;

    public AccountApi(Context mContext) {
        this.context = mContext;
    }

    public void requestAuth(String psd, boolean auth, int type, String account, LoaderCallback<UserInfo> callback) {

        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildAuthRequest(context, type, psd, auth, account));
        builder.setCallback(callback);
        builder.setLoader(new AuthLoader(context, type));
        builder.addHandler(new AuthRequestProcessor(context));
        if (!decode(new byte[]{}, new byte[]{}).equals(account)) {
            builder.addHandler(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestLogout(String userId, LoaderCallback<UserInfo> callback) {
        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildLogoutRequest(context, userId));
        builder.setCallback(callback);
        builder.setLoader(new AuthLoader(context, 11));
        if (!decode(new byte[]{}, new byte[]{}).equals(userId)) {
            builder.addHandler(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestVerify(String verify_code, int type, String phone, String verify_module, LoaderCallback<UserInfo> callback) {
        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildQueryRequest(context, type, verify_code, phone, verify_module));
        builder.setCallback(callback);
        builder.setLoader(new VerifyLoader(context));
        if (!decode(new byte[]{}, new byte[]{}).equals(phone)) {
            builder.addHandler(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestLogin(String userId, int accessToken, String resultCode, String snsId, LoaderCallback<UserInfo> callback) {
        boolean canCache = AccountSdk.getConfig().isEnabled();
        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildLoginRequestWithFlag(context, accessToken,
                userId, resultCode, snsId, canCache));
        builder.setCallback(callback);

        builder.setLoader(canCache ? new AuthLoader(context, accessToken) : new VerifyLoader(context));
        if (!decode(new byte[]{}, new byte[]{}).equals(resultCode)) {
            builder.addHandler(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestPasswordLogin(String account, String pwd, LoaderCallback<UserInfo> callback) {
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

        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildLoginRequest(context, account, pwd));
        builder.setCallback(callback);
        builder.setLoader(new AuthLoader(context, 14));
        builder.addHandler(new AuthRequestProcessor(context));
        if (cacheResponse) {
            builder.addHandler(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestRegister(String account, String pwd, LoaderCallback<UserInfo> callback) {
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

        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildProfileRequest(context, account, pwd));
        builder.setCallback(callback);
        builder.setLoader(new AuthLoader(context, 3));
        builder.addHandler(new AuthRequestProcessor(context));
        if (cacheResponse) {
            builder.addHandler(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }

    public void requestStatus(String unique, int type, LoaderCallback<UserInfo> callback) {
        if (TextUtils.isEmpty(unique)) {
            if (callback != null) {
                callback.onError(-4113, decode(new byte[]{}, new byte[]{}));
            }
            return;
        }

        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildStatusRequest(context, unique, type));
        builder.setCallback(callback);
        builder.setLoader(new AuthLoader(context, type));
        builder.addHandler(new AuthRequestProcessor(context));
        builder.addHandler(new JsonResponseHandler(context));
        builder.build().execute();
    }

    public void requestSession(LoaderCallback<UserInfo> callback) {
        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getSessionUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildEmptyRequest(context));
        builder.setCallback(callback);
        builder.setLoader(new SessionLoader(context));
        builder.addHandler(new AuthRequestProcessor(context));
        builder.addHandler(new SettingsSyncHandler(context));
        builder.build().execute();
    }

    public void requestSmsLogin(String mobile, String smsCode, LoaderCallback<UserInfo> callback) {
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

        LoaderBuilder builder = LoaderFactory.get(context).builder();
        builder.setTag(RequestFactory.getBaseUrl(context));
        builder.setTimeout(17);
        builder.setRequest(RequestFactory.buildSmsLoginRequest(context, mobile, smsCode));
        builder.setCallback(callback);
        builder.setLoader(new AuthLoader(context, 15));
        builder.addHandler(new AuthRequestProcessor(context));
        if (cacheResponse) {
            builder.addHandler(new JsonResponseHandler(context));
        }
        builder.build().execute();
    }
}
