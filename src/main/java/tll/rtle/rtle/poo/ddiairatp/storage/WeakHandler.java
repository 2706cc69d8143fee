/*
 * Runs messages on the main looper and forwards each to a weakly held callback, so the handler
 * does not keep its callback reachable. Once the callback is collected, messages are dropped
 * silently.
 */
package tll.rtle.rtle.poo.ddiairatp.storage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/** A main-thread handler that hands its messages to a callback it holds weakly. */
public class WeakHandler extends Handler {
    public interface MessageCallback {
        void handleMessage(Message msg);
    }

    public final WeakReference<MessageCallback> callback;

    public WeakHandler(MessageCallback callback) {
        super(Looper.getMainLooper());
        this.callback = new WeakReference<>(callback);
    }

    @Override
    public void handleMessage(Message msg) {
        MessageCallback target = callback.get();
        if (target != null) {
            target.handleMessage(msg);
        }
    }
}
