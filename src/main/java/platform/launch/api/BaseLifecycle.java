/*
 * Abstract adapter for start-up modules. Each step forwards to AppLifecycle.DefaultImpls, so a
 * subclass that overrides nothing takes no action at any step and offers no registrant. Subclasses
 * override only the steps they act on, and calling super is optional since the defaults do
 * nothing.
 */
package platform.launch.api;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

/**
 * A module that takes each step of the app's life as AppLifecycle's defaults do; modules override the
 * steps they act on.
 */
public abstract class BaseLifecycle implements AppLifecycle {

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
        AppLifecycle.DefaultImpls.onBaseContextAttached(this, application, mainProcess, privacyAgreed);
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
        AppLifecycle.DefaultImpls.onCreate(this, application, mainProcess, privacyAgreed);
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        AppLifecycle.DefaultImpls.onPrivacyAgreementAgreed(this, application, mainProcess);
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
        AppLifecycle.DefaultImpls.onPrivacyAgreementDisagreedWhenApplicationOnCreate(this, application, mainProcess);
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean mainProcess) {
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, mainProcess);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // Returns null, so the delegate's registrant pass skips every subclass that keeps this.
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
