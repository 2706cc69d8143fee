package app.feature.web.main;

import android.app.Application;

import plaao.dridpatar_2;
import plaao.taara.poo.oiiRlol_2;

import app.core.init.AppConfig;
import app.core.init.AppLifecycle;
import tll.rtle.rtle.support.StringDecoder;
import services.api.core.registry.ServiceRegistry;

public final class AppInitializer implements AppLifecycle {
    // Runs the string decoder once while the class is initialized.
    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    
    @Override
    public void onBaseContextAttached(Application mainApp,
                                      boolean isMainProcess,
                                      boolean isAppOnForegroundWhenCreated) {
        oiiRlol_2.lannoTec(mainApp, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    
    @Override
    public void onCreate(Application mainApp, boolean isMainProcess, boolean isAppOnForegroundWhenCreated) {
        oiiRlol_2.lannoTec(mainApp, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    
    @Override
    public plaao.taara.rdRe.oiiRlol_2<ServiceRegistry, dridpatar_2> provideServiceRegistrant() {
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
    
    @Override
    public void onAttributionComplete(Application application, AppConfig appConfig, boolean isMainProcess) {
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, appConfig, isMainProcess);
    }
    
    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {
        oiiRlol_2.lannoTec(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    
    @Override
    public void onPrivacyAgreementAgreed(Application mainApp, boolean isMainProcess) {
        oiiRlol_2.lannoTec(mainApp, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
