/*
 * Stand-in for the sign-in part's verified flag (tll.rtle.rtle.lannoTec.toast.AuthHelper.setVerified),
 * which is not built yet. It keeps the flag as AuthHelper does; the flag turns no VIP on.
 */
package trade.cleanup.matrices.paidguide.auth;

public final class AuthManager {
    public static final AuthManager INSTANCE = new AuthManager();
    public static volatile boolean verified;

    private AuthManager() {
    }

    public final void setVerified(boolean value) {
        verified = value;
    }
}
