package app.core.startup.provider;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import plaao.taara.poo.oiiRlol_2;

import servicelocator.core.registry.api.ServiceNotFoundException;
import servicelocator.core.registry.api.ServiceRegistrar;

import app.lifecycle.api.AppConfig;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines application configuration provider.
 */
public interface ServiceProvider {

    Locator LOCATOR = Locator.INSTANCE;

    AppConfig getConfig(Context context);

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        public final ServiceProvider locate() {
            Lock lock = ServiceRegistrar.Store.lock();
            lock.lock();
            ServiceProvider provider;
            try {
                Object instance = ServiceRegistrar.Store.services().get(ServiceProvider.class);
                provider = instance instanceof ServiceProvider ? (ServiceProvider) instance : null;
            } finally {
                lock.unlock();
            }
            if (provider == null) {
                String name = ServiceProvider.class.getName();
                oiiRlol_2.poo(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotFoundException(name);
            }
            return provider;
        }
    }
}
