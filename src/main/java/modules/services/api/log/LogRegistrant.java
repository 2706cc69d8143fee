package modules.services.api.log;

import java.util.concurrent.locks.Lock;

import modules.services.api.contract.LogProvider;

import plaao.dridpatar_2;
import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

import servicehub.core.runtime.registry.ServiceRegistry;

// Registers the logging provider in the service registry.
public final class LogRegistrant extends al_2 implements oiiRlol_2 {
   @Override
   public Object invoke(Object registry) {
      this.register((ServiceRegistry)registry);
      return dridpatar_2.rtle;
   }

   public final void register(ServiceRegistry serviceRegistry) {
      Log2 provider = Log2.INSTANCE;
      if (provider != null) {
         Lock lock = serviceRegistry.getLock();
         lock.lock();
         try {
            ServiceRegistry.INSTANCE.getServices().put(LogProvider.class, provider);
            dridpatar_2 unit = dridpatar_2.rtle;
         } finally {
            lock.unlock();
         }

      }
   }

   public LogRegistrant() {
      super(1);
   }

   public static final LogRegistrant INSTANCE = new LogRegistrant();
}
