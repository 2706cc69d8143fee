/*
 * Used by showError as the callback for the type-8 login strategy. It logs the login type before
 * the attempt starts. On success it clears the pending state in SessionPrefs and then posts an
 * event; a failure only posts an event. The prepare hooks do nothing.
 */
package tll.rtle.rtle.lannoTec.toast;

import android.util.Log;

import sdk.auth.core.client.model.SessionRecord;

import app.sdk.core.runtime.jobs.EventParams;
import app.sdk.core.billing.pay.SessionPrefs;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Login callback that reports the outcome as events.
 */
public final class AuthLoginCallback implements sdk.auth.core.client.login.LoginCallback {
    @Override
    public void onPrePrepare(int type) {
    }

    @Override
    public void onPreLogin(int type) {
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + type);
    }

    @Override
    public void onLoginSuccess(SessionRecord account) {
        // Pending state is cleared before the success event is posted, so it is cleared even if
        // posting fails.
        SessionPrefs.prefs.clearPending();
        EventParams params = new EventParams();
        params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.toSpec().execute();
    }

    @Override
    public void onLoginFailed(int code, String reason) {
        EventParams params = new EventParams();
        params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.toSpec().execute();
    }

    @Override
    public void onPrepareFinish() {
    }
}
