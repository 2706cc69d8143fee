/*
 * Plugs the settings module into the app lifecycle. Apart from handing out its registrant
 * function, every callback here is empty except onAttributionComplete, which defers to the
 * interface's default body.
 */
package app.main.feature.settings;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.launch.api.AppLifecycle;
import platform.launch.api.AppConfig;
import services.registry.core.base.ServiceRegistry;

public final class AttributionListener implements AppLifecycle {
    @Override
    public void onBaseContextAttached(Application application, boolean b, boolean b1) {

    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return AttributionListenerRegistrant.INSTANCE;
    }

    @Override
    public void onCreate(Application application, boolean b, boolean b1) {

    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean b) {

    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean b) {

    }

    @Override
    public void onAttributionComplete(Application application, AppConfig appConfig, boolean b) {
        // DefaultImpls is where Kotlin puts an interface's default method bodies for Java callers,
        // so this keeps the shared behaviour instead of overriding it.
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, appConfig, b);
    }
}
