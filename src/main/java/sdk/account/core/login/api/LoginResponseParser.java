/*
 * Turns a login response into an AccountRecord, fills in package name and account id from
 * SessionManager, and announces the result by broadcast. The record is built with whatever headers
 * SessionManager holds at that moment, as stored by the response handlers in this package.
 */
package sdk.account.core.login.api;

import sdk.account.client.core.data.AccountRecord;
import android.content.Context;
import android.text.TextUtils;

import raldeLia.al.rtle.rtle.lannoTec.BroadcastHelper;
import sdk.account.client.core.SessionStore;
import sdk.account.core.login.util.SessionUtils;
import sdk.network.core.http.ApiException;
import sdk.network.core.http.ResponseParser;

import tll.rtle.rtle.support.StringDecoder;

public class LoginResponseParser extends ResponseParser<AccountRecord> {

    /**
     * Passed through to SessionStore.fromJson when the record is built.
     */
    public int loginType;

    public LoginResponseParser(Context context, int loginType) {
        super(context);
        this.loginType = loginType;
    }

    @Override
    public AccountRecord parseBody(String responseBody) throws ApiException {
        //noinspection ConstantConditions
        AccountRecord session = SessionStore.fromJson(context, json,
                SessionManager.getInstance().getHeaders(), loginType);
        //noinspection ConstantConditions
        String packageName = SessionManager.getInstance().getPackageName();
        //noinspection ConstantConditions
        String accountId = SessionManager.getInstance().getAccountId();
        // An invalid record stops parsing with error code -4115 before any field is changed or any
        // broadcast is sent.
        if (!SessionUtils.isValid(session)) {
            throw new ApiException(-4115, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (!TextUtils.isEmpty(packageName)) {
            session.packageName = packageName;
        }
        // Fall back to the account id of the stored account
        if (accountId == null) {
            AccountRecord old = SessionStore.queryAccount(context);
            if (old != null && old.accountId != null) {
                accountId = old.accountId;
            }
        }
        // Set even when still null, which happens when neither SessionManager nor a stored account
        // has an id.
        session.accountId = accountId;
        // The broadcast action sent depends on whether SessionManager already reports a logged-in
        // state.
        if (SessionManager.getInstance().isLoggedIn()) {
            BroadcastHelper.sendBroadcast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            BroadcastHelper.sendBroadcast(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return session;
    }

}
