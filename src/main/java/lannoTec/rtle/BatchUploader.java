/*
 * Queues log entries on a dedicated handler thread, persists them to a file keyed by getSummary,
 * and uploads them in batches of up to 100 on a shared executor. Handler work is chosen by message
 * code: entries arrive through code 1, code 3 triggers batching and upload after a 500 ms
 * debounce, and when the network is down code 2 writes the pending list to disk instead. Uploads
 * walk the batches from last to first and report through BatchCallback, which moves batches that
 * were not sent into results to be written back to the file. The running flag allows one upload at
 * a time and stops new uploads from being scheduled while set.
 */
package lannoTec.rtle;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import tll.rtle.rtle.support.StringDecoder;

import model.log.entry.LogEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import raldeLia.renromex.rtle.SdkApi;
import platform.env.runtime.network.NetworkUtils;
import platform.http.CallResult;
import raldeLia.raldeLia.RetryingCall;
import sdk.stats.core.info.EventReporter;
import sdk.stats.core.info.LazyDelegate;
import sdk.stats.core.info.StatsReporter;
import appsdk.tracking.core.util.ObjectFileStore;
import platform.stats.base.storage.UploadStats;
import sdk.runtime.TaskExecutor;
import sdk.runtime.TelemetryReporter;
import tracker.request.StatusResponseParser;
import tracker.request.UploadRequest;

public abstract class BatchUploader extends SyncType {
   /**
    * Entries received through message code 1, held in memory until they are persisted or merged
    * into batches; addItem caps its size.
    */
   public final List<LogEntry> pendingItems = Collections.synchronizedList(new ArrayList());
   /**
    * Batches built by batchAndUpload and used by the upload callback, which clears the list once
    * the upload walk ends.
    */
   public final List<List<LogEntry>> batches = Collections.synchronizedList(new ArrayList());
   /**
    * Entries from batches that did not upload, waiting for clearExpiredResults to write them back
    * to the summary file.
    */
   public final List<LogEntry> results = Collections.synchronizedList(new ArrayList());
   /**
    * True from startUpload until the upload callback finishes; checked before scheduling or
    * starting another upload.
    */
   public final AtomicBoolean running = new AtomicBoolean(false);
   public final String itemKey = StringDecoder.decode(new byte[0], new byte[0]);

   public final String textKey = StringDecoder.decode(new byte[0], new byte[0]);
   public Handler handler;

   /**
    * Each instance gets its own looper thread, so all of its handler messages are processed one at
    * a time on that thread.
    */
   public BatchUploader() {
      HandlerThread thread = new HandlerThread(this.getName());
      thread.start();
      this.initHandler(thread.getLooper());
   }

   // Splits pending and stored items into batches of 100 and starts uploading them.
   public final void batchAndUpload() {
      // Merges in-memory entries with those previously persisted under getSummary, in-memory ones
      // first.
      ArrayList<LogEntry> newFormatEvents = new ArrayList();
      newFormatEvents.addAll(this.pendingItems);
      List<LogEntry> diskEvents = ObjectFileStore.readLFile(this.getSummary());
      newFormatEvents.addAll(diskEvents);
      // Batch count rounded up: 250 entries give ceil(2.5) = 3 batches covering indices 0-99,
      // 100-199 and 200-249. Zero entries give zero batches and no upload.
      int count = Double.valueOf(Math.ceil(newFormatEvents.size() * 1.0D / 100.0D)).intValue();
      int batchIndex = 0;

      for(int total = newFormatEvents.size(); batchIndex < count; ++batchIndex) {
         int end = 100;
         ArrayList<LogEntry> batch;
         int index;
         // The last batch takes whatever remains, so it may hold fewer than 100 entries; earlier
         // batches cover exactly batchIndex*100 up to (batchIndex+1)*100.
         if (batchIndex + 1 == count) {
            batch = new ArrayList();
            index = batchIndex * end;

            while(index < total) {
               batch.add((LogEntry)newFormatEvents.get(index));
               ++index;
            }
         } else {
            batch = new ArrayList();
            end *= batchIndex + 1;
            index = batchIndex * 100;

            while(index < end) {
               batch.add((LogEntry)newFormatEvents.get(index));
               ++index;
            }
         }

         this.batches.add(batch);
      }

      // pendingItems can be cleared because its entries now live in batches; the summary file is
      // not rewritten in this method.
      newFormatEvents.clear();
      this.pendingItems.clear();
      if (this.batches != null && this.batches.size() > 0) {
         this.startUpload(this.batches, TelemetryReporter.getInstance().getDelegate(), this.getTypeId());
      }

   }

   public final void clearExpiredResults() {
      // Results leave memory only when the write reports success, so a failed write keeps them in
      // the list.
      if (ObjectFileStore.writeLFile(this.results, this.getSummary())) {
         this.results.clear();
      }

   }

   public final void clearPendingItems() {
      // Writes pending entries to the summary file; they are dropped from memory only if the write
      // reports success.
      if (ObjectFileStore.writeLFile(this.pendingItems, this.getSummary())) {
         this.pendingItems.clear();
      }

   }

   public abstract String getAccountId();

   public final void handleTextMessage(Message message) {
      // Ignored while an upload is running; when offline, pending entries are persisted through
      // code 2 instead of being sent.
      if (!this.running.get()) {
         if (NetworkUtils.isNetworkConnected(SdkApi.getContext())) {
            String data = message.getData().getString(this.textKey);
            if (data != null) {
               this.scheduleTextSend(data);
            }
         } else {
            this.scheduleNetworkCheck();
         }
      }

   }

   public final void initHandler(Looper looper) {
      // Message codes: 1 adds an entry, 2 persists pending entries, 3 batches and uploads, 10
      // persists failed results, 11 handles a delayed text request; other codes are ignored.
      this.handler = new Handler(looper) {
         @Override
         public void handleMessage(Message message) {
            switch(message.what) {
            case 1:
               BatchUploader.this.addItem(message);
               break;
            case 2:
               BatchUploader.this.clearPendingItems();
               break;
            case 3:
               BatchUploader.this.batchAndUpload();
               break;
            case 10:
               BatchUploader.this.clearExpiredResults();
               break;
            case 11:
               BatchUploader.this.handleTextMessage(message);
            }
         }
      };
   }

   // Uploads batches from the given index down to the first; stops at the first failure.
   public final void runUploadBatch(List<List<LogEntry>> batchList, int batchIndex, LazyDelegate delegate, int typeId, BatchUploader.BatchCallback callback) {
      // Recursion goes from batchIndex toward 0, so the callback gets the index where the walk
      // stopped and every batch above it was already sent. With 3 batches where batch 2 succeeds
      // and batch 1 fails, onBatchDone(code, 1) is called and batches 0 and 1 are kept.
      List<LogEntry> batch = batchList.get(batchIndex);
      if (batch != null && batch.size() > 0) {
         Context context = SdkApi.getContext();
         UploadRequest uploadRequest = new UploadRequest(batch, this.getAccountId(), "", 1, delegate);
         CallResult result = (new RetryingCall<>(context, uploadRequest, new StatusResponseParser(), false, null, StringDecoder.decode(new byte[0], new byte[0]))).execute();
         // Only result code 0 counts as success; any other code is reported in a bundle and ends
         // the walk at this index.
         boolean success = result.code == 0;
         UploadStats.onEvent(result.code, uploadRequest.getSummary());
         if (!success) {
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(new byte[0], new byte[0]), result.code);
            EventReporter.reportBundle(4, bundle);
         } else if (batchIndex > 0) {
            this.runUploadBatch(batchList, batchIndex - 1, delegate, typeId, callback);
            return;
         }

         callback.onBatchDone(result.code, batchIndex);
      }

   }

   public final void scheduleNetworkCheck() {
      Message message = this.handler.obtainMessage();
      message.what = 2;
      // Removing earlier code-2 messages first leaves at most one persist request queued, fired
      // one second after the latest call.
      this.handler.removeMessages(2);
      this.handler.sendMessageDelayed(message, 1000L);
   }

   public final void scheduleResultClear() {
      Message message = this.handler.obtainMessage();
      message.what = 10;
      this.handler.removeMessages(10);
      // The 200 ms delayed message moves the file write for failed entries onto the handler
      // thread, away from the executor thread running the callback.
      this.handler.sendMessageDelayed(message, 200L);
   }

   public final void scheduleTextSend(String text) {
      // Repeated calls within 500 ms collapse into a single batch-and-upload.
      this.handler.removeMessages(3);
      Message message = this.handler.obtainMessage();
      message.what = 3;
      this.handler.sendMessageDelayed(message, 500L);
   }

   public void scheduleTextMessage(String text, long delay) {
      Message message = this.handler.obtainMessage();
      message.what = 11;
      // Only the most recent text request stays queued; the text travels in the bundle under
      // textKey and is read back by handleTextMessage.
      this.handler.removeMessages(11);
      Bundle bundle = new Bundle();
      bundle.putString(this.textKey, text);
      message.setData(bundle);
      this.handler.sendMessageDelayed(message, delay);
   }

   public void startUpload(List<List<LogEntry>> batchList, LazyDelegate delegate, int typeId) {
      // A start while an upload is in flight is refused and reported with code 33 rather than
      // queued.
      if (this.running.get()) {
         EventReporter.reportCode(33);
      } else {
         this.running.set(true);
         // Network calls run on the shared executor, off the handler thread, so the handler keeps
         // accepting messages during an upload.
         TaskExecutor.executor.execute(new Runnable() {
            @Override
            public void run() {
               BatchUploader.this.runUploadBatch(batchList, batchList.size() - 1, delegate, typeId, new BatchUploader.BatchCallback() {
                  @Override
                  public void onBatchDone(int code, int lastIndex) {
                     List batch;
                     int index;
                     // Code 0 means every batch from the last index down to 0 succeeded, so none
                     // is kept.
                     if (code == 0) {
                        batchList.clear();
                        BatchUploader.this.running.set(false);
                     } else {
                        index = 0;

                        // keep the batches that were not uploaded
                        while(true) {
                           if (index > lastIndex) {
                              batchList.clear();
                              BatchUploader.this.running.set(false);
                              BatchUploader.this.scheduleResultClear();
                              break;
                           }

                           batch = batchList.get(index);
                           BatchUploader.this.results.addAll(batch);
                           ++index;
                        }
                     }

                  }
               });
            }
         });
      }
   }

   public final void addItem(Message message) {
      LogEntry ev = (LogEntry) message.getData().getSerializable(this.itemKey);
      if (ev != null) {
         // Above 800 entries the oldest is removed before adding: at 801 one is removed to 800,
         // then the add brings it back to 801, so the list never exceeds 801.
         if (this.pendingItems.size() > 800) {
            // drop oldest if too many
            this.pendingItems.remove(0);
         }
         this.pendingItems.add(ev);
      }

      // An upload is scheduled only once reporting has started, a telemetry instance exists and no
      // upload is running; otherwise the entry just waits in pendingItems.
      if (!StatsReporter.isNotStarted(StringDecoder.decode(new byte[0], new byte[0])) && TelemetryReporter.getInstance() != null && !this.running.get()) {
         if (NetworkUtils.isNetworkConnected(SdkApi.getContext())) {
            this.scheduleTextSend(StringDecoder.decode(new byte[0], new byte[0]));
         } else {
            this.scheduleNetworkCheck();
         }
      }

   }

   /**
    * Called with the final result code and the index where the upload walk stopped.
    */
   public interface BatchCallback {
      void onBatchDone(int code, int lastIndex);
   }
}
