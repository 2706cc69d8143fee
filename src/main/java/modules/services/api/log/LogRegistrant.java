/*
 * Function object that, when applied to a ServiceRegistry, stores the Log2 singleton in the
 * registry map, keyed by LogProvider.class, while a lock is held. LogAppLifecycle hands out its
 * single INSTANCE.
 */
package modules.services.api.log;

import java.util.concurrent.locks.Lock;

import modules.services.api.contract.LogProvider;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

// Registers the logging provider in the service registry.
public final class LogRegistrant extends Lambda implements Function1 {
   @Override
   public Object invoke(Object registry) {
      // The cast expects a ServiceRegistry; any other argument type throws ClassCastException
      // before anything is stored.
      this.register((ServiceRegistry)registry);
      return Unit.INSTANCE;
   }

   public final void register(ServiceRegistry serviceRegistry) {
      Log2 provider = Log2.INSTANCE;
      if (provider != null) {
         Lock lock = serviceRegistry.getLock();
         lock.lock();
         try {
            // The put replaces any provider already stored under LogProvider.class.
            ServiceRegistry.INSTANCE.getServices().put(LogProvider.class, provider);
            Unit unit = Unit.INSTANCE;
         } finally {
            lock.unlock();
         }

      }
   }

   public LogRegistrant() {
      // Arity 1 tells the Kotlin Lambda base class that this function takes one argument.
      super(1);
   }

   public static final LogRegistrant INSTANCE = new LogRegistrant();
}
