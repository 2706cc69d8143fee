/*
 * Turns login callbacks into one Boolean for requestLogin's caller: success notifies LoginNotifier
 * and then passes true, and failure passes false. A null callback is allowed and skipped. The
 * prepare and pre-login hooks do nothing.
 */
package tll.rtle.rtle.lannoTec.toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import sdk.auth.core.client.login.LoginCallback;
import sdk.auth.core.client.model.SessionRecord;

public final class LoginCallbackAdapter implements LoginCallback {
    private final Function1<? super Boolean, Unit> callback;

    public LoginCallbackAdapter(Function1<? super Boolean, Unit> callback) {
        this.callback = callback;
    }

    @Override
    public void onPrePrepare(int type) {
    }

    @Override
    public void onPreLogin(int type) {
    }

    @Override
    public void onLoginSuccess(SessionRecord account) {
        // LoginNotifier is told first, so it is notified even if the callback throws.
        LoginNotifier.getInstance().notifyLoggedIn();
        if (callback != null) callback.invoke(true);
    }

    @Override
    public void onLoginFailed(int code, String reason) {
        if (callback != null) callback.invoke(false);
    }

    @Override
    public void onPrepareFinish() {
    }
}
