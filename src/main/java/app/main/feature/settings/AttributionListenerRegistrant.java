/*
 * Singleton one-argument function that, when invoked with a ServiceRegistry, puts this module's
 * CacheEntry and ActivityTracker implementations into the shared service map and returns Unit.
 */
package app.main.feature.settings;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

import modules.services.api.contract.ActivityTracker;
import modules.services.api.contract.CacheEntry;

public final class AttributionListenerRegistrant extends Lambda implements Function1 {
    public static final AttributionListenerRegistrant INSTANCE = new AttributionListenerRegistrant();

    public AttributionListenerRegistrant() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // The cast throws ClassCastException if the argument is not a ServiceRegistry.
        register((ServiceRegistry) obj);
        return Unit.INSTANCE;
    }

    // Registers HomeFragmentProvider as the CacheEntry (fragment provider) service under the holder's lock
    public final void register(ServiceRegistry holder) {
        HomeFragmentProvider provider = HomeFragmentProvider.INSTANCE;
        if (provider != null) {
            // Both puts happen while this lock is held, and the finally block releases it even if
            // a put throws.
            Lock lock = holder.getLock();
            lock.lock();
            try {
                ServiceRegistry.INSTANCE.getServices().put(CacheEntry.class, provider);
                // the settings tab reads the user's id and first-launch time through it
                ServiceRegistry.INSTANCE.getServices().put(ActivityTracker.class, SettingsActivityTracker.INSTANCE);
            } finally {
                lock.unlock();
            }
        }
    }
}
