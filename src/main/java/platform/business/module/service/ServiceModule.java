/*
 * All lifecycle steps are empty. Its only part is the registrant that provideServiceRegistrant
 * takes from StatusBarPadding.INSTANCE, and onAttributionComplete falls back to AppLifecycle's
 * default body.
 */
package platform.business.module.service;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import services.registry.core.base.ServiceRegistry;
import tll.rtle.rtle.support.StatusBarPadding;

/**
 * Start-up module named by App.collect(): registers the feature flags service.
 */
public final class ServiceModule implements AppLifecycle {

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
        // As a Java class implementing a Kotlin interface, it reaches the default body through
        // DefaultImpls, with itself as the receiver.
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, mainProcess);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // The registrant is fetched on each call, so the registry runs whatever StatusBarPadding
        // returns at that moment.
        return StatusBarPadding.INSTANCE.getRegisterAction();
    }
}
