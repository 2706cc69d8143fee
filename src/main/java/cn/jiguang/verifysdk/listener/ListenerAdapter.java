/*
 * Wraps an app listener with its kind and forwards results to it after checking the listener's
 * actual class.
 */
package cn.jiguang.verifysdk.listener;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.callback.result.ResultCallback;

/** Hands a login or pre-login outcome to the app's listener of that kind. */
public class ListenerAdapter {

    public enum ListenerType {
        PRE_LOGIN,
        VERIFY
    }

    public final Object listener;
    public final ListenerType type;

    public ListenerAdapter(Object listener, ListenerType type) {
        this.listener = listener;
        this.type = type;
    }

    /**
     * Dispatch goes by the listener's runtime class, not by type, and a listener of any other
     * class is silently skipped; a ResultCallback receives the operator as its single extra.
     */
    public void onResult(int code, String content, String operator) {
        if (listener instanceof VerifyListener) {
            ((VerifyListener) listener).onResult(code, content, operator);
        } else if (listener instanceof ResultCallback) {
            ((ResultCallback) listener).onResult(code, content, operator);
        }
    }

    /**
     * A VerifyListener gets an empty operator string, and a ResultCallback gets no extras.
     */
    public void onFailure(int code, String message) {
        if (listener instanceof VerifyListener) {
            ((VerifyListener) listener).onResult(code, message, "");
        } else if (listener instanceof ResultCallback) {
            ((ResultCallback) listener).onResult(code, message);
        }
    }
}
