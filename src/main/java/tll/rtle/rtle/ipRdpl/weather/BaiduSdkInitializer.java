/*
 * Hooks the app's start-up lifecycle. Its only own action is telling the location SDK's
 * LocationClient that privacy was agreed. The base-context, create and disagreement callbacks do
 * nothing, and the attribution and registrant callbacks defer to the interface defaults.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.app.Application;

import com.baidu.location.LocationClient;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import services.registry.core.base.ServiceRegistry;

/**
 * Start-up module named by App.collect(): the location SDK may run once the privacy agreement is agreed
 * (MapSdkInitializer, later in the list, starts the map SDK).
 */
public final class BaiduSdkInitializer implements AppLifecycle {

    @Override
    public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        // Applied only here; onCreate and onBaseContextAttached receive a privacyAgreed flag but
        // do not act on it.
        LocationClient.setAgreePrivacy(true);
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
        // Kotlin interface defaults are reached from Java through DefaultImpls, so this keeps the
        // interface's own registrant.
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
