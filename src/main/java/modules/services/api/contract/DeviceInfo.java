/*
 * Declares a service that reports device and app details as Strings, each read through a Context,
 * and builds a page URL. It also has a lookup that returns the implementation from the shared
 * service registry. get() holds the registry lock only while reading the map. If the entry is
 * missing or is not a DeviceInfo, it throws ServiceNotRegisteredException carrying the interface's
 * class name. RegistrantAccessor exposes this same lookup as a static method.
 */
package modules.services.api.contract;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

public interface DeviceInfo {
   Companion COMPANION = Companion.INSTANCE;

   String getDeviceId(Context context);

   String getDeviceModel(Context context);

   String getManufacturer(Context context);

   String getNetworkType(Context context);

   String getDeviceName(Context context);

   String getOsVersion(Context context);

   String getScreenSize(Context context);

   String getLocale(Context context);

   String getTimeZone(Context context);

   String getCountryCode(Context context);

   String getBrand(Context context);

   String getAppName(Context context);

   String getCarrier(Context context);
   String buildPageUrl(Context context);

   static final class Companion {
      public static final Companion INSTANCE = new Companion();

      // Returns the registered implementation or throws when none is registered.
      public final DeviceInfo get() {
         Lock lock = ServiceRegistry.INSTANCE.getLock();
         lock.lock();
         try {
            // The key is DeviceInfo.class, so an implementation registered under any other class
            // object is not found here.
            Object service = ServiceRegistry.INSTANCE.getServices().get(DeviceInfo.class);
            if (!(service instanceof DeviceInfo)) {
               service = null;
            }

            DeviceInfo deviceInfo = (DeviceInfo)service;
            if (deviceInfo != null) {
               return deviceInfo;
            }
         } finally {
            lock.unlock();
         }

         String name = DeviceInfo.class.getName();
         Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
         throw new ServiceNotRegisteredException(name);
      }
   }
}
