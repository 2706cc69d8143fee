/*
 * Keeps one process-wide store that schedules Runnable tasks through a high and a low priority
 * queue, and records per-type timestamps and two byte counts in memory and in a RecordStore.
 * Callers get the single instance through getInstance. enqueue adds tasks under lock. drainQueues
 * moves the queued tasks into local batches while holding lock, then runs the high batch on its
 * own named threads or the TaskScheduler and hands the low batch to a QueueDrainer on the
 * scheduler. activeCount, guarded by lock, counts the threads that runTasks started and drops as
 * each one finishes. execute and executeAndWait wrap a serialized Request in a TransferTask and
 * route it through runTask.
 */
package renromex.dridpatar.rtle.dR;

import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import app.sdk.core.Settings;
import tll.rtle.rtle.support.StringDecoder;

public final class ConfigStore {

    /**
     * Set by the first getInstance call; until then it is null, and getExistingInstance returns it
     * as is.
     */
    public static ConfigStore instance;

    public final Context context;
    public final RecordStore recordStore;

    /**
     * Maps a type id to the last timestamp passed to saveTimestamp; it is only in memory, and
     * getLastTimestamp answers 0 for types never saved.
     */
    public Map<Integer, Long> lastTimestamps;
    /**
     * Last known size for type 5 (cacheBytes) and type 3 (storageBytes); readSize returns these
     * when the record store has no entry for the type.
     */
    public long cacheBytes;
    public long storageBytes;

    public LinkedBlockingQueue<Runnable> highQueue;
    public LinkedBlockingQueue<Runnable> lowQueue;
    /**
     * Guards both queues and activeCount; enqueue, drainQueues, runTasks and the end of each
     * started thread synchronize on it.
     */
    public final Object lock = new Object();
    public int activeCount = 0;

    public ConfigStore( Context context )
    {
        this.context = context;
        this.lastTimestamps = new HashMap();
        this.highQueue = new LinkedBlockingQueue();
        this.lowQueue = new LinkedBlockingQueue();
        this.recordStore = RecordStore.create();
    }

    /**
     * These static accessors let the anonymous Runnable in runTasks reach lock and activeCount;
     * decrementActiveCount is meant to be called while holding lock.
     */
    public static Object getLock(ConfigStore store) {
        return store.lock;
    }

    public static int decrementActiveCount(ConfigStore store) {
        return --store.activeCount;
    }

    // Moves up to count tasks from source to target, stopping early when source runs empty.
    public static void transferTasks(LinkedBlockingQueue<Runnable> source, LinkedBlockingQueue<Runnable> target, int count) {
        for(int i = 0; i < count; i++) {
            Runnable task = source.peek();
            if(task == null) {
                break;
            }
            // The task leaves source only after put succeeds, so if put throws, the next iteration
            // peeks the same head task and tries it again.
            try {
                target.put(task);
                source.poll();
            }
            catch(Throwable e) {
                AppLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            }
        }
    }

    /**
     * Lazily builds the singleton from the first Context passed in, and later calls ignore ctx;
     * being synchronized, concurrent first calls create only one instance.
     */
    public static synchronized ConfigStore getInstance(Context ctx) {
        if (instance == null) {
            instance = new ConfigStore(ctx);
        }
        return instance;
    }

    public static synchronized ConfigStore getExistingInstance() {
        return instance;
    }

    /**
     * Returns false for a null task or when put throws. Otherwise the task waits in highQueue or
     * lowQueue until drainQueues runs. The queues are built without a capacity, so put does not
     * wait for room in practice.
     */
    public final boolean enqueue(Runnable task, boolean highPriority) {
        boolean result = true;
        if(task == null) {
            AppLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result = false;
        }
        else {
            try {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), android.os.Process.myPid(), android.os.Process.myTid());
                synchronized(this.lock) {
                    if(highPriority) {
                        this.highQueue.put(task);
                    }
                    else {
                        this.lowQueue.put(task);
                    }
                }
            }
            catch(Throwable e) {
                AppLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
                result = false;
            }
        }

        return result;
    }

    /**
     * With startThread set, runs task on a new named thread and waits up to timeoutMillis for it.
     * Without startThread, queues task by highPriority and drains at once. A null task is logged;
     * with startThread it then does nothing more, and without it enqueue rejects it but the drain
     * still runs.
     */
    public final void runTask(Runnable task, boolean highPriority, boolean startThread, long timeoutMillis) {
        if(task == null) {
            AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), android.os.Process.myPid(), android.os.Process.myTid());
        if(startThread) {
            if(task == null) {
                AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            else {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), android.os.Process.myPid(), android.os.Process.myTid());
                Thread thread = AppUtils.startNamedThread(task, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if(thread == null) {
                    AppLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // No drain follows here, so the task stays in highQueue until the next
                    // drainQueues call.
                    this.enqueue(task, true);
                }
                else {
                    try {
                        // A timeoutMillis of 0 waits until the thread ends; any other timeout just
                        // returns and leaves the thread running. If join throws, the task is
                        // queued as high priority and drained.
                        thread.join(timeoutMillis);
                    }
                    catch(Throwable e) {
                        AppLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
                        this.enqueue(task, true);
                        this.drainQueues(0);
                    }
                }
            }
        }
        else {
            this.enqueue(task, highPriority);
            this.drainQueues(0);
        }
    }

    /**
     * A negative type is logged and gives 0, the same result as a type never saved.
     */
    public final synchronized long getLastTimestamp(int type) {
        if(type >= 0) {
            Long timestamp = this.lastTimestamps.get(Integer.valueOf(type));
            if(timestamp != null) {
                return timestamp.longValue();
            }
        }
        else {
            AppLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        }

        return 0;
    }

    /**
     * Records the timestamp in memory and replaces the stored entries of this type with one entry
     * that carries it; a negative type is only logged.
     */
    public final synchronized void saveTimestamp(int type, long timestamp) {
        if(type >= 0) {
            this.lastTimestamps.put(Integer.valueOf(type), Long.valueOf(timestamp));
            CacheEntry entry = new CacheEntry();
            entry.type = type;
            entry.timestamp = timestamp;
            entry.label = "";
            entry.source = "";
            entry.data = new byte[0];
            // Clearing the group first leaves only the new entry stored for this type.
            this.recordStore.clearGroup(type);
            this.recordStore.insertEntry(entry);
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(type), AppUtils.formatTimestamp(timestamp)});
        }
        else {
            AppLog.logError(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        }
    }

    /**
     * Uses type 5 when cache is true and type 3 otherwise. Only the first stored entry is checked,
     * and only if its timestamp is not earlier than now. In that case its bytes become the result,
     * the matching in-memory field is updated and the entry is dropped from the list. If the first
     * entry is older than now, size stays 0 and the fields are left unchanged.
     */
    public final long readSize(boolean cache) {
        long now = AppUtils.nowMillis();
        int type = !cache ? 3 : 5;
        List<CacheEntry> entries = this.recordStore.getEntries(type);
        long size;
        if(entries != null && entries.size() > 0) {
            size = 0;
            try {
                CacheEntry entry = entries.get(0);
                if(entry.timestamp >= now) {
                    size = AppUtils.bytesToLong(entry.data);
                    if(type == 3) {
                        this.storageBytes = size;
                    }
                    else {
                        this.cacheBytes = size;
                    }

                    entries.remove(entry);
                }
            }
            catch(Throwable e) {
                AppLog.logThrowableWarning(e);
            }

            // Only the entries left after the removal are passed to updateEntries; when none
            // remain the call is skipped.
            if(entries.size() > 0) {
                this.recordStore.updateEntries(entries);
            }
        }
        else {
            // Nothing stored for this type: fall back to the value held in memory
            size = cache ? this.cacheBytes : this.storageBytes;
        }

        // The log shows KiB by integer division: 5000 bytes shows as 4.
        AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Long.valueOf(size / 1024)});
        return size;
    }

    /**
     * Stores size as bytes under type 5 or 3, replacing earlier entries of that type, and updates
     * the matching in-memory field that readSize falls back on.
     */
    public final synchronized void saveSize(long size, boolean cache) {
        int type = !cache ? 3 : 5;
        CacheEntry entry = new CacheEntry();
        entry.type = type;
        entry.timestamp = AppUtils.nowMillis();
        entry.label = "";
        entry.source = "";
        entry.data = AppUtils.longToBytes(size);
        this.recordStore.clearGroup(type);
        this.recordStore.insertEntry(entry);
        if(cache) {
            this.cacheBytes = size;
        }
        else {
            this.storageBytes = size;
        }

        AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Long.valueOf(size / 1024)});
    }

    /**
     * Always true when Settings.debugEnabled is set. Otherwise elapsed is now minus
     * getLastTimestamp(type). A type never saved gives 0, so elapsed is the whole epoch time and
     * the check passes. A type saved 10,000 ms ago gives false; one saved 45,000 ms ago gives
     * true.
     */
    public final boolean isCooldownOver(int type) {
        boolean debug = Settings.debugEnabled;
        if(debug) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return true;
        }
        else {
            long elapsed = System.currentTimeMillis() - this.getLastTimestamp(type);
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Long.valueOf(elapsed / 1000), Integer.valueOf(type)});
            // At least 30 seconds must pass since the last recorded run
            if(elapsed < 30000) {
                AppLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Long.valueOf(30L)});
                return false;
            }

            return true;
        }
    }

    /**
     * Sizes are read and batches moved while holding lock, so tasks enqueued meanwhile wait for
     * the next drain. The tasks themselves run after the lock is released, so running them does
     * not hold up enqueue.
     */
    public final void drainQueues(int value) {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        LinkedBlockingQueue<Runnable> highBatch = new LinkedBlockingQueue<>();
        LinkedBlockingQueue<Runnable> lowBatch = new LinkedBlockingQueue<>();
        int highCount;
        int lowCount;
        synchronized(this.lock) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(android.os.Process.myPid()), Integer.valueOf(android.os.Process.myTid())});
            highCount = this.highQueue.size();
            lowCount = this.lowQueue.size();
            if(highCount == 0 && lowCount == 0) {
                AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // Low-priority tasks stay queued while the scheduler is missing or not running
            if(scheduler == null || !scheduler.isRunning()) {
                lowCount = 0;
            }

            transferTasks(this.highQueue, highBatch, highCount);
            transferTasks(this.lowQueue, lowBatch, lowCount);
        }

        // The high batch always runs now, even with no scheduler; runTasks chooses for each task
        // between a new thread and the scheduler.
        this.runTasks(highCount, highBatch);
        if(lowCount > 0) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(lowCount), Integer.valueOf(android.os.Process.myPid()), Integer.valueOf(android.os.Process.myTid())});
        }

        // The scheduler is looked up again after the lock is released. The QueueDrainer is also
        // submitted when lowCount is 0, and it then returns at once.
        scheduler = TaskScheduler.getInstance();
        if(scheduler != null) {
            scheduler.execute(new QueueDrainer(this, lowCount, lowBatch));
        }
    }

    /**
     * Polls up to count tasks and stops when the queue is empty. Each task runs on a new named
     * thread unless two started threads are already active and a scheduler exists; with
     * activeCount at 2, the next task goes to scheduler.execute. A thread that fails to start puts
     * its task back in highQueue.
     */
    public final void runTasks(int count, LinkedBlockingQueue<Runnable> queue) {
        TaskScheduler scheduler = TaskScheduler.getInstance();
        if(count > 0) {
            AppLog.logDebug(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(count), Integer.valueOf(android.os.Process.myPid()), Integer.valueOf(android.os.Process.myTid())});
        }

        for(int i = 0; i < count; ++i) {
            final Runnable task = queue.poll();
            if(task == null) {
                return;
            }

            synchronized(this.lock) {
                // With two own threads busy, hand the task to the scheduler instead
                if(this.activeCount >= 2 && scheduler != null) {
                    scheduler.execute(task);
                    continue;
                }
            }

            AppLog.logInfoMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if(AppUtils.startNamedThread(new Runnable() {
                @Override
                public final void run() {
                    task.run();
                    // The decrement runs after task.run returns, under the same lock used for the
                    // increment.
                    synchronized(ConfigStore.getLock(ConfigStore.this)) {
                        ConfigStore.decrementActiveCount(ConfigStore.this);
                    }
                }
            }, StringDecoder.decode(new byte[]{}, new byte[]{})) != null) {
                // A thread is counted only once it has started.
                synchronized(this.lock) {
                    ++this.activeCount;
                }
            }
            else {
                AppLog.logWarning(StringDecoder.decode(new byte[]{}, new byte[]{}));
                this.enqueue(task, true);
            }
        }
    }

    /**
     * Serializes request and hands a TransferTask to runTask without a new thread, so it is queued
     * by highPriority and drained at once. Exceptions are logged, and printed when
     * logThrowableWarning returns false.
     */
    public final void execute(int taskId, Request request, String primary, String secondary, Callback callback, boolean highPriority) {
        int messageType = request.messageType;
        byte[] payload = RequestCodec.serializeRequest(request);
        try {
            this.runTask(new TransferTask(this.context, taskId, messageType, payload, primary, secondary, callback, 0, 0, false, null), highPriority, false, 0);
        }
        catch(Throwable e) {
            if(!AppLog.logThrowableWarning(e)) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Always high priority: the TransferTask runs on its own started thread, and the caller waits
     * up to timeoutMillis, with no limit when it is 0. flag is passed to TransferTask unchanged.
     */
    public final void executeAndWait(int taskId, Request request, String primary, String secondary, Callback callback, long timeoutMillis, boolean flag) {
        int messageType = request.messageType;
        byte[] payload = RequestCodec.serializeRequest(request);
        try {
            TransferTask task = new TransferTask(this.context, taskId, messageType, payload, primary, secondary, callback, true, flag);
            this.runTask(task, true, true, timeoutMillis);
        }
        catch(Throwable e) {
            if(!AppLog.logThrowableWarning(e)) {
                e.printStackTrace();
            }
        }
    }
}
