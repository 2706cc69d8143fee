package sdk.sync.core.base;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import common.Payload;
import common.TimestampStore;

/** Base class for tasks that run again once an interval has passed since their last run.
 * <p>
 * <p>Each subclass declares a {@link #getStorageKey()} for its last-run timestamp and an
 * {@link #getIntervalMillis()} for how often it should run. {@link #isDue()} tells
 * whether enough time has elapsed. */
@SuppressLint("LongLogTag")
public abstract class TimestampedTask {
    public String fallbackValue;

    /** Signals whether a task is currently executing. */
    public boolean running;

    public final Context context;

    public TimestampedTask(Context ctx) {
        context = ctx;
    }

    /** Checks whether the task's interval has elapsed since its last run, or the clock went
     * back before the stored timestamp. */
    public final boolean isDue() {
        if (!running) {
            final String key = getStorageKey();
            if (!TextUtils.isEmpty(key)) {
                final long intervalMs = getIntervalMillis();
                if (intervalMs >= 0) {
                    long saved = TimestampStore.getTimestamp(context, key, 0);
                    long now = System.currentTimeMillis();
                    return now < saved || now - saved > intervalMs;
                }
            }
        }
        return false;
    }

    /** Returns whether this task is enabled. */
    public abstract boolean isEnabled();

    /** Resets the stored timestamp for this task to zero, effectively marking it as due
     * immediately. */
    public void resetTimestamp() {
        TimestampStore.setTimestamp(context, getStorageKey(), 0);
    }

    /** Performs the task's work; implementations clear {@link #running} when done. */
    public abstract void executeSync(Params params);

    /** Marks the task as running and executes it. */
    public final void start(Params params) {
        running = true;
        executeSync(params);
    }

    /** Returns the storage key used for this task's timestamp. */
    public abstract String getStorageKey();

    /** Returns the minimum interval in milliseconds between successive executions. */
    public abstract long getIntervalMillis();

    /** Returns the fallback value held by this task. */
    public String getFallbackValue() {
        return fallbackValue;
    }

    /** Returns the Android context this task runs in. */
    public final Context getContext() {
        return context;
    }

    public final void saveTimestamp() {
        final String key = getStorageKey();
        if (TextUtils.isEmpty(key)) {
            return;
        }
        TimestampStore.setTimestamp(context, key, System.currentTimeMillis());
    }

    /** Parameters for a single task execution. */
    public static final class Params {
        /** The payload. */
        public final Payload payload;

        public Params(Payload config) {
            payload = config;
        }
    }
}
