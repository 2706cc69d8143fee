package platform.business.module.registry;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import platform.launch.api.AppLifecycle;
import platform.launch.api.BaseLifecycle;
import services.registry.core.base.ServiceRegistry;

/**
 * Start-up module named by App.collect(): the registry start. It takes the start-up shell's own lifecycle
 * modules that collect() does not name through each step: StartupModule installs the app hooks and
 * AppLifecycleImpl the default provider, both once the base context is attached; LogAppLifecycle logs each step
 * and registers the log provider.
 */
public final class RegistryModule extends BaseLifecycle {

    private final AppLifecycle[] modules = {
            new app.modules.launch.startup.StartupModule(),
            new app.base.common.module.AppLifecycleImpl(),
            new modules.services.api.log.LogAppLifecycle(),
    };

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return registry -> {
            for (AppLifecycle module : modules) {
                Function1<ServiceRegistry, Unit> registrant = module.provideServiceRegistrant();
                if (registrant != null) {
                    registrant.invoke(registry);
                }
            }
            return Unit.INSTANCE;
        };
    }

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
        for (AppLifecycle module : modules) {
            module.onBaseContextAttached(application, mainProcess, privacyAgreed);
        }
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
        for (AppLifecycle module : modules) {
            module.onCreate(application, mainProcess, privacyAgreed);
        }
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        for (AppLifecycle module : modules) {
            module.onPrivacyAgreementAgreed(application, mainProcess);
        }
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
        for (AppLifecycle module : modules) {
            module.onPrivacyAgreementDisagreedWhenApplicationOnCreate(application, mainProcess);
        }
    }
}
