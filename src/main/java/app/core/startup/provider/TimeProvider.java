/*
 * Declares a provider of a long time value and an AppConfig, resolved at runtime through the same
 * ServiceRegistry lookup as the other providers. An implementation must be registered under
 * TimeProvider.class before locate() is called; otherwise locate() throws
 * ServiceNotRegisteredException.
 */
package app.core.startup.provider;

import java.util.concurrent.locks.Lock;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

import platform.launch.api.AppConfig;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines time provider.
 */
public interface TimeProvider {

    Locator LOCATOR = Locator.INSTANCE;

    long getTime();

    AppConfig getNaturalMode();

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        public final TimeProvider locate() {
            Lock lock = ServiceRegistry.INSTANCE.getLock();
            lock.lock();
            TimeProvider provider;
            try {
                Object instance = ServiceRegistry.INSTANCE.getServices().get(TimeProvider.class);
                // A non-null entry that does not implement TimeProvider is folded into the null
                // case instead of raising a ClassCastException.
                provider = instance instanceof TimeProvider ? (TimeProvider) instance : null;
            } finally {
                lock.unlock();
            }
            if (provider == null) {
                String name = TimeProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return provider;
        }
    }
}
