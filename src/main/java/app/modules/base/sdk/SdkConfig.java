package app.modules.base.sdk;

import android.app.Application;

import java.util.concurrent.locks.Lock;

import services.registry.core.base.ServiceRegistry;

/**
 * An optional service that overrides the SDK keys and channels the app starts its SDKs with.
 */
public interface SdkConfig {
    Locator LOCATOR = Locator.INSTANCE;

    String getAppKey(Application application);

    String getChannelName(Application application);

    String getChannelId(Application application);

    /** The events the crash settings are started with, or null. */
    Iterable getEvents(Application application);

    final class Locator {
        public static final Locator INSTANCE = new Locator();

        /** The registered configuration, or null where none is registered. */
        public final SdkConfig locateOrNull() {
            Lock lock = ServiceRegistry.INSTANCE.getLock();
            lock.lock();
            try {
                Object service = ServiceRegistry.INSTANCE.getServices().get(SdkConfig.class);
                return service instanceof SdkConfig ? (SdkConfig) service : null;
            } finally {
                lock.unlock();
            }
        }
    }
}
