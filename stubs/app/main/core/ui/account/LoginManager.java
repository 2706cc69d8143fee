/*
 * Stand-in for the sign-in part's VIP session check (tll.rtle.rtle.lannoTec.toast.AuthHelper.isSessionValid),
 * which is not built yet. Same rule as AuthHelper: allowed once the pay flow marked it verified, or while
 * the VIP server's last signed answer said active (status 1) and its expiry is ahead. Nothing else turns it on.
 * Once AuthHelper compiles, VipGoodsActivity's LoginManager.manager.isAuthAllowed() points at it.
 */
package app.main.core.ui.account;

import app.sdk.core.billing.pay.SessionPrefs;
import trade.cleanup.matrices.paidguide.auth.AuthManager;

public final class LoginManager {
    public static final LoginManager manager = new LoginManager();

    private LoginManager() {
    }

    public final boolean isAuthAllowed() {
        if (AuthManager.verified) {
            return true;
        }
        if (System.currentTimeMillis() >= SessionPrefs.prefs.getExpireTime()) {
            return false;
        }
        return SessionPrefs.prefs.getStatus() == 1;
    }
}
