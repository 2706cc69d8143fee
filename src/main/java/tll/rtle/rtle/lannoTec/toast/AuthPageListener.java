/*
 * Receives auth-page events from the SDK login started in startLogin; only event type 8 posts an
 * event, and every other type and message is ignored.
 */
package tll.rtle.rtle.lannoTec.toast;

import cn.jiguang.verifysdk.api.AuthPageEventListener;

import app.sdk.core.runtime.jobs.EventParams;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Auth page event listener for the AuthHelper flow.
 */
public final class AuthPageListener extends AuthPageEventListener {
    @Override
    public void onEvent(int eventType, String message) {
        if (eventType == 8) {
            EventParams params = new EventParams();
            params.setProductName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.setProductDesc(StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.toSpec().execute();
        }
    }
}
