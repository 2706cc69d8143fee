/*
 * Two-way outcome of one execution: a token and a signature on success, otherwise a code and a
 * message.
 */
package cn.jiguang.verifysdk.e.a.crypto;

public interface ExecuteCallback {
    void onSuccess(int code, String token, String message, String signature);

    void onFailure(int code, String message);
}
