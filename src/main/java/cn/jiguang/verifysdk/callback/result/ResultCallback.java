/*
 * Result callback with a code, a message and any number of extra values.
 */
package cn.jiguang.verifysdk.callback.result;

public interface ResultCallback {
    void onResult(int code, String message, Object... extras);
}
