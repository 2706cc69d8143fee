package sdk.account.core.login.api;

import android.content.Context;
import android.text.TextUtils;

import raldeLia.al.rtle.rtle.lannoTec.BroadcastHelper;
import sdk.account.core.login.model.Session;
import sdk.account.client.core.SessionStore;
import sdk.account.core.login.util.SessionUtils;
import sdk.network.core.http.ApiException;
import sdk.network.core.http.ResponseParser;

import tll.rtle.rtle.support.StringDecoder;

public class LoginResponseParser extends ResponseParser<Session> {

    public int loginType;

    public LoginResponseParser(Context context, int loginType) {
        super(context);
        this.loginType = loginType;
    }

    @Override
    public Session parseBody(String responseBody) throws ApiException {
        //noinspection ConstantConditions
        Session session = SessionStore.parseSession(context, response,
                SessionManager.getInstance().getHeaders(), loginType);
        //noinspection ConstantConditions
        String packageName = SessionManager.getInstance().getPackageName();
        //noinspection ConstantConditions
        String accountId = SessionManager.getInstance().getAccountId();
        if (!SessionUtils.isValid(session)) {
            throw new ApiException(-4115, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (!TextUtils.isEmpty(packageName)) {
            session.packageName = packageName;
        }
        // Fall back to the account id of the stored account
        if (accountId == null) {
            Session old = SessionStore.queryAccount(context);
            if (old != null && old.accountId != null) {
                accountId = old.accountId;
            }
        }
        session.accountId = accountId;
        if (SessionManager.getInstance().isLoggedIn()) {
            BroadcastHelper.send(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            BroadcastHelper.send(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return session;
    }

}
