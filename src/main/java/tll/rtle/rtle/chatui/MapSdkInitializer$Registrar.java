/*
 * Kotlin one-argument function object that, when invoked with a ServiceRegistry, stores
 * ChatLauncher.INSTANCE in the shared service map under the StartupFlags key. After that, lookups
 * by that interface resolve to the launcher.
 */
package tll.rtle.rtle.chatui;

import app.base.core.chat.callback.StartupFlags;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import services.registry.core.base.ServiceRegistry;

public final class MapSdkInitializer$Registrar extends Lambda implements Function1 {
    public static final MapSdkInitializer$Registrar INSTANCE = new MapSdkInitializer$Registrar();

    public MapSdkInitializer$Registrar() {
        super(1);
    }

    @Override
    public Object invoke(Object object) {
        // Any argument that is not a ServiceRegistry fails here with ClassCastException.
        register((ServiceRegistry) object);
        return Unit.INSTANCE;
    }

    public final void register(ServiceRegistry registry) {
        ChatLauncher plugin = ChatLauncher.INSTANCE;
        if (plugin != null) {
            // the registry's service map is only modified while holding its lock
            Lock lock = registry.getLock();
            lock.lock();
            try {
                ServiceRegistry.INSTANCE.getServices().put(StartupFlags.class, plugin);
                Unit unit = Unit.INSTANCE;
            } finally {
                // Unlocking in finally releases the lock even when put throws, so later
                // registrants are not left blocked.
                lock.unlock();
            }
        }
    }
}
