/*
 * Builds and dispatches a signed form for an authenticated user: send() resets the shared
 * SessionHolder state, opens a Dispatcher for the app id and, if it is ready, hands it the
 * FormState that buildFormState() produces. buildFormState() takes a timestamp in seconds and a
 * random nonce, places them with the app id, user id, token and salt in a key-sorted map, and
 * hashes that map with SignUtils.md5Hex. A static SessionListener slot is held alongside and read
 * or replaced through the instance accessors. A failure is reported through the optional
 * SendCallback.
 */
package app.sdk.core.billing.pay;

import android.content.Context;
import android.util.Log;

import java.util.TreeMap;

import renromex.dridpatar.lrptl.rtle.client.Dispatcher;
import renromex.dridpatar.lrptl.rtle.client.PrefsFactory;
import sdk.client.core.api.form.FormState;
import kotlin.jvm.internal.Intrinsics;
import tll.rtle.rtle.support.StringDecoder;
import trade.cleanup.matrices.paidguide.pay.SessionListener;

public final class ReportSender {
    public static final ReportSender INSTANCE = new ReportSender();

    /**
     * Static, so every caller sees the same listener whichever instance it goes through.
     */
    public static SessionListener session;

    public final SessionListener getSession() {
        return session;
    }

    public final void setSession(SessionListener session) {
        ReportSender.session = session;
    }

    public final void send(Context context, AuthInfo authInfo, SendCallback sendCallback) {
        // The log call, including the stringification of authInfo, runs only while ReportLog is
        // enabled.
        if (ReportLog.isEnabled()) {
            Log.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), authInfo));
        }
        // The session for this app id is cleared before the new session id is set, so the pid
        // stored next is not wiped by the clear.
        SessionHolder.INSTANCE.onSessionCleared(authInfo.getAppId());
        SessionHolder.INSTANCE.setSessionId(authInfo.getPid());
        Dispatcher d = PrefsFactory.open(context, authInfo.getAppId(), false);
        // The boolean returned here is ignored; whether handling goes ahead depends only on
        // isReady() below.
        d.canHandle(authInfo.getAppId());

        // Any exception from building or handling the form ends in onFailure instead of
        // propagating. This method calls only onFailure and never calls onSuccess.
        try {
            if (d.isReady()) {
                FormState state = buildFormState(authInfo);
                if (ReportLog.isEnabled()) {
                    // Token and salt are masked so they never reach the log
                    Log.v(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + state.appId +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + "***" +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + state.userId +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + state.timestamp +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + "***" +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + state.nonce +
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + state.sessionId);
                }
                d.handle(state);
            } else if (sendCallback != null) {
                sendCallback.onFailure();
            }
        } catch (Exception e) {
            if (sendCallback != null) {
                sendCallback.onFailure();
            }
        }
    }

    public final FormState buildFormState(AuthInfo authInfo) {
        // Integer division by 1000 gives whole seconds, e.g. 1700000123456 ms becomes
        // "1700000123".
        String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = SignUtils.randomNonce();
        String userId = authInfo.getUserId();
        String salt = StringDecoder.decode(new byte[]{}, new byte[]{});

        // TreeMap keeps its entries sorted by key, so the hash input has the same order whatever
        // order the puts run in. If two decoded keys were equal, the later put would replace the
        // earlier value.
        TreeMap<String, String> signParams = new TreeMap<>();
        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), authInfo.getAppId());
        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), userId);
        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), authInfo.getToken());
        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), salt);
        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), timestamp);
        signParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), nonce);

        // The user id is passed to SessionHolder before the form is built, so the shared session
        // state is updated even if the caller later fails.
        SessionHolder.INSTANCE.onSessionHint(userId);

        FormState state = new FormState();
        state.appId = authInfo.getAppId();
        state.sessionId = nonce;
        state.signature = salt;
        state.token = authInfo.getToken();
        state.userId = userId;
        state.timestamp = SignUtils.md5Hex(signParams);
        state.nonce = timestamp;
        return state;
    }
}
