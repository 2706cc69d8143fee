package appsdk.tracking.core.util;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Times of the open sessions of activities, by token: lookup gives the time passed since register.
 */
public final class SessionKeys {

    private static final Map<String, Long> started = new ConcurrentHashMap<>();

    private SessionKeys() {
    }

    public static void register(String token) {
        if (token != null) {
            started.put(token, System.currentTimeMillis());
        }
    }

    /** Milliseconds since the token was registered (and forgets it), or -1 for an unknown token. */
    public static long lookup(String token) {
        Long start = token == null ? null : started.remove(token);
        return start == null ? -1L : System.currentTimeMillis() - start;
    }
}
