/*
 * Registers five service singletons into a ServiceRegistry's services map, each keyed by an
 * interface class, and then passes the same registry to the Registrar's registrar function. It is
 * invoked as a Kotlin Function1: invoke casts its argument and delegates to register, then returns
 * Unit. Each singleton is checked for null and skipped if absent, and each put takes and releases
 * the registry lock on its own. App hands out INSTANCE from provideServiceRegistrant.
 */
package trade.cleanup.matrices.app;

import shell.ui.base.common.LoadingDialog;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import app.core.startup.provider.AppInfoProvider;
import app.core.startup.provider.DeviceInfoProvider;
import app.core.startup.provider.TimeProvider;
import platform.common.module.core.Registrar;
import app.startup.splash.support.dialog.AppInfoStrings;
import app.startup.splash.support.dialog.DialogTextProvider;
import app.startup.splash.support.dialog.LazyDialog;
import app.startup.splash.support.dialog.MessageStringProvider;
import app.startup.splash.support.dialog.NaturalModeProvider;
import modules.services.api.contract.DeviceInfo;

import services.registry.core.base.ServiceRegistry;

/**
 * Registers the available service implementations under their interface keys,
 * each under the registry's lock.
 */
public final class App$Registrant extends Lambda implements Function1 {
    /**
     * Holds no state, so one shared instance serves every caller; App.provideServiceRegistrant
     * returns this object.
     */
    public static final App$Registrant INSTANCE = new App$Registrant();

    public App$Registrant() {
        // An arity of 1 tells the Kotlin Lambda base class that this function takes exactly one
        // argument.
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        // The cast throws ClassCastException for anything other than a ServiceRegistry; returning
        // Unit.INSTANCE satisfies Function1's Kotlin return type.
        register((ServiceRegistry) o);
        return Unit.INSTANCE;
    }

    public final void register(ServiceRegistry serviceRegistry) {
        LazyDialog.Factory lazyDialog$factory = LazyDialog.factory;
        // A null factory leaves LoadingDialog.Factory unregistered instead of putting null into
        // the map.
        if (lazyDialog$factory != null) {
            Lock serviceRegistry$lock = serviceRegistry.getLock();
            // The lock covers only this single put and is released in finally even if put throws.
            // Each block below takes the lock anew, so another thread can observe the registry
            // with some entries added and others not yet added.
            serviceRegistry$lock.lock();
            try {
                serviceRegistry.getServices().put(LoadingDialog.Factory.class, lazyDialog$factory);
            } finally {
                serviceRegistry$lock.unlock();
            }
        }

        // The map key is the interface class and the value is the singleton; for example,
        // AppInfoStrings is stored under AppInfoProvider.
        AppInfoStrings appInfoProvider = AppInfoStrings.INSTANCE;
        if (appInfoProvider != null) {
            Lock serviceRegistry$lock = serviceRegistry.getLock();
            serviceRegistry$lock.lock();
            try {
                serviceRegistry.getServices().put(AppInfoProvider.class, appInfoProvider);
            } finally {
                serviceRegistry$lock.unlock();
            }
        }

        NaturalModeProvider timeProvider = NaturalModeProvider.INSTANCE;
        if (timeProvider != null) {
            Lock serviceRegistry$lock = serviceRegistry.getLock();
            serviceRegistry$lock.lock();
            try {
                serviceRegistry.getServices().put(TimeProvider.class, timeProvider);
            } finally {
                serviceRegistry$lock.unlock();
            }
        }

        DialogTextProvider deviceInfoProvider = DialogTextProvider.INSTANCE;
        if (deviceInfoProvider != null) {
            Lock serviceRegistry$lock = serviceRegistry.getLock();
            serviceRegistry$lock.lock();
            try {
                serviceRegistry.getServices().put(DeviceInfoProvider.class, deviceInfoProvider);
            } finally {
                serviceRegistry$lock.unlock();
            }
        }

        MessageStringProvider deviceInfo = MessageStringProvider.INSTANCE;
        if (deviceInfo != null) {
            Lock serviceRegistry$lock = serviceRegistry.getLock();
            serviceRegistry$lock.lock();
            try {
                serviceRegistry.getServices().put(DeviceInfo.class, deviceInfo);
            } finally {
                serviceRegistry$lock.unlock();
            }
        }

        // Runs after all five puts and outside the lock, so the registrar receives a registry that
        // already holds every non-null entry above.
        Registrar.Companion.getRegistrar().invoke(serviceRegistry);
    }
}
