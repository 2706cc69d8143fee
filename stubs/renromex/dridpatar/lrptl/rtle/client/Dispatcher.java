/*
 * Stand-in for the WeChat OpenSDK API object (IWXAPI: registerApp, isWXAppInstalled, sendReq) under the
 * renamed name the pay code uses. No WeChat app is present here: it is never ready, and a request sent
 * anyway gets no answer, so a WeChat payment stays unpaid.
 */
package renromex.dridpatar.lrptl.rtle.client;

import sdk.client.core.api.form.FormState;

public final class Dispatcher {
    private final String appId;
    private String registeredAppId;
    private FormState lastRequest;

    Dispatcher(String appId) {
        this.appId = appId;
    }

    /** registerApp */
    public boolean canHandle(String appId) {
        registeredAppId = appId;
        return false;
    }

    /** isWXAppInstalled: the pay app is not installed. */
    public boolean isReady() {
        return false;
    }

    /** sendReq: kept, never answered. */
    public boolean handle(FormState request) {
        lastRequest = request;
        return false;
    }

    public FormState getLastRequest() {
        return lastRequest;
    }
}
