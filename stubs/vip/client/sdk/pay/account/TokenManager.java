/*
 * Stand-in for the account token calls of the sign-in part (tll.rtle.rtle.lannoTec.toast.AuthHelper
 * getCachedToken / hasDeviceToken read the account row of the account SDK), which is not built yet.
 * It answers as AuthHelper does with no account: no token, so the VIP rights query is not sent.
 * Once AuthHelper compiles, VipApiClient's TokenManager.INSTANCE calls point at AuthHelper.instance.
 */
package vip.client.sdk.pay.account;

public final class TokenManager {
    public static final TokenManager INSTANCE = new TokenManager();

    private TokenManager() {
    }

    public final String getCachedToken() {
        return null;
    }

    public final boolean hasDeviceToken() {
        return false;
    }
}
