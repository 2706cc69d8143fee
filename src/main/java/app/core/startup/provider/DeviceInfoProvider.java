package app.core.startup.provider;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import plaao.taara.poo.oiiRlol_2;

import servicelocator.core.registry.api.ServiceNotFoundException;
import servicelocator.core.registry.api.ServiceRegistrar;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines device info provider.
 */
public interface DeviceInfoProvider {

    Locator LOCATOR = Locator.INSTANCE;

    String getDeviceId(Context context);

    String getBrand(Context context);

    String getManufacturer(Context context);

    String getModel(Context context);

    String getProduct(Context context);

    String getDeviceName();

    String getHardware(Context context);

    String getOsVersion(Context context);

    int getCpuCount(Context context);

    int getCoreCount(Context context);

    int getRamSize(Context context);

    String getSerial(Context context);

    String getAlias(Context context);

    public final class DeviceInfoUtil {

        public static String read(DeviceInfoProvider provider, Context context) {
            oiiRlol_2.lannoTec(provider, StringDecoder.decode(new byte[]{}, new byte[]{}));
            oiiRlol_2.lannoTec(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return provider.getSerial(context);
        }
    }

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        public final DeviceInfoProvider locate() {
            Lock lock = ServiceRegistrar.Store.lock();
            lock.lock();
            DeviceInfoProvider tempInstance;
            try {
                Object instance = ServiceRegistrar.Store.services().get(DeviceInfoProvider.class);
                tempInstance = (instance instanceof DeviceInfoProvider ? (DeviceInfoProvider) instance : null);
            } finally {
                lock.unlock();
            }
            if (tempInstance == null) {
                String name = DeviceInfoProvider.class.getName();
                oiiRlol_2.poo(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotFoundException(name);
            }
            return tempInstance;
        }
    }
}
