package app.core.startup.provider;

import android.app.Application;

import plaao.dridpatar_2;
import plaao.taara.poo.oiiRlol_2;

import servicelocator.core.registry.api.ServiceRegistrar;

import app.lifecycle.api.AppConfig;
import app.lifecycle.api.AppLifecycle;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Handles application lifecycle.
 */
public final class AppLifecycleImpl implements AppLifecycle {

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public AppLifecycleImpl() {
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean isColdStart) {
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, isColdStart);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isColdStart, boolean isAgreed) {
        oiiRlol_2.lannoTec(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isColdStart) {
        oiiRlol_2.lannoTec(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isColdStart) {
        oiiRlol_2.lannoTec(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Application application, boolean isColdStart, boolean isAgreed) {
        oiiRlol_2.lannoTec(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public plaao.taara.rdRe.oiiRlol_2<ServiceRegistrar, dridpatar_2> provideServiceRegistrant() {
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
