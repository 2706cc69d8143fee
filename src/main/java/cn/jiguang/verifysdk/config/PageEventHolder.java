/*
 * Holds one static page-event listener for the whole process and forwards events to it. Every
 * method locks the class, so dispatch, set and reset never interleave. markReady changes how
 * resetListener behaves.
 */
package cn.jiguang.verifysdk.config;

import cn.jiguang.verifysdk.api.AuthPageEventListener;
import cn.jiguang.verifysdk.util2.LogUtil;

import tll.rtle.rtle.support.StringDecoder;

public class PageEventHolder {
    public static AuthPageEventListener listener;
    public static boolean ready;

    public static synchronized void markReady() {
        ready = true;
    }

    public static synchronized void dispatchEvent(int code, String msg) {
        if (listener != null) {
            listener.onEvent(code, msg);
        } else {
            // With no listener the event is only logged, not queued, so any event sent before
            // setListener is lost.
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{})+code);
        }
    }

    public static synchronized void setListener(AuthPageEventListener l) {
        listener = l;
    }

    // Once ready, the listener is only cleared when forced
    public static synchronized void resetListener(boolean forced) {
        // No method here sets ready back to false.
        if ((ready && forced) || !ready) {
            listener = null;
        }
    }
}
