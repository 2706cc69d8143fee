/*
 * Receives the response content on success, or a code and content on failure.
 */
package cn.jiguang.verifysdk.verify.callback;

public interface ResponseHandler {
    void onSuccess(String content);

    void onFailure(int code, String content);
}
