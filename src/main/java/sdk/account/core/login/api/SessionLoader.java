/*
 * Answers a response with the locally stored account instead of parsing the body, and attaches one
 * value taken from the headers SessionManager holds.
 */
package sdk.account.core.login.api;

import sdk.account.client.core.data.AccountRecord;
import android.content.Context;

import java.util.Map;

import sdk.account.client.core.SessionStore;
import sdk.network.core.http.ResponseParser;

import tll.rtle.rtle.support.StringDecoder;

public class SessionLoader extends ResponseParser<AccountRecord> {


    public SessionLoader(Context context) {
        super(context);
    }

    @Override
    public AccountRecord parseBody(String responseBody) {
        AccountRecord session = SessionStore.queryAccount(context);
        //noinspection ConstantConditions
        Map<String, String> headers = SessionManager.getInstance().getHeaders();
        // With no stored headers, the record's extra field keeps whatever SessionStore gave it.
        if (headers != null) {
            session.extra = headers.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return session;
    }
}
