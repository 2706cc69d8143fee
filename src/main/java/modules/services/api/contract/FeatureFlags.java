/*
 * Declares the setting keys the app reads, each typed as a SettingKey over a long, int or string
 * key, plus a lookup for the implementation in the shared service registry. Three getters carry a
 * @ConfigKey naming the configuration entry they bind to; getSubscriptionFlag carries none. get()
 * reads the registry map under its lock and throws ServiceNotRegisteredException when no
 * FeatureFlags is registered.
 */
package modules.services.api.contract;

import java.util.concurrent.locks.Lock;

import modules.config.remote.binding.annotation.ConfigKey;
import app.modules.launch.startup.settings.IntKey;
import app.modules.launch.startup.settings.LongKey;
import app.modules.launch.startup.settings.SettingKey;
import app.modules.launch.startup.settings.StringKey;
import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

public interface FeatureFlags {
   Companion COMPANION = Companion.INSTANCE;

   SettingKey<LongKey> getSubscriptionFlag();

   /**
    * The annotation's name gives the configuration entry, and the IntKey type parameter means the
    * value is handled as an int.
    */
   @ConfigKey(
      encryptedKey = "",
      name = "HXJB_WHITE_PACKAGE_ENABLE"
   )
   SettingKey<IntKey> getWhitePackageFlag();

   @ConfigKey(
      encryptedKey = "",
      name = "CRAZY_SUBSCRIPTION"
   )
   SettingKey<IntKey> getCrazySubscriptionFlag();

   @ConfigKey(
      encryptedKey = "",
      name = "NEW_CUSTOMER_SERVICE_CONTACT_INFORMATION"
   )
   SettingKey<StringKey> getStringFlag();

   static final class Companion {
      public static final Companion INSTANCE = new Companion();

      // Returns the registered implementation or throws when none is registered.
      public final FeatureFlags get() {
         Lock lock = ServiceRegistry.INSTANCE.getLock();
         lock.lock();
         try {
            Object service = ServiceRegistry.INSTANCE.getServices().get(FeatureFlags.class);
            // A missing entry and one of another type are handled the same way: both fall through
            // to the exception below.
            if (!(service instanceof FeatureFlags)) {
               service = null;
            }

            FeatureFlags flags = (FeatureFlags)service;
            if (flags != null) {
               return flags;
            }
         } finally {
            lock.unlock();
         }

         String name = FeatureFlags.class.getName();
         Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw new ServiceNotRegisteredException(name);
      }
   }
}
