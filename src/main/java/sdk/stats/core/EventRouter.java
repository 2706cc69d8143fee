package sdk.stats.core;

import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Routes the events of one key (the event type the bridge names) to the collectors registered on it.
 */
public final class EventRouter {

    /** Takes the events of one key. */
    public interface Collector {
        String getKey();

        void onEvent(int code, Bundle bundle);
    }

    private static final Map<String, EventRouter> routers = new HashMap<>();

    public final String key;
    private final List<Collector> collectors = new CopyOnWriteArrayList<>();

    private EventRouter(String key) {
        this.key = key;
    }

    public static EventRouter forKey(String key) {
        synchronized (routers) {
            EventRouter router = routers.get(key);
            if (router == null) {
                router = new EventRouter(key);
                routers.put(key, router);
            }
            return router;
        }
    }

    public void add(Collector collector) {
        if (!collectors.contains(collector)) {
            collectors.add(collector);
        }
    }

    public void remove(Collector collector) {
        collectors.remove(collector);
    }

    /** Hands the event to every collector of this key; returns how many took it. */
    public int dispatch(int code, Bundle bundle) {
        for (Collector collector : collectors) {
            collector.onEvent(code, bundle);
        }
        return collectors.size();
    }
}
