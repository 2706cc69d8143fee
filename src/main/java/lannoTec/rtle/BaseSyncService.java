/*
 * Buffers event items on its own handler thread, saves them to the file named by getSummary(), and
 * uploads them in batches of up to 100 items. Public methods only post messages; the handler built
 * in initHandler runs them one at a time by code: 1 add an item, 2 save items, 3 batch and upload,
 * 5 reset the daily flag, 10 save failed items, 11 dispatch, 12 record text, 15 report usage.
 * Uploads run on TaskExecutor.executor, and the running flag allows only one at a time. Items from
 * a failed batch go to queuedItems and are then written to the file.
 */
package lannoTec.rtle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import common.device.info.DeviceInfo;
import common.net.CallResult;
import common.net.RetryCall;
import common.stats.core.event.DailyState;
import sdk.stats.core.info.EventReporter;
import common.stats.core.event.FeatureFlags;
import sdk.stats.core.info.LazyDelegate;
import common.stats.core.event.SessionTracker;
import appsdk.tracking.core.util.ObjectFileStore;
import common.stats.core.storage.RequestIds;
import common.stats.core.storage.TimeStore;
import appsdk.tracking.core.util.TimeWindows;
import common.stats.core.storage.UploadLog;
import common.stats.core.type.ReportMode;
import raldeLia.renromex.rtle.SdkApi;
import common.util.app.network.NetworkUtils;
import sdk.data.event.EventItem;
import sdk.runtime.TaskExecutor;
import sdk.runtime.TelemetryReporter;
import tracking.upload.FlushHandler;
import tracking.upload.ReportBatch;
import tracking.upload.ReportTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects items on a handler thread, stores them and uploads them in batches.
 */
public abstract class BaseSyncService extends SyncType {

    /**
     * Static, so all instances share it; scheduleNextCheck sets it and reportUsage measures the
     * elapsed time from it.
     */
    public static long lastActiveTime;
    /**
     * Bundle keys that enqueueItem writes and onItemMessage reads back for the item and its
     * ReportMode ordinal.
     */
    public final String itemKey = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public final String indexKey = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{},
            new byte[]{});
    /**
     * Bundle key for the text that scheduleDispatch stores and dispatchItem reads.
     */
    public final String textKey = tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{});
    public Handler handler;
    /**
     * Set to true when an upload starts and back to false in the upload callback; while it is
     * true, new items are only saved and no second upload starts.
     */
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * In-memory buffer, capped at 1000 entries by onItemMessage and emptied by batchItems or by a
     * successful save.
     */
    public final List<EventItem> items = Collections.synchronizedList(new ArrayList<>());
    /**
     * Filled by batchItems on the handler thread, then read and cleared by the upload callback on
     * the executor thread; hence the synchronized wrapper.
     */
    public final List<List<EventItem>> batches = Collections.synchronizedList(new ArrayList<>());
    /**
     * Items of batches that were not uploaded; the executor thread adds them and flushQueue writes
     * them on the handler thread.
     */
    public final List<EventItem> queuedItems = Collections.synchronizedList(new ArrayList<>());

    /**
     * The thread's looper must exist before initHandler runs, because every schedule and post
     * method uses handler; SessionTracker is given the same looper.
     */
    public BaseSyncService() {
        HandlerThread handlerThread = new HandlerThread(getTag());
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        initHandler(looper);
        SessionTracker.start(SdkApi.getContext(), looper);
    }

    /**
     * Schedules batching of the collected items after 500 ms.
     */
    public final void scheduleRetry(String text) {
        // Removing pending code 3 first means calls within 500 ms collapse into a single batch
        // run.
        handler.removeMessages(3);
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessageDelayed(message, 500);
    }

    /**
     * Posts a text to be recorded on the handler thread.
     */
    public final void sendEvent(String text) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), text);
        // Code 12 routes to recordFromBundle, which hands the text to SessionTracker.recordEvent
        // on the handler thread.
        message.what = 12;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Writes the queued items to file and clears them on success.
     */
    public final void flushQueue() {
        // The list is cleared only after a successful write, so after a failed write the items
        // stay for the next attempt.
        if (ObjectFileStore.writeAFile(queuedItems, getSummary())) {
            queuedItems.clear();
        }
    }

    /**
     * Resets session info if the last session is older than 30 minutes.
     */
    public final void resetSessionTimestamp() {
        // Negative when the clock was set back, which also forces a reset.
        long now = System.currentTimeMillis() - TimeStore.getStoredTimestamp();

        // 1800000 ms is 30 minutes; a 31-minute gap gives 1860000, which is over the limit, so the
        // session is reset.
        if(now > 1800000 || now < 0) {
            SessionTracker.resetSession();
        }
    }

    /**
     * Posts a runnable to the internal handler.
     */
    public boolean postTask(Runnable runnable) {
        // Handler.post returns false when the message could not be queued, for example after the
        // looper has quit.
        return handler.post(runnable);
    }

    /**
     * Schedules batching when the network is connected, else schedules saving the items.
     */
    public final void dispatchItem(Message message) {
        // While an upload is in flight nothing is scheduled; the items wait in the buffer for the
        // next batch.
        if (running.get()) {
            return;
        }
        if (NetworkUtils.isNetworkConnected(SdkApi.getContext())) {
            scheduleRetry(message.getData().getString(textKey));
        } else {
            scheduleSend();
        }
    }

    /**
     * Adds a new item to the buffer and decides when to upload.
     */
    public final void onItemMessage(Message message) {
        // Reads the values that enqueueItem stored under the same keys; a null item still runs the
        // scheduling logic below.
        EventItem item = (EventItem) message.getData().getSerializable(itemKey);
        int index = message.getData().getInt(indexKey);
        if (item != null) {
            // When the buffer is full the oldest entry is dropped; with 1000 items, one is removed
            // and one added, so the size stays 1000.
            if (items.size() >= 1000) {
                items.remove(0);
            }

            items.add(item);
        }

        // The item is kept in memory, but no save or upload is scheduled.
        if (FeatureFlags.isSet(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}))
                || TelemetryReporter.getInstance() == null) {
            return;
        }

        // Realtime items with a network connection are batched after 500 ms; offline realtime
        // items and all other modes fall through to a 1-second save.
        if (index == ReportMode.REALTIME.ordinal()) {
            if (running.get()) {
                return;
            }
            if (NetworkUtils.isNetworkConnected(SdkApi.getContext())) {
                scheduleRetry(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
                return;
            }
        } else if (running.get()) {
            return;
        }
        scheduleSend();
    }

    /**
     * Removes the pending periodic task.
     */
    public void cancelPeriodic() {
        // Cancels the pending code 5 message, which would reset the daily flag.
        handler.removeMessages(5);
    }

    /**
     * Schedules writing the queued items to file.
     */
    public final void scheduleFlush() {
        Message message = handler.obtainMessage();
        message.what = 10;
        // Replacing any pending code 10 means several failures within 200 ms cause only one write
        // of queuedItems.
        handler.removeMessages(10);
        handler.sendMessageDelayed(message, 200);
    }

    /**
     * Schedules writing the pending items to file after one second.
     */
    public final void scheduleSend() {
        Message message = handler.obtainMessage();
        message.what = 2;
        // Debounced like scheduleFlush, so a burst of items within one second leads to one file
        // write.
        handler.removeMessages(2);
        handler.sendMessageDelayed(message, 1000);
    }

    /**
     * Writes the pending items to file and clears them on success.
     */
    public final void clearPendingItems() {
        if (ObjectFileStore.writeAFile(items, getSummary())) {
            items.clear();
        }
    }

    /**
     * Schedules the periodic task in five minutes.
     */
    public void schedulePeriodic() {
        // 300000 ms is 5 minutes; code 5 runs runFlushLogs once and does not reschedule itself.
        handler.removeMessages(5);
        Message message = handler.obtainMessage();
        message.what = 5;
        handler.sendMessageDelayed(message, 300000);
    }

    /**
     * Posts an item to the handler thread.
     */
    public final void enqueueItem(EventItem item, int index) {
        // Code 1 routes to onItemMessage; index is compared with ReportMode ordinals there.
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable(itemKey, item);
        bundle.putInt(indexKey, index);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Schedules the next usage report; the delay grows with the stored usage time.
     */
    public void scheduleNextCheck() {
        // Marks the start of the interval that the next reportUsage will add to the stored total.
        lastActiveTime = System.currentTimeMillis();
        long now = TimeStore.getTimestamp();

        // The first TimeWindows check that matches the stored total picks the delay: 15 s, 60 s,
        // 300 s, or 1200 s otherwise.
        if (TimeWindows.isWithinFifteenSeconds(now)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 15000);
        } else if (TimeWindows.isWithinFiveMinutes(now)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 60 * 1000);
        } else if (TimeWindows.isWithinTwoHours(now)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 300 * 1000);
        }else
        {
            handler.sendMessageDelayed(handler.obtainMessage(15), 1200 * 1000);
        }
    }

    /**
     * Unknown codes are ignored; every case runs on the looper given here, so the buffer methods
     * never run at the same time.
     */
    public final void initHandler(Looper looper) {
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message message) {
                switch (message.what) {
                    case 1:
                        onItemMessage(message);
                        break;
                    case 2:
                        clearPendingItems();
                        break;
                    case 3:
                        // If the reporter is disabled, batching is skipped and the items stay
                        // buffered.
                        if (TelemetryReporter.getInstance().isEnabled() == false) {
                            return;
                        }
                        batchItems(message.getData());
                        break;
                    case 5:
                        runFlushLogs();
                        break;
                    case 10:
                        flushQueue();
                        break;
                    case 11:
                        dispatchItem(message);
                        break;
                    case 12:
                        recordFromBundle(message.getData());
                        break;
                    case 15:
                        reportUsage();
                        break;
                    default:
                        break;
                }
            }
        };
    }

    /**
     * Converts items into batches for reporting.
     */
    public final void batchItems(Bundle bundle) {
        // Message.getData() creates an empty Bundle when none was set, so the code 3 messages from
        // scheduleRetry get past this check.
        if (bundle == null) {
            return;
        }
        List<EventItem> pending = new ArrayList<>();
        // In-memory items come first, followed by those read from the storage file.
        pending.addAll(items);
        pending.addAll(ObjectFileStore.readAFile(getSummary()));
        // The batch count is ceil(n / 100); 250 items give 2.5, which rounds up to 3 batches:
        // [0,100), [100,200) and [200,250). With 0 items there are 0 batches and no upload.
        double size = 1.0 * pending.size() / 100;
        int count = Double.valueOf(Math.ceil(size)).intValue();

        for (int i = 0; i < count; i++) {
            int j = i + 1;
            List<EventItem> batch = new ArrayList<>();
            // The last batch takes the remainder, which can be fewer than 100 items, and ends the
            // loop.
            if (j == count) {
                for (int k = i * 100; k < pending.size(); k++) {
                    batch.add(pending.get(k));
                }
                batches.add(batch);
                break;
            }
            for (int k = i * 100; k < j * 100; k++) {
                batch.add(pending.get(k));
            }
            batches.add(batch);
        }

        pending.clear();
        // The buffer is cleared before the upload result is known; failed items come back through
        // queuedItems in the callback.
        items.clear();

        if (batches != null && batches.size() > 0) {
            uploadBatches(batches, TelemetryReporter.getInstance().getDelegate(), getTypeId());
        }
    }

    /**
     * Uploads the batches on the task executor; items of failed batches are queued.
     */
    public void uploadBatches(final List<List<EventItem>> batches,
                                 final LazyDelegate delegate,
                                 final int reportType) {
        // Reports code 32 and leaves if another upload is in flight.
        if (running.get()) {
            EventReporter.reportCode(32);
            return;
        }
        // Set before the runnable is queued, so a second call made before it starts already sees
        // true.
        running.set(true);
        TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
                // Uploads start at the last batch and move toward index 0.
                uploadFrom(batches, batches.size() - 1, delegate, reportType, new MergeCallback() {
                    @Override
                    public void onChunkDone(int code, int index) {
                        // Code 0 reaches the callback only after batch 0 succeeds, so every batch
                        // was sent.
                        if (code == 0) {
                            batches.clear();
                            running.set(false);
                        } else {
                            // On failure at index i, batch i and the lower batches, which were
                            // never tried, are queued; with 3 batches, if 2 succeeds and 1 fails,
                            // batches 0 and 1 are queued.
                            for (int i = 0; i <= index; i++) {
                                queuedItems.addAll(batches.get(i));
                            }
                            batches.clear();
                            running.set(false);
                            // Called after running is cleared; 200 ms later the handler writes the
                            // queued items to the storage file.
                            scheduleFlush();
                        }
                    }
                });
            }
        });
    }

    /**
     * Records a new event from bundle data.
     */
    public final void recordFromBundle(Bundle bundle) {
        SessionTracker.recordEvent(
                bundle.getString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})));
    }

    /**
     * Resets the daily state.
     */
    public final void runFlushLogs() {
        DailyState.resetDayFlag();
    }

    /**
     * Uploads batches from the given index down to the first until one fails.
     */
    public final void uploadFrom(List<List<EventItem>> batches, int index,
                                    LazyDelegate delegate,
                                    int reportType,
                                    MergeCallback callback) {
        List<EventItem> currentBatch = batches.get(index);
        if (currentBatch == null || currentBatch.size() <= 0) {
            return;
        }

        // Each batch gets a new request id from RequestIds.
        ReportBatch batch = new ReportBatch(currentBatch, null,
                RequestIds.generateRequestId(SdkApi.getContext()),
                0);
        Context context = SdkApi.getContext();
        ReportTask task = new ReportTask(context, delegate, batch, reportType);
        // call() blocks the executor thread until the upload ends; code 0 counts as success.
        CallResult result = new RetryCall<>(context, task,
                new FlushHandler(context, batch),
                false, null, tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{})).call();
        boolean ok = result.code == 0;
        // Every attempt is logged, whether it succeeds or fails.
        UploadLog.onEvent(result.code, task.getSummary());
        // A failure reports the code as event 5 and stops the walk; the callback gets the index
        // that failed.
        if (!ok) {
            Bundle bundle = new Bundle();
            bundle.putInt(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), result.code);
            EventReporter.reportBundle(5, bundle);
        } else if (index > 0) {
            uploadFrom(batches, index - 1, delegate, reportType, callback);
            return;
        }
        callback.onChunkDone(result.code, index);
    }

    /**
     * Schedules a dispatch of items after a delay.
     */
    public void scheduleDispatch(String text, long delay) {
        Message message = handler.obtainMessage();
        message.what = 11;
        // Replacing any pending code 11 keeps only the latest text and delay.
        handler.removeMessages(11);
        Bundle bundle = new Bundle();
        bundle.putString(textKey, text);
        message.setData(bundle);
        handler.sendMessageDelayed(message, delay);
    }

    /**
     * Adds the time since the last check to the stored usage time, reports it and schedules the next check.
     */
    public final void reportUsage() {
        // Gaps of 0 ms or less, or of 30 minutes or more, are not added, so the clock being set
        // back or a long pause does not inflate the total.
        long elapsed = System.currentTimeMillis() - lastActiveTime;
        if (elapsed > 0 && elapsed < 1800000) {
            // For example, a stored 120000 ms plus 15000 ms elapsed saves 135000 ms.
            long total = TimeStore.getTimestamp() + elapsed;
            TimeStore.setTimestamp(total);
            Bundle bundle = new Bundle();
            bundle.putString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{},
                    new byte[]{}),
                    tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
            bundle.putString(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),
                    tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{},
                    new byte[]{}));
            // The device state is added only when SdkApi reports that it is enabled.
            if (SdkApi.isEnabled()) {
                bundle.putInt(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), DeviceInfo.getState());
            }
            bundle.putLong(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{},
                    new byte[]{}), elapsed);
            bundle.putLong(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), total);
            EventReporter.getInstance().report(67301493, bundle);
        }
        // Runs whether or not the time was added, so the chain of code 15 messages keeps going.
        scheduleNextCheck();
    }

    /**
     * Callback for sequential batch upload completion.
     */
    public interface MergeCallback {
        /**
         * flag is the result code of the last attempt (0 means all batches were sent); skipIndex
         * is the index of the batch attempted last.
         */
        void onChunkDone(int flag, int skipIndex);
    }
}
