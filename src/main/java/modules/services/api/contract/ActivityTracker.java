/*
 * Declares the contract for session and activity tracking, with a lookup that fetches its
 * implementation from the shared service registry. Callers get the instance through
 * COMPANION.get(), which reads the registry map under the registry lock. The implementation must
 * be registered before the first lookup, or the call throws. TrackerDefaults supplies the
 * default-argument form of isIntervalElapsed: a bit mask says which arguments were left out, and
 * the call is then forwarded to the instance.
 */
package modules.services.api.contract;

import android.app.Activity;
import android.content.Context;

import java.util.concurrent.locks.Lock;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

public interface ActivityTracker {
   Companion COMPANION = Companion.INSTANCE;

   void trackActivity(Activity activity);

   boolean isIntervalElapsed(long minIntervalMs);

   long getSessionStartTime();

   String getSessionId();

   boolean isFirstLaunch();

   void setRetentionDays(Context context, int days);

   void startSession(Context context);

   void endSession(Context context);

   String getStoredValue(Context context, String key);
   void signOut(Activity activity);

   static final class Companion {
      public static final Companion INSTANCE = new Companion();

      // Returns the registered implementation or throws when none is registered.
      public final ActivityTracker get() {
         // The lock covers only the map read; the exception is built after the finally block, so a
         // miss never throws while the lock is held.
         Lock lock = ServiceRegistry.INSTANCE.getLock();
         lock.lock();
         try {
            Object service = ServiceRegistry.INSTANCE.getServices().get(ActivityTracker.class);
            // An entry of the wrong type counts as missing, so both cases end in
            // ServiceNotRegisteredException.
            if (!(service instanceof ActivityTracker)) {
               service = null;
            }

            ActivityTracker tracker = (ActivityTracker)service;
            if (tracker != null) {
               return tracker;
            }
         } finally {
            lock.unlock();
         }

         String name = ActivityTracker.class.getName();
         Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw new ServiceNotRegisteredException(name);
      }
   }

   public static final class TrackerDefaults {
      public static boolean isIntervalElapsed$default(ActivityTracker $this, long minIntervalMs, int mask, Object marker) {
         if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         } else {
            // Bit 0 of mask marks minIntervalMs as omitted: mask 1 calls isIntervalElapsed(0),
            // while mask 0 passes the given value through unchanged.
            if ((mask & 1) != 0) {
               minIntervalMs = 0L;
            }

            return $this.isIntervalElapsed(minIntervalMs);
         }
      }
   }
}
