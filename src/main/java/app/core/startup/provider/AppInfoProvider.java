package app.core.startup.provider;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import plaao.taara.poo.oiiRlol_2;

import servicelocator.core.registry.api.ServiceNotFoundException;
import servicelocator.core.registry.api.ServiceRegistrar;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines application info provider.
 */
public interface AppInfoProvider {

    Locator LOCATOR = Locator.INSTANCE;

    String getAppKey(Context context);

    String getAppVersion(Context context);

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        public final AppInfoProvider locate() {
            Lock lock = ServiceRegistrar.Store.lock();
            lock.lock();
            AppInfoProvider tempInstance;
            try {
                Object instance = ServiceRegistrar.Store.services().get(AppInfoProvider.class);
                tempInstance = (instance instanceof AppInfoProvider ? (AppInfoProvider) instance : null);
            } finally {
                lock.unlock();
            }
            if (tempInstance == null) {
                String name = AppInfoProvider.class.getName();
                oiiRlol_2.poo(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotFoundException(name);
            }
            return tempInstance;
        }
    }
}
