/*
 * Declares the weather service: a callback-based fetch, the cached current result and city names,
 * Context-based lookups that turn an int type into display text, and cache and page actions.
 * COMPANION.get() fetches the implementation from the shared service registry under its lock and
 * throws ServiceNotRegisteredException when none is registered. DefaultImpls supplies the
 * default-argument form of openWeatherPage, where the callback may be left out.
 */
package modules.services.api.contract;

import android.content.Context;
import android.content.Intent;

import java.util.List;
import java.util.concurrent.locks.Lock;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public interface WeatherService {
   Companion COMPANION = Companion.INSTANCE;

   /**
    * The result arrives through onResult with a WeatherResultBean, or through onFailure with no
    * argument, instead of as a return value.
    */
   void fetchWeather(double latitude, double longitude, long time, String city, boolean refresh, Function1<? super WeatherResultBean, Unit> onResult, kotlin.jvm.functions.Function0<Unit> onFailure);

   WeatherResultBean getCurrentWeather();

   List<String> getCityNames();

   /**
    * Each of these text getters maps an int type code to a String, using the Context passed in.
    */
   String getHumidityText(Context context, int type);

   String getWindLevelText(Context context, int type);

   String getAirQualityText(Context context, int type);

   String getWeatherText(Context context, int type);

   String getLevelText(Context context, int type);

   String getColdText(Context context, int type);

   String getCarWashText(Context context, int type);

   String getCarWashDetail(Context context, int type);

   String getWindDirectionText(Context context, int type);

   String getPressureText(Context context, int type);

   String getUvText(Context context, int type);

   String getVisibilityText(Context context, int type);

   String getHeaderText(Context context, int type);

   void showWeatherAlert(Context context, boolean show);

   String getLastUpdateTime();

   void clearCache(Context context);

   void openWeatherPage(Context context, Function1<? super Intent, Unit> callback);

   static final class Companion {
      public static final Companion INSTANCE = new Companion();

      // Returns the registered implementation or throws when none is registered.
      public final WeatherService get() {
         Lock lock = ServiceRegistry.INSTANCE.getLock();
         lock.lock();
         try {
            // The entry is looked up by WeatherService.class, the same key an implementation must
            // be stored under.
            Object service = ServiceRegistry.INSTANCE.getServices().get(WeatherService.class);
            if (!(service instanceof WeatherService)) {
               service = null;
            }

            WeatherService weatherService = (WeatherService)service;
            if (weatherService != null) {
               return weatherService;
            }
         } finally {
            lock.unlock();
         }

         String name = WeatherService.class.getName();
         kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw new ServiceNotRegisteredException(name);
      }
   }

   public static final class DefaultImpls {
      public static void openWeatherPage$default(WeatherService $this, Context context, Function1 callback, int mask, Object marker) {
         // Any non-null marker is rejected with UnsupportedOperationException, so callers of this
         // form pass null.
         if (marker != null) {
            throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
         } else {
            // Bit 1 (value 2) marks callback, the second parameter, as omitted: mask 2 calls
            // openWeatherPage(context, null), while mask 0 passes the given callback through.
            if ((mask & 2) != 0) {
               callback = null;
            }

            $this.openWeatherPage(context, callback);
         }
      }
   }
}
