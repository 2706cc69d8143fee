package sdk.account.core.login.api;

import Rttaoritp.paR_2;
import Rttaoritp.taara;
import Rttaoritp.totdt;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import sdk.account.core.login.model.Session;
import sdk.account.client.core.SessionStore;
import sdk.client.core.main.util.DeviceFingerprint;
import sdk.account.core.login.util.SessionUtils;
import sdk.client.core.main.util.SignedUrlHelper;
import sdk.network.core.http.BodyInterceptor;

import tll.rtle.rtle.support.StringDecoder;

public class AuthRequestProcessor extends BodyInterceptor {

    public Context context;
    public Session session;

    public AuthRequestProcessor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String decodeBody(String originBody) {
        return null;
    }

    @Override
    public totdt process(totdt actual) {
        totdt.rtle builder = actual.tttldRrrp();
        Session session = this.session != null ? this.session : SessionStore.queryAccount(context);
        String token = SessionUtils.getToken(session);
        String secret = SessionUtils.getSessionKey(session);
        String accountId = SessionUtils.getAccountId(session);
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(secret)
                && !TextUtils.isEmpty(accountId)) {
            String signatureToken;
            taara requestBody = actual.rtle();
            if (requestBody == null) {
                signatureToken = StringDecoder.decode(new byte[]{}, new byte[]{}).concat(token);
            } else {
                signatureToken = null;
                try {
                    raareatr.lannoTec_2 buffer = new raareatr.lannoTec_2();
                    requestBody.dR(buffer);
                    Charset charset = Charset.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    paR_2 contentType = requestBody.lrptl();
                    if (contentType != null) {
                        charset = contentType.poo(charset);
                    }
                    signatureToken = SignedUrlHelper.signWithBody(context, secret, token, accountId,
                            buffer.paR(charset), true);
                } catch (Exception ignore) {
                }
            }
            if (TextUtils.isEmpty(signatureToken)) {
                return null;
            }
            builder.lannoTec(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    signatureToken);
        }
        String fingerprint = DeviceFingerprint.getFingerprint();
        builder.lannoTec(StringDecoder.decode(new byte[]{}, new byte[]{}), fingerprint);
        return builder.lrptl();
    }

}
