package trade.cleanup.matrices.paidguide.pay;

import app.sdk.core.billing.pay.AuthInfo;

/** A WeChat pay request: the pay app's app id and merchant id, the package value and the server's pay params. */
public final class ReportRequest implements AuthInfo {
    private final String type;
    private final String platform;
    private final String os;
    private final String params;

    public ReportRequest(String type, String platform, String os, String params) {
        this.type = type;
        this.platform = platform;
        this.os = os;
        this.params = params;
    }

    @Override
    public String getAppId() {
        return type;
    }

    @Override
    public String getPid() {
        return platform;
    }

    @Override
    public String getUserId() {
        return os;
    }

    @Override
    public String getToken() {
        return params;
    }

    @Override
    public String toString() {
        return "ReportRequest(" + type + ", " + platform + ")";
    }
}
