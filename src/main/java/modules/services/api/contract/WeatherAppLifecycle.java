/*
 * Hooks the weather module into the app lifecycle without doing work of its own. The privacy,
 * creation and base-context callbacks have empty bodies. onAttributionComplete and
 * provideServiceRegistrant forward to AppLifecycle.DefaultImpls, so in those two places the module
 * does whatever the interface defaults define.
 */
package modules.services.api.contract;

import android.app.Application;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import services.registry.core.base.ServiceRegistry;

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
      // Passing this lets the default implementation run against this lifecycle instance, as an
      // inherited interface default would.
      AppLifecycle.DefaultImpls.onAttributionComplete(this, application, appConfig, isFirstLaunch);
   }

   @Override
   public void onBaseContextAttached(Application application, boolean isMainProcess, boolean agreedPrivacyAgreement) {
   }

   @Override
   public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
      return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
   }
}
