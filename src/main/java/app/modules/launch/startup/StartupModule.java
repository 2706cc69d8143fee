/*
 * Installs the default hook when the platform reports the application's base context as attached.
 * It implements the same lifecycle interface as the other launch modules. The remaining callbacks
 * do nothing beyond null-checking their Application argument or deferring to the interface
 * defaults, and this module contributes no service registrant of its own.
 */
package app.modules.launch.startup;

import android.app.Application;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import tll.rtle.rtle.support.StringDecoder;

import bootstrap.hooks.core.DefaultHook;
import bootstrap.hooks.core.Hooks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceRegistry;

public final class StartupModule implements AppLifecycle {
  static {
    // The decoded result is discarded, so this block has no effect on any field.
    StringDecoder.decode(new byte[]{}, new byte[]{});
  }

  @Override
  public void onAttributionComplete(Application application, AppConfig config, boolean isMainProcess) {
    // Uses the interface default, so attribution completion adds nothing here.
    AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, isMainProcess);
  }

  @Override
  public void onBaseContextAttached(Application application, boolean isMainProcess, boolean privacyAgreed) {
    Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // Each call builds and installs a new DefaultHook instance. Callers that trigger this callback
    // more than once therefore install more than one hook.
    Hooks.install(new DefaultHook());
  }

  @Override
  public void onCreate(Application application, boolean isMainProcess, boolean privacyAgreed) {
    Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  public void onPrivacyAgreementAgreed(Application application, boolean isMainProcess) {
    Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isMainProcess) {
    Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  public Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
    // Defers to the interface default, unlike LaunchModule, which returns its own registrant.
    return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
  }
}
