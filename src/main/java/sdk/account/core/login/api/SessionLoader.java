package sdk.account.core.login.api;

import android.content.Context;

import java.util.Map;

import sdk.account.core.login.model.Session;
import sdk.account.client.core.SessionStore;
import sdk.network.core.http.ResponseParser;

import tll.rtle.rtle.support.StringDecoder;

public class SessionLoader extends ResponseParser<Session> {


    public SessionLoader(Context context) {
        super(context);
    }

    @Override
    public Session parseBody(String responseBody) {
        Session session = SessionStore.queryAccount(context);
        //noinspection ConstantConditions
        Map<String, String> headers = SessionManager.getInstance().getHeaders();
        if (headers != null) {
            session.extra = headers.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return session;
    }
}
