/*
 * Exposes the local account session and the shared Sdk settings through the AccountPartApi
 * interface. Login state, the current account and cookie building read the stored record from
 * SessionStore with the held Context. Translucency, locale and app id come from the Builder held
 * by Sdk. Guest registration passes SessionStore a RegisterCallbackAdapter, which relays each
 * login event to the caller's RegisterCallback and wraps a returned AccountRecord in AccountImpl.
 */
package sdk.account.client.core;

import android.content.Context;
import android.content.res.Resources;

import org.n.account.parts.api.Account;
import org.n.account.parts.api.AccountPartApi;
import org.n.account.parts.api.AuthFailure;
import org.n.account.parts.api.RegisterCallback;

import sdk.account.client.core.data.AccountRecord;
import sdk.account.client.core.error.LoginException;
import raldeLia.al.rtle.rtle.login.LoginCallback;
import sdk.account.client.core.SessionStore;
import sdk.client.core.main.util.LocaleUpdater;
import sdk.client.core.main.util.SignedUrlHelper;

public class AccountPartApiAdapter implements AccountPartApi {

    public final Context context;

    public AccountPartApiAdapter(Context context) {
        this.context = context;
    }

    @Override
    public boolean isLogined() {
        return SessionStore.hasAccount(context);
    }

    @Override
    public Account getCurrentAccount() {
        AccountRecord record = SessionStore.queryAccount(context);
        // A wrapper is returned even when queryAccount yields null, so this method itself never
        // returns null; the wrapper's getters then return null.
        return new AccountImpl(record);
    }

    @Override
    public void registerGuest(RegisterCallback callback) {
        SessionStore.syncAccount(context, new RegisterCallbackAdapter(callback));
    }

    @Override
    public boolean windowIsTranslucent() {
        return Sdk.isTranslucent();
    }

    @Override
    public boolean checkLocaleAndUpdate(Resources resources) {
        return LocaleUpdater.applyLocale(resources, Sdk.getLocale());
    }

    @Override
    public String getAppId() {
        // Throws NullPointerException if no converter was set on the Sdk Builder, because
        // getConverter returns the field as it is.
        return Sdk.getConverter().getAppId();
    }

    @Override
    public String composeCookieWithSession(String cookie) throws AuthFailure {
        AccountRecord record = SessionStore.queryAccount(context);
        try {
            return SignedUrlHelper.buildCookieForClient(context, record, cookie);
        } catch (LoginException e) {
            // Turns the SDK's LoginException into the interface's checked AuthFailure, so callers
            // see only the API's exception type.
            throw new AuthFailure(e);
        }
    }

    /**
     * Reads fields from an AccountRecord that may be null, giving null for every field in that
     * case instead of throwing.
     */
    public static class AccountImpl implements Account {

        public final AccountRecord record;

        public AccountImpl(AccountRecord record) {
            this.record = record;
        }

        @Override
        public String getSupaNo() {
            return record == null ? null : record.supaNo;
        }

        @Override
        public String getNickname() {
            return record == null ? null : record.nickname;
        }
    }

    /**
     * Relays each LoginCallback event unchanged to the wrapped RegisterCallback; only the success
     * result is converted.
     */
    public static class RegisterCallbackAdapter implements LoginCallback {

        public final RegisterCallback callback;

        public RegisterCallbackAdapter(RegisterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onPreLogin(int loginType) {
            callback.onPreLogin(loginType);
        }

        @Override
        public void onPrePrepare(int type) {
            callback.onPrePrepare(type);
        }

        @Override
        public void onPrepareFinish() {
            callback.onPrepareFinish();
        }

        @Override
        public void onLoginSuccess(AccountRecord result) {
            // A null result is passed on as null instead of being wrapped, unlike
            // getCurrentAccount, which always wraps.
            if (result == null) {
                callback.onLoginSuccess(null);
                return;
            }
            callback.onLoginSuccess(new AccountImpl(result));
        }

        @Override
        public void onLoginFailed(int error, String reason) {
            callback.onLoginFailed(error, reason);
        }

    }

}
