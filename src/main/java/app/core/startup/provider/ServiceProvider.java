/*
 * Declares a single lookup that yields the launch platform's AppConfig for a Context, and a
 * Locator that returns the ServiceProvider registered in the shared ServiceRegistry. The lookup
 * holds the registry lock only while it reads the map. A missing or mistyped entry throws
 * ServiceNotRegisteredException carrying this interface's name.
 */
package app.core.startup.provider;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

import platform.launch.api.AppConfig;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines application configuration provider.
 */
public interface ServiceProvider {

    Locator LOCATOR = Locator.INSTANCE;

    AppConfig getConfig(Context context);

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        /**
         * Nothing is cached here, so each call rereads the registry map and takes the lock again.
         */
        public final ServiceProvider locate() {
            Lock lock = ServiceRegistry.INSTANCE.getLock();
            lock.lock();
            ServiceProvider provider;
            try {
                Object instance = ServiceRegistry.INSTANCE.getServices().get(ServiceProvider.class);
                provider = instance instanceof ServiceProvider ? (ServiceProvider) instance : null;
            } finally {
                lock.unlock();
            }
            if (provider == null) {
                String name = ServiceProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return provider;
        }
    }
}
