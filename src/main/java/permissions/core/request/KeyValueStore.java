package permissions.core.request;

import java.util.HashMap;

/**
 * Holds each request's target by its request id while the proxy activity asks; the extras' names are
 * storeName (the id) and storeKey (the permissions).
 */
public final class KeyValueStore {

    public static final String storeName = "permissions.request.id";
    public static final String storeKey = "permissions.request.permissions";

    private static final KeyValueStore INSTANCE = new KeyValueStore();

    private final HashMap<Long, Object> targets = new HashMap<>();

    public static KeyValueStore getInstance() {
        return INSTANCE;
    }

    public synchronized void put(long requestId, Object target) {
        targets.put(requestId, target);
    }

    public synchronized Object remove(long requestId) {
        return targets.remove(requestId);
    }
}
