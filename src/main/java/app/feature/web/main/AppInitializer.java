/*
 * Implements the platform's AppLifecycle callbacks with minimal bodies. The callbacks that take an
 * Application only check that the argument is non-null, using a message produced by StringDecoder.
 * The service-registrant and attribution hooks hand off to AppLifecycle.DefaultImpls. The class
 * holds no fields, so no state carries between callbacks and the order in which they arrive has no
 * effect here.
 */
package app.feature.web.main;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import tll.rtle.rtle.support.StringDecoder;
import services.registry.core.base.ServiceRegistry;

public final class AppInitializer implements AppLifecycle {
    // Runs the string decoder once while the class is initialized.
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    
    @Override
    public void onBaseContextAttached(Application mainApp,
                                      boolean isMainProcess,
                                      boolean isAppOnForegroundWhenCreated) {
        // The process and foreground flags are not read; a null mainApp makes
        // checkNotNullParameter throw before anything else happens.
        Intrinsics.checkNotNullParameter(mainApp, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    
    @Override
    public void onCreate(Application mainApp, boolean isMainProcess, boolean isAppOnForegroundWhenCreated) {
        Intrinsics.checkNotNullParameter(mainApp, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    
    @Override
    public kotlin.jvm.functions.Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // Supplies the registrant from the interface's default body instead of defining one here.
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
    
    @Override
    public void onAttributionComplete(Application application, AppConfig appConfig, boolean isMainProcess) {
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, appConfig, isMainProcess);
    }
    
    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    
    @Override
    public void onPrivacyAgreementAgreed(Application mainApp, boolean isMainProcess) {
        Intrinsics.checkNotNullParameter(mainApp, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
