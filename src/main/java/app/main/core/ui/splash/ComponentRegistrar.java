/*
 * Adds the splash screen's page factory to the service registry when the platform calls this
 * registrant with a registry. invoke is the Function1 entry point: it casts its argument to
 * ServiceRegistry and hands it to register. register writes only when SplashPresenter.FACTORY is
 * non-null, and it does so while holding the registry's lock.
 */
package app.main.core.ui.splash;

import app.feature.web.page.lifecycle.PageDelegate;

import java.util.concurrent.locks.Lock;

import tll.rtle.rtle.support.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import services.registry.core.base.ServiceRegistry;

public final class ComponentRegistrar extends Lambda implements Function1 {
  public static final ComponentRegistrar INSTANCE = new ComponentRegistrar();

  public ComponentRegistrar() {
    super(1);
  }

  @Override
  public Object invoke(Object registrar) {
    // The cast throws ClassCastException if the caller passes anything other than a
    // ServiceRegistry.
    register((ServiceRegistry) registrar);
    return Unit.INSTANCE;
  }

  public final void register(ServiceRegistry registrar) {
    Intrinsics.checkNotNullParameter(registrar, StringDecoder.decode(new byte[]{}, new byte[]{}));
    SplashPresenter.Factory provider = SplashPresenter.FACTORY;
    // Registers the provider only when one is available.
    if (provider != null) {
      // The lock comes from the passed registrar, but the map written below belongs to
      // ServiceRegistry.INSTANCE.
      Lock lock = registrar.getLock();
      lock.lock();
      try {
        ServiceRegistry.INSTANCE.getServices().put(PageDelegate.Factory.class, provider);
      } finally {
        lock.unlock();
      }
    }
  }
}
