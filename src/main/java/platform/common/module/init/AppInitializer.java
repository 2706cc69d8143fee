/*
 * Start-up module that acts on one step only: once the privacy agreement is agreed, it starts the
 * SDK initializer and then the config initializer. It does this in every process, since
 * mainProcess is not checked. Its other steps do nothing, and its registrant is null, so the
 * delegate's registrant pass skips it.
 */
package platform.common.module.init;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import services.registry.core.base.ServiceRegistry;
import app.core.common.startup.device.ConfigInitializer;
import app.core.common.startup.sdk.SdkInitializer;

/**
 * Start-up module named by App.collect(): once the privacy agreement is agreed, it starts the SDK layer
 * (SdkApi) with the app's channel, name, key and environment.
 */
public final class AppInitializer implements AppLifecycle {

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        // Runs once per delegate: CacheEntry dispatches the agreed step only the first time
        // agreement is reported, whether that happens during create or later.
        SdkInitializer.instance.start(application);
        ConfigInitializer.instance.start(application);
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean mainProcess) {
        // Forwards to the interface default, which does nothing.
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, mainProcess);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
