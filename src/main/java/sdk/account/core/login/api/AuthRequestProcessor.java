/*
 * Signs outgoing requests for the logged-in account and adds the device fingerprint header to each
 * request it returns. restore takes the account from the session field when set, otherwise from
 * SessionStore. It signs only when token, session key and account id are all non-empty; otherwise
 * the copy carries just the fingerprint header. With a body, SignedUrlHelper builds the signature
 * from the body text; without one, the signature is the token with a fixed prefix.
 */
package sdk.account.core.login.api;

import sdk.account.client.core.data.AccountRecord;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import sdk.account.client.core.SessionStore;
import sdk.client.core.main.util.DeviceFingerprint;
import sdk.account.core.login.util.SessionUtils;
import sdk.client.core.main.util.SignedUrlHelper;
import sdk.network.core.http.BodyInterceptor;

import tll.rtle.rtle.support.StringDecoder;

public class AuthRequestProcessor extends BodyInterceptor {

    public Context context;
    /**
     * Account used for signing when non-null; while it stays null, restore reads the stored
     * account on every call.
     */
    public AccountRecord session;

    public AuthRequestProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String decodeBody(String originBody) {
        return null;
    }

    @Override
    public Request restore(Request actual) {
        Request.Builder builder = actual.newBuilder();
        AccountRecord session = this.session != null ? this.session : SessionStore.queryAccount(context);
        String token = SessionUtils.getToken(session);
        String secret = SessionUtils.getSessionKey(session);
        String accountId = SessionUtils.getAccountId(session);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)
                && !TextUtils.isEmpty(accountId)) {
            String signatureToken;
            RequestBody requestBody = actual.body();
            if (requestBody == null) {
                signatureToken = StringDecoder.decode(new byte[]{}, new byte[]{}).concat(token);
            } else {
                signatureToken = null;
                try {
                    okio.Buffer buffer = new okio.Buffer();
                    // The body is written into an in-memory buffer only to get its text; the built
                    // request keeps the same body object.
                    requestBody.writeTo(buffer);
                    Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    MediaType contentType = requestBody.contentType();
                    if (contentType != null) {
                        // A charset named in the content type wins; the decoded name above is only
                        // the fallback.
                        charset = contentType.charset(charset);
                    }
                    signatureToken = SignedUrlHelper.buildCookieFromText(context, secret, token, accountId,
                            buffer.readString(charset), true);
                } catch (Exception ignore) {
                }
            }
            // Reached when signing threw or gave an empty value; the request is then dropped by
            // returning null instead of going out with credentials but no signature.
            if (TextUtils.isEmpty(signatureToken)) {
                return null;
            }
            builder.header(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    signatureToken);
        }
        String fingerprint = DeviceFingerprint.getFingerprint();
        builder.header(StringDecoder.decode(new byte[]{}, new byte[]{}), fingerprint);
        return builder.build();
    }

}
