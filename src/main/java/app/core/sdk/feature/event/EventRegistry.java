/*
 * Keeps one process-wide list of listeners in the shared instance and hands each posted event,
 * with its data, to every listener in subscription order on the posting thread; register and
 * postEvent only forward to subscribe and post.
 */
package app.core.sdk.feature.event;

import java.util.concurrent.CopyOnWriteArrayList;

/** The app's event hub: listeners subscribe, and each posted event reaches every one of them. */
public final class EventRegistry {

    public static final EventRegistry instance = new EventRegistry();

    /**
     * Copy-on-write, so post walks a snapshot and listeners added or removed during delivery don't
     * disturb it.
     */
    public final CopyOnWriteArrayList<EventListener> listeners = new CopyOnWriteArrayList<>();

    public static EventRegistry getInstance() {
        return instance;
    }

    public void subscribe(EventListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void register(EventListener listener) {
        subscribe(listener);
    }

    public void unsubscribe(EventListener listener) {
        listeners.remove(listener);
    }

    public void post(String event, Object data) {
        for (EventListener listener : listeners) {
            listener.onEvent(event, data);
        }
    }

    public void postEvent(String event, Object data) {
        post(event, data);
    }
}
