/*
 * Start-up module whose only work is its service registrant. The delegate runs the registrant
 * before any module's onCreate, and it puts the weather notifier and the weather service into the
 * service registry under the registry's lock. Every lifecycle step is empty or does nothing, so
 * these two entries are its only effect, and they exist before the other modules create.
 */
package platform.common.module.storage;

import android.app.Application;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.main.core.screens.WeatherNotifierImpl;
import app.main.core.screens.WeatherServiceBridge;
import modules.services.api.contract.WeatherService;
import modules.services.api.contract.WeatherNotifier;
import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import services.registry.core.base.ServiceRegistry;

/**
 * Start-up module named by App.collect(): the storage start.
 */
public final class StorageModule implements AppLifecycle {

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean mainProcess) {
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, mainProcess);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // A fresh registrant is made on each call; CacheEntry.create asks for it once per create.
        return new Function1<ServiceRegistry, Unit>() {
            @Override
            public Unit invoke(ServiceRegistry registry) {
                // the home's weather notifier (WeatherFragment.showWeather asks for it)
                Lock lock = registry.getLock();
                // Taken before both puts, so the two entries go in together under the registry's
                // lock.
                lock.lock();
                try {
                    // The registry passed in is the one locked, but the puts go to
                    // ServiceRegistry.INSTANCE; CacheEntry passes INSTANCE, so here both are the
                    // same registry.
                    ServiceRegistry.INSTANCE.getServices().put(WeatherNotifier.class, WeatherNotifierImpl.INSTANCE);
                    // the weather service (the rain-radar map, the VIP rights check and clear cache look it up)
                    ServiceRegistry.INSTANCE.getServices().put(WeatherService.class, WeatherServiceBridge.INSTANCE);
                } finally {
                    // Released in finally, so a put that throws still frees the lock.
                    lock.unlock();
                }
                // Function1 must return a value, and Unit.INSTANCE is the only one Unit has.
                return Unit.INSTANCE;
            }
        };
    }
}
