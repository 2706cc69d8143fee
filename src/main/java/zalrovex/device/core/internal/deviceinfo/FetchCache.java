/*
 * Keeps a process-wide, time-stamped cache keyed by small integers and fetches a value on a miss.
 * getOrFetch asks lookup for a fresh entry and checks it with the caller's ValueValidator.
 * Otherwise it runs the Callable inline or on the shared pool with a time limit, saving the result
 * through store. Failures, including time-outs, are logged and yield null without touching the
 * cache.
 */
package zalrovex.device.core.internal.deviceinfo;

import android.content.Context;
import android.os.SystemClock;
import android.util.Pair;

import tll.rtle.rtle.support.StringDecoder;
import zalrovex.device.core.internal.logging.EventLogger;
import zalrovex.device.core.internal.trace.TraceContext;
import sdk.core.base.internal.util.ActivityUtils;
import zalrovex.device.core.internal.util.LogUtil;

import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

public class FetchCache {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * A timed get does not cancel the task, so a worker that times out keeps its pool thread until
     * it ends.
     */
    public static ExecutorService executor = Executors.newFixedThreadPool(16);
    /**
     * Null until the first store; each pair holds the elapsedRealtime of that store and the value,
     * which may be null.
     */
    public static ConcurrentHashMap<Integer, Pair<Long, ?>> entries;

    /**
     * 根据key去缓存中取值
     */
    public static Pair<Boolean, ?> lookup(int key, TimeUnit unit, long duration) {
        ConcurrentHashMap<Integer, Pair<Long, ?>> cache = entries;
        if (cache == null) {
            return new Pair<>(Boolean.FALSE, null);
        }

        Pair<Long, ?> entry = cache.get(key);
        if (entry == null) {
            return new Pair<>(Boolean.FALSE, null);
        }

        Long timestamp = entry.first;
        Object value = entry.second;
        // elapsedRealtime is monotonic, so wall-clock changes do not affect freshness. Example: an
        // entry stored at 5000 ms with a 10-second window is fresh through 15000 ms and stale from
        // 15001 ms.
        if (timestamp != null
                && SystemClock.elapsedRealtime() - timestamp <= TimeUnit.MILLISECONDS.convert(duration, unit)) {
            return new Pair<>(Boolean.TRUE, value);
        }

        return new Pair<>(Boolean.FALSE, null);
    }

    /**
     * 这方法可能被多线程调用，需要同步需要
     */
    public static synchronized void store(int key, Object value) {
        // The map is created under the class lock so two first stores cannot each make a map and
        // lose one of them.
        if (entries == null) {
            entries = new ConcurrentHashMap<>();
        }

        entries.put(key, new Pair<>(SystemClock.elapsedRealtime(), value));
    }

    // 先查缓存；未命中时执行worker（timeout为true时在线程池中限时执行）并写入缓存，出错时返回null
    public static <T> T getOrFetch(int key, long duration, TimeUnit unit,
                                    ValueValidator<Object, Boolean> validator,
                                    Callable<T> worker, boolean timeout, long timeoutDuration, TimeUnit timeoutUnit,
                                    TraceContext ticket, boolean enableStatics) {
        String label;
        Object cachedObject = null;
        try {
            Pair<Boolean, ?> result = lookup(key, unit, duration);

            // A fresh entry that the validator rejects counts as a miss; the unchecked cast relies
            // on this check.
            if (result.first && validator.validate(result.second)) {
                LogUtil.logValues(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        key + StringDecoder.decode(new byte[]{}, new byte[]{}) + result.second);
                return (T)result.second;
            } else {
                // Fetching is skipped only when enableStatics is set and the app is in the
                // background; then null is returned and nothing is stored, so the next foreground
                // call fetches again.
                if (!enableStatics || !ActivityUtils.isInBackground()) {
                    if (timeout) {
                        cachedObject = executor.submit(worker).get(timeoutDuration, timeoutUnit);
                    } else {
                        cachedObject = worker.call();
                    }
                    // Null and empty results are stored too and count as hits until they expire.
                    store(key, cachedObject);
                } else {
                    String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    String logKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    EventLogger.logOperation(ticket,logTag,logKey,"" + key);
                    LogUtil.logValues(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            key + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cachedObject = null;
                }
                LogUtil.logValues(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        key + StringDecoder.decode(new byte[]{}, new byte[]{}) + cachedObject);
                return (T)cachedObject;
            }
        } catch (Throwable t) {
            // Covers time-outs, interrupts and worker or validator exceptions; any existing entry
            // stays as it was.
            String errorPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            String errorMessage = errorPrefix+key;
            LogUtil.logWithError(TAG, errorMessage, t);
            String reportPrefix = StringDecoder.decode(new byte[]{}, new byte[]{});
            String reportMessage = reportPrefix+key;
            EventLogger.logError(ticket, StringDecoder.decode(new byte[]{}, new byte[]{}),reportMessage,t);
        }
        label = StringDecoder.decode(new byte[]{}, new byte[]{});
        LogUtil.logValues(StringDecoder.decode(new byte[]{}, new byte[]{}), key+label);
        return null;
    }

    public static Context toAppContext(Context context) {
        if (context == null) {
            return null;
        }
        return context.getApplicationContext();
    }

    public interface ValueValidator<T, R> {
        R validate(T v);
    }
}
