/*
 * Static entry point that registers a CacheConfig with the shared SchedulerHolder, reads values
 * from remote preferences, and caches a token and a status code in static fields. register hands
 * the config to SchedulerHolder and, in offline mode, loads the token after a six-second delay.
 * getState resolves the status from its cached value, from IdManager, or from a stored preference.
 * On its first call it may also queue a config update through enqueueConfigUpdate.
 */
package raldeLia.rtle.cache;

import android.text.TextUtils;

import androidx.work.Data;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import raldeLia.renromex.rtle.SdkApi;
import sdk.base.core.status.IdManager;
import sdk.usertag.config.work.SchedulerHolder;
import sdk.remote.prefs.RemotePrefs;

import bolts.Continuation;
import tasks.Task;

import tll.rtle.rtle.support.StringDecoder;

public class CacheManager {
    public static final String ACTION_UPDATE;
    /**
     * Token cached by loadToken; while it is empty, each loadToken call reads preferences again,
     * and once it is non-empty no further read happens.
     */
    public static String cachedValue;
    /**
     * Set by the first getState call, so the delayed config update is considered only once per
     * class load.
     */
    public static boolean initialized;
    /**
     * Status code where -2 means unresolved; once 0 or 1 is stored, getState stops looking it up.
     */
    public static int state;

    static {
        ACTION_UPDATE = new String(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cachedValue = "";
        state = -2;
        initialized = false;
    }

    public static void setExecutor(ExecutorService executorService) {
        SchedulerHolder.getInstance().setExecutor(executorService);
    }

    /**
     * Reads one string from a fixed remote preferences store, passing defaultValue through to
     * RemotePrefs.
     */
    public static String readRemoteString(String key, String defaultValue) {
        return RemotePrefs.getRemoteString(SdkApi.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), key, defaultValue);
    }

    public static void register(CacheConfig cacheConfig) {
        System.currentTimeMillis();
        SchedulerHolder.getInstance().register(cacheConfig);
        if (SdkApi.isOfflineMode()) {
            // In offline mode the token is preloaded after 6000 ms; the callback ignores the Task
            // result and returns null.
            Task.delay(6000L).tpir(new Continuation<Void, Object>() {
                @Override 
                public Object then(Task<Void> task) {
                    CacheManager.loadToken();
                    return null;
                }
            }, Task.tr);
        }
    }

    public static Map<String, ?> loadConfig() {
        return RemotePrefs.getAllPrefs(SdkApi.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static String loadToken() {
        String token;
        // Only an empty cache triggers a lookup. A missing value, unparsable JSON or an empty
        // field leaves the cache empty and returns an empty string, so the next call tries again.
        if (TextUtils.isEmpty(cachedValue)) {
            String json = readRemoteString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            String result = "";
            if (!TextUtils.isEmpty(json)) {
                try {
                    token = new JSONObject(json).optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                } catch (Exception e) {
                    token = result;
                }
                if (!TextUtils.isEmpty(token)) {
                    cachedValue = token;
                    return token;
                }
                return result;
            }
            return result;
        }
        return cachedValue;
    }

    public static int getState() {
        int result;
        int current = state;
        // Fast path: a cached 0 or 1 is final and skips both lookups.
        if (current == 1 || current == 0) {
            result = state;
        } else {
            // An IdManager status of 0 or 1 wins and is cached; any other value falls through to
            // the stored preference under ConfigStrings.KEY.
            result = IdManager.getStatus();
            if (result == 1 || result == 0) {
                state = result;
            } else {
                // The default "-2" keeps the unresolved code when the key is missing, and a
                // non-numeric value also yields -2. A stored "1" parses to 1 and is cached, so
                // later calls take the fast path. A stored "5" is cached too but is resolved again
                // next time, because only 0 and 1 short-circuit.
                String remoteValue = readRemoteString(ConfigStrings.KEY, "-2");
                if (!TextUtils.isEmpty(remoteValue)) {
                    try {
                        result = Integer.parseInt(remoteValue);
                    } catch (NumberFormatException e) {
                        result = -2;
                    }
                    state = result;
                } else {
                    // An empty stored string returns -2 without changing the cached state.
                    result = -2;
                }
            }
        }
        // Runs once whichever branch produced the result; when collecting, a config update is
        // queued after 1000 ms.
        if (!initialized) {
            initialized = true;
            if (SdkApi.isCollecting()) {
                Task.delay(1000L).tpir(new Continuation<Void, Object>() {
                    @Override 
                    public Object then(Task<Void> task) {
                        CacheManager.enqueueConfigUpdate();
                        return null;
                    }
                }, Task.tr);
            }
        }
        return result;
    }

    /**
     * Builds a Data payload holding one long set to 0 and one string entry, then passes it to
     * SchedulerHolder.enqueue under a fixed name.
     */
    public static void enqueueConfigUpdate() {
        Data.Builder builder = new Data.Builder();
        builder.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        builder.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        SchedulerHolder.getInstance().enqueue(StringDecoder.decode(new byte[]{}, new byte[]{}), builder.build());
    }

}
