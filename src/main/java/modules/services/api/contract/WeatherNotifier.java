/*
 * Declares a service that shows a weather notification from a WeatherResultBean and a text, and
 * that supplies a Fragment. It also has a lookup that returns the registered implementation from
 * the shared service registry. get() reads the map under the registry lock and releases the lock
 * before throwing ServiceNotRegisteredException when no WeatherNotifier is stored.
 */
package modules.services.api.contract;

import android.content.Context;

import androidx.fragment.app.Fragment;

import java.util.concurrent.locks.Lock;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public interface WeatherNotifier {
   Companion COMPANION = Companion.INSTANCE;

   void showWeatherNotification(Context context, WeatherResultBean weather, String text);

   Fragment getFragment();

   static final class Companion {
      public static final Companion INSTANCE = new Companion();

      // Returns the registered implementation or throws when none is registered.
      public final WeatherNotifier get() {
         Lock lock = ServiceRegistry.INSTANCE.getLock();
         lock.lock();
         try {
            Object service = ServiceRegistry.INSTANCE.getServices().get(WeatherNotifier.class);
            if (!(service instanceof WeatherNotifier)) {
               service = null;
            }

            // The instanceof check above has already turned a wrongly typed entry into null, so
            // this cast cannot fail.
            WeatherNotifier notifier = (WeatherNotifier)service;
            if (notifier != null) {
               return notifier;
            }
         } finally {
            lock.unlock();
         }

         String name = WeatherNotifier.class.getName();
         Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw new ServiceNotRegisteredException(name);
      }
   }
}
