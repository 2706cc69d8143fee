/*
 * Runs delayed rate-limit checks on its own handler thread: scheduleLimitCheck packs a
 * validator-based event and a value into a message, and the handler passes that bundle to
 * BundleReporter five seconds later. Calls made while logging is disabled do nothing, and messages
 * delivered while telemetry is not running are dropped.
 */
package lannoTec.rtle;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import tll.rtle.rtle.support.StringDecoder;
import sdk.stats.core.BaseLogConfig;
import sdk.runtime.TelemetryReporter;
import tracker.event.RateLimitEvent;
import tracker.limit.BundleReporter;
import tracker.limit.IntervalValidator;
import tracker.limit.TimeWindowValidator;

public class RateLimitSync extends SyncType {
   public Handler handler;

   public RateLimitSync() {
      HandlerThread thread = new HandlerThread(StringDecoder.decode(new byte[0], new byte[0]));
      thread.start();
      this.initHandler(thread.getLooper());
   }

   public static RateLimitSync create() {
      return new RateLimitSync();
   }

   /**
    * Each scheduled check gets a new IntervalValidator.
    */
   public final TimeWindowValidator createListener() {
      return new IntervalValidator();
   }

   public final void scheduleLimitCheck(int value) {
      if (!BaseLogConfig.config.isEnabled()) {
         return;
      }

      // only the latest pending check is kept
      this.handler.removeMessages(7);
      RateLimitEvent event = RateLimitEvent.create(this.createListener());
      Bundle bundle = new Bundle();
      bundle.putParcelable(StringDecoder.decode(new byte[0], new byte[0]), event);
      bundle.putInt(StringDecoder.decode(new byte[0], new byte[0]), value);
      Message message = this.handler.obtainMessage();
      message.what = 7;
      message.setData(bundle);
      // Together with removeMessages above, the five-second delay debounces rapid calls so only
      // the last value is reported.
      this.handler.sendMessageDelayed(message, 5000L);
   }

   public final void initHandler(Looper looper) {
      this.handler = new Handler(looper) {
         @Override
         public void handleMessage(Message message) {
            // Checked at delivery time, so a check scheduled while telemetry ran is still
            // discarded if it stopped during the delay.
            if (!TelemetryReporter.getInstance().isRunning()) {
               return;
            }

            if (message.what == 7) {
               (new BundleReporter()).report(message.getData(), RateLimitSync.this);
            }

         }
      };
   }

   /**
    * Type 3 identifies this sync kind; it has no summary or name, so both return null.
    */
   @Override
   public int getTypeId() {
      return 3;
   }

   @Override
   public String getSummary() {
      return null;
   }

   @Override
   public String getName() {
      return null;
   }
}
