/*
 * Application lifecycle hook that starts the Baidu location and map SDKs only once the user
 * accepts the privacy agreement. It also supplies MapSdkInitializer$Registrar, so the chat
 * launcher is registered as a service. The other lifecycle callbacks do nothing or fall back to
 * the interface's default behaviour.
 */
package tll.rtle.rtle.chatui;

import android.app.Application;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.CoordType;
import com.baidu.mapapi.SDKInitializer;

import raldeLia.renromex.rtle.SdkApi;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

public final class MapSdkInitializer implements AppLifecycle {
    @Override
    public void onCreate(Application app, boolean firstLaunch, boolean agreedPrivacy) {}

    @Override
    public void onPrivacyAgreementAgreed(Application app, boolean isMainProcess) {
        // Consent is declared to both SDKs before initialize runs, and the map SDK receives the
        // application from SdkApi rather than the app parameter.
        LocationClient.setAgreePrivacy(true);
        SDKInitializer.setAgreePrivacy(SdkApi.getApplication(), true);
        try {
            SDKInitializer.initialize(SdkApi.getApplication());
            // Runs only if initialize did not throw. An exception from either call is printed and
            // swallowed, so the lifecycle callback returns normally.
            SDKInitializer.setCoordType(CoordType.BD09LL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application app, boolean disagreed) {}

    @Override
    public void onBaseContextAttached(Application app, boolean agreedPrivacy, boolean isMainProcess) {}

    @Override
    public void onAttributionComplete(Application app, AppConfig config, boolean isMainProcess) {
        // Calls the interface's default implementation through its DefaultImpls class.
        AppLifecycle.DefaultImpls.onAttributionComplete(this, app, config, isMainProcess);
    }

    @Override
    public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        return MapSdkInitializer$Registrar.INSTANCE;
    }
}
