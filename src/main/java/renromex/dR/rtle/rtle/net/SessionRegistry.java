/*
 * Holds process-wide registries keyed by package name: one map of TokenCallback sessions and one
 * of PropertyStore configs. Both are ConcurrentHashMap, so threads can read and write them without
 * extra locking.
 */
package renromex.dR.rtle.rtle.net;

import java.util.concurrent.ConcurrentHashMap;

import renromex.dR.rtle.settings.PropertyStore;
import renromex.dR.rtle.rtle.messaging.TokenCallback;

public class SessionRegistry {

    public static ConcurrentHashMap<String, TokenCallback> tokenCallbacks = new ConcurrentHashMap<>(16);

    public static ConcurrentHashMap<String, PropertyStore> configs = new ConcurrentHashMap<>();

    /**
     * ConcurrentHashMap throws NullPointerException for a null key, so a null packageName must not
     * reach any of the session methods.
     */
    public static TokenCallback getSession(String packageName) {
        return tokenCallbacks.get(packageName);
    }

    public static boolean isMissingSession(String packageName) {
        return !tokenCallbacks.containsKey(packageName);
    }

    public static void removeSession(String packageName) {
        tokenCallbacks.remove(packageName);
    }

    public static void putSession(String packageName, TokenCallback tokenCallback) {
        tokenCallbacks.put(packageName, tokenCallback);
    }

    public static PropertyStore getConfig(String packageName) {
        // A null name gets a fresh PropertyStore(0) that is not stored. An unknown non-null name
        // returns null.
        if (packageName != null) {
            return configs.get(packageName);
        }
        return new PropertyStore(0);
    }

    public static void putConfig(String packageName, PropertyStore cfg) {
        // ConcurrentHashMap rejects null keys and values, so either one being null makes this a
        // no-op.
        if (packageName == null || cfg == null) {
            return;
        }
        configs.put(packageName, cfg);
    }
}
