package sdk.runtime;

import android.os.Bundle;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.stats.core.EventRouter;

/**
 * The stats SDK's reporter: keeps the collectors (each registered on the EventRouter of its key),
 * the bundles it is given to send, the counts reported per code and the active-activity count per process.
 */
public final class TelemetryReporter {

    private static final TelemetryReporter INSTANCE = new TelemetryReporter();

    private final List<EventRouter.Collector> collectors = new CopyOnWriteArrayList<>();
    private final List<Bundle> pending = new ArrayList<>();
    private final SparseIntArray counts = new SparseIntArray();
    private final SparseIntArray activeCounts = new SparseIntArray();
    private volatile String name;
    private volatile boolean running;
    private volatile boolean foreground;

    private TelemetryReporter() {
    }

    public static TelemetryReporter getInstance() {
        return INSTANCE;
    }

    public void addCollector(EventRouter.Collector collector) {
        if (collector == null || collectors.contains(collector)) {
            return;
        }
        collectors.add(collector);
        EventRouter.forKey(collector.getKey()).add(collector);
    }

    /** Starts reporting for the named device-info class. */
    public void start(String name) {
        this.name = name;
        running = true;
    }

    public void updateName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean isEnabled() {
        return running;
    }

    /** Keeps a bundle for the next upload. */
    public synchronized void sendBundle(Bundle bundle) {
        pending.add(bundle);
    }

    /**
     * Records an event of the tracking SDK: it is kept for upload and handed to the collectors of its
     * name on the EventRouter.
     */
    public void reportEvent(String eventName, int code, Bundle bundle, int level, int flag, long timestamp,
                            boolean immediate, boolean batched, String label, String extra) {
        Bundle event = new Bundle();
        event.putString("name", eventName);
        event.putInt("code", code);
        event.putInt("level", level);
        event.putInt("kind", flag);
        event.putLong("time", timestamp);
        event.putBoolean("immediate", immediate);
        event.putBoolean("batched", batched);
        event.putString("label", label);
        event.putString("extra", extra);
        if (bundle != null) {
            event.putBundle("values", bundle);
        }
        sendBundle(event);
        EventRouter.forKey(eventName).dispatch(code, event);
    }

    /** An event of the reporter's own log names: recorded like any other. */
    public void reportEventWithPrefix(String eventName, int code, Bundle bundle, int level, int flag,
                                      long timestamp, boolean immediate, boolean batched, String label,
                                      String extra) {
        reportEvent(eventName, code, bundle, level, flag, timestamp, immediate, batched, label, extra);
    }

    public synchronized void reportCount(int code) {
        counts.put(code, counts.get(code) + 1);
    }

    public synchronized int getCount(int code) {
        return counts.get(code);
    }

    public void onForeground() {
        foreground = true;
    }

    public void onBackground() {
        foreground = false;
    }

    /** Records the active-activity count of a process; returns the count over all processes. */
    public synchronized int syncActiveCount(int pid, int count) {
        activeCounts.put(pid, Math.max(count, 0));
        int total = 0;
        for (int i = 0; i < activeCounts.size(); i++) {
            total += activeCounts.valueAt(i);
        }
        return total;
    }
}
