package app.core.startup.provider;

import java.util.concurrent.locks.Lock;

import plaao.taara.poo.oiiRlol_2;

import servicelocator.core.registry.api.ServiceNotFoundException;
import servicelocator.core.registry.api.ServiceRegistrar;

import app.lifecycle.api.AppConfig;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines time provider.
 */
public interface TimeProvider {

    Locator LOCATOR = Locator.INSTANCE;

    long getTime();

    AppConfig getConfig();

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        public final TimeProvider locate() {
            Lock lock = ServiceRegistrar.Store.lock();
            lock.lock();
            TimeProvider provider;
            try {
                Object instance = ServiceRegistrar.Store.services().get(TimeProvider.class);
                provider = instance instanceof TimeProvider ? (TimeProvider) instance : null;
            } finally {
                lock.unlock();
            }
            if (provider == null) {
                String name = TimeProvider.class.getName();
                oiiRlol_2.poo(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotFoundException(name);
            }
            return provider;
        }
    }
}
