/*
 * Declares a service that supplies a Fragment, with a lookup that returns the registered
 * implementation from the shared service registry. get() reads the registry map under its lock and
 * treats a missing or wrongly typed entry as absent. It then releases the lock and throws
 * ServiceNotRegisteredException naming the interface, so the implementation must be registered
 * before first use.
 */
package modules.services.api.contract;

import androidx.fragment.app.Fragment;

import java.util.concurrent.locks.Lock;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

public interface CacheEntry {
   Companion COMPANION = Companion.INSTANCE;

   Fragment getFragment();

   static final class Companion {
      public static final Companion INSTANCE = new Companion();

      // Returns the registered implementation or throws when none is registered.
      public final CacheEntry get() {
         Lock lock = ServiceRegistry.INSTANCE.getLock();
         lock.lock();
         try {
            // The map is keyed by the interface's Class object, so the implementation must be
            // stored under CacheEntry.class and not under its concrete class.
            Object service = ServiceRegistry.INSTANCE.getServices().get(CacheEntry.class);
            if (!(service instanceof CacheEntry)) {
               service = null;
            }

            CacheEntry entry = (CacheEntry)service;
            if (entry != null) {
               return entry;
            }
         } finally {
            lock.unlock();
         }

         String name = CacheEntry.class.getName();
         Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw new ServiceNotRegisteredException(name);
      }
   }
}
