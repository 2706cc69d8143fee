// Stand-in for the account SDK's parts API (org.n.account): the guest-registration listener.
package org.n.account.parts.api;

public interface RegisterCallback {
    void onPreLogin(int loginType);

    void onPrePrepare(int type);

    void onPrepareFinish();

    void onLoginSuccess(Account account);

    void onLoginFailed(int error, String reason);
}
