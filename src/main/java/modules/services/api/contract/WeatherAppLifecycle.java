package modules.services.api.contract;

import android.app.Application;

import modules.lifecycle.api.AppConfig;
import modules.lifecycle.api.AppLifecycle;

import plaao.dridpatar_2;
import plaao.taara.rdRe.oiiRlol_2;

import servicehub.core.runtime.registry.ServiceRegistry;

public final class WeatherAppLifecycle implements AppLifecycle {
   @Override
   public void onPrivacyAgreementAgreed(Application application, boolean isMainProcess) {
   }

   @Override
   public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {
   }

   @Override
   public void onCreate(Application application, boolean isMainProcess, boolean agreedPrivacyAgreement) {
   }

   @Override
   public void onAttributionComplete(Application application, AppConfig appConfig, boolean isFirstLaunch) {
      AppLifecycle.DefaultImpls.onAttributionComplete(this, application, appConfig, isFirstLaunch);
   }

   @Override
   public void onBaseContextAttached(Application application, boolean isMainProcess, boolean agreedPrivacyAgreement) {
   }

   @Override
   public oiiRlol_2<ServiceRegistry, dridpatar_2> provideServiceRegistrant() {
      return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
   }
}
