/*
 * Stand-in for the WeChat OpenSDK pay request (PayReq) under the renamed name the pay code uses:
 * only the fields the code fills.
 */
package sdk.client.core.api.form;

public final class FormState {
    public String appId;
    public String userId;
    public String token;
    public String signature;
    public String nonce;
    public String timestamp;
    public String sessionId;
}
