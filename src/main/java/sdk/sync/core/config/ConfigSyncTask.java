/*
 * Runs a config request as a TimestampedTask. isDue compares the time stored under cacheKey with
 * an interval that is itself read from stored settings; start marks the task running, and
 * executeSync sends the request through a RetryingCall. A usable result is recorded and stamps the
 * last-run time. Any other result, or a failure, is broadcast with its code and elapsed time and
 * recorded as -1. Both callbacks clear running, so the task can be started again.
 */
package sdk.sync.core.config;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import common.CityRepository;
import common.ConfigRequest;
import common.PropertyStore;
import common.ResponseConverter;
import common.TimestampStore;
import common.UploadRecorder;

import runtime.internal.util.IntUtils;

import raldeLia.renromex.rtle.SdkApi;
import sdk.net.CacheEntry;
import sdk.net.Result;
import raldeLia.raldeLia.RetryingCall;
import sdk.sync.core.Identity;
import sdk.sync.core.SyncReporter;
import sdk.core.events.tasks.NetworkMonitor;
import sdk.sync.core.base.TimestampedTask;

import tll.rtle.rtle.support.StringDecoder;

/** Task that sends a config request and records the value it returns. */
public final class ConfigSyncTask extends TimestampedTask {

    /**
     * Key for this task's last-run timestamp, returned by getStorageKey for isDue, saveTimestamp
     * and resetTimestamp.
     */
    public final String cacheKey = StringDecoder.decode(new byte[]{}, new byte[]{});

    public final static Marker marker = new Marker((byte) 0);

    public ConfigSyncTask(Context context) {
        super(context);
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final void resetRunning(ConfigSyncTask task) {
        task.running = false;
    }

    public static final void markSynced(ConfigSyncTask task) {
        task.saveTimestamp();
    }

    /**
     * Broadcasts fixed values 0 and false alongside the code and the elapsed milliseconds.
     */
    public static final void broadcastStatus(ConfigSyncTask task, Params params, int code, long elapsedMs) {
        SyncReporter.report(task.getContext(), params, 0, false, code, elapsedMs);
    }

    @Override
    public final boolean isEnabled() {
        return NetworkMonitor.isActive();
    }

    @Override
    public final void executeSync(final Params params) {
        // Without an active network the task stops before sending any request and leaves the
        // timestamp unchanged, so it stays due for the next check.
        if (!NetworkMonitor.isActive()) {
            running = false;
            return;
        }

        final Context ctx = getContext();
        final ConfigRequest request = new ConfigRequest(ctx, this, params);
        final ResponseConverter converter = new ResponseConverter(ctx, params);

        RetryingCall<Integer> call = new RetryingCall<>(ctx, request, converter);
        // elapsedRealtime is monotonic, so the duration reported on an unusable result or failure
        // is unaffected by wall-clock changes.
        final long startTime = SystemClock.elapsedRealtime();

        call.execute(new CacheEntry<Integer>() {
            @Override
            public void onSuccess(Result<Integer> r) {
                // A result counts as success only with code 0 and a non-negative value; for
                // example, code 0 with value -1 is reported as a failure.
                if (r.code == 0 && IntUtils.compare(r.value, 0) >= 0) {
                    UploadRecorder.recordResult(params, r.value);
                    saveTimestamp();
                } else {
                    reportResult(r);
                }
                resetRunning(ConfigSyncTask.this);
            }

            @Override
            public void onFailure(Exception t) {
                // An exception is reported through a Result built from -1 and recorded as -1, like
                // an unusable response.
                Result<Integer> failure = new Result<>(-1);
                reportResult(failure);
                resetRunning(ConfigSyncTask.this);
            }

            public final void reportResult(Result<Integer> r) {
                broadcastStatus(ConfigSyncTask.this, params, r.code, SystemClock.elapsedRealtime() - startTime);
                UploadRecorder.recordResult(params, -1);
            }
        });
    }

    @Override
    public final String getStorageKey() {
        return cacheKey;
    }

    @Override
    public final long getIntervalMillis() {
        // The interval is read from the timestamp store under a decoded key and defaults to 600000
        // ms when nothing is stored; with that default the task becomes due once more than 10
        // minutes have passed since the last success.
        return TimestampStore.getTimestamp(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), 600_000);
    }

    // Tries the identity, then the stored property, then the identity's fallback, then the provider.
    @Override
    public final String getFallbackValue() {
        // Empty ids are skipped just like null ones, so each source is tried in turn; when none
        // yields an id, the debug flag chooses between the provider's city name and its default
        // city name.
        Identity identity = NetworkMonitor.getIdentity();
        if (identity != null) {
            String id = identity.getDeviceId();
            if (!TextUtils.isEmpty(id)) return id;
        }
        String id = PropertyStore.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        if (!TextUtils.isEmpty(id)) return id;
        if (identity != null) {
            id = identity.getFallbackDeviceId();
            if (!TextUtils.isEmpty(id)) return id;
        }
        return SdkApi.isDebugMode() ? CityRepository.Provider.getCityName() : CityRepository.Provider.getDefaultCityName();
    }

    /**
     * Carries no state; both constructors do nothing beyond creating the object.
     */
    public static final class Marker {
        public Marker() {
        }

        public Marker(byte b) {
            this();
        }
    }
}
