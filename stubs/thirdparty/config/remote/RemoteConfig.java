/*
 * Stand-in for the outside remote-config SDK the app reads its settings through. The config
 * server can't be had here, so no value is ever fetched: the store holds only what is put into it,
 * and every read of a key that was not put gives the caller's fallback.
 */
package thirdparty.config.remote;

import java.util.concurrent.ConcurrentHashMap;

public final class RemoteConfig {
    public static final RemoteConfig INSTANCE = new RemoteConfig();

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    private RemoteConfig() {
    }

    public void put(String key, String value) {
        values.put(key, value);
    }

    public String getString(String key, String fallback) {
        String value = key == null ? null : values.get(key);
        return value != null ? value : fallback;
    }

    public int getInt(String key, int fallback) {
        try {
            String value = getString(key, null);
            return value != null ? Integer.parseInt(value.trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }

    public long getLong(String key, long fallback) {
        try {
            String value = getString(key, null);
            return value != null ? Long.parseLong(value.trim()) : fallback;
        } catch (NumberFormatException e) {
            return fallback;
        }
    }
}
