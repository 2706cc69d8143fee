/*
 * Receives a strategy's progress events. In the strategies shown, onPrePrepare comes first,
 * onPrepareFinish comes before the success or failure result, and onPreLogin is sent from the
 * request's onFinish.
 */
package raldeLia.al.rtle.rtle.login;

import sdk.account.client.core.data.AccountRecord;

public interface LoginCallback {

    /**
     * 登陆前执行的预处理操作
     */
    void onPrePrepare(int type);

    /**
     * 预处理结束
     */
    void onPrepareFinish();

    /**
     * 登录请求开始前的回调
     */
    void onPreLogin(int type);


    /**
     * 登陆成功的回调
     */
    void onLoginSuccess(AccountRecord loginResult);

    /**
     * 登陆失败的回调
     */
    void onLoginFailed(int code, String message);

}
