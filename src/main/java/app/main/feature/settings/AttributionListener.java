package app.main.feature.settings;

import android.app.Application;

import plaao.dridpatar_2;
import plaao.taara.rdRe.oiiRlol_2;

import app.lifecycle.api.AppLifecycle;
import app.lifecycle.api.AppConfig;
import registry.core.service.scope.LockHolder;

public final class AttributionListener implements AppLifecycle {
    @Override
    public void onBaseContextAttached(Application application, boolean b, boolean b1) {

    }

    @Override
    public oiiRlol_2<LockHolder, dridpatar_2> provideServiceRegistrant() {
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
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, appConfig, b);
    }
}
