package app.sdk.core.billing.pay;

/** The ids of one WeChat pay request (app, merchant, user, prepay token). */
public interface AuthInfo {
    String getAppId();

    String getPid();

    String getUserId();

    String getToken();
}
