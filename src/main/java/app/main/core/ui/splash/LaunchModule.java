/*
 * Records when the application's base context was attached, as a launch timestamp. It also
 * supplies the splash registrant to the platform's service registry. The static block creates a
 * single LaunchTime, launchTimer, and one notNull delegate that all LaunchTime reads and writes go
 * through. onBaseContextAttached must run before any getTime call, because the delegate has no
 * value until setTime stores one. The other lifecycle callbacks only check their argument for null
 * or defer to the interface defaults.
 */
package app.main.core.ui.splash;

import android.app.Application;
import android.os.SystemClock;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import tll.rtle.rtle.support.StringDecoder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

import services.registry.core.base.ServiceRegistry;

public final class LaunchModule implements AppLifecycle {
  /**
   * There is one shared timer for the whole process, written once per base-context attach.
   */
  public static final LaunchModule.LaunchTime launchTimer;
  public static final ReadWriteProperty<Object, Long> launchTimeDelegate;

  static {
    StringDecoder.decode(new byte[]{}, new byte[]{});
    launchTimer = new LaunchModule.LaunchTime(null);
    // A notNull delegate throws IllegalStateException on read until a value has been set.
    launchTimeDelegate = Delegates.INSTANCE.notNull();
  }

  public static final ReadWriteProperty launchTimeProperty() {
    return launchTimeDelegate;
  }

  @Override
  public void onAttributionComplete(Application application, AppConfig config, boolean isMainProcess) {
    // Forwards to the interface's default implementation rather than adding behaviour here.
    AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, isMainProcess);
  }

  @Override
  public void onBaseContextAttached(Application application, boolean isMainProcess, boolean privacyAgreed) {
    Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    // Records the moment the base context is attached as the launch time.
    launchTimer.setTime(SystemClock.elapsedRealtime());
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
    // Hands the platform ComponentRegistrar's singleton, so the splash factory is registered
    // whenever the platform runs registrants.
    return ComponentRegistrar.INSTANCE;
  }

  public static final class LaunchTime {
    /**
     * Holds the property reference that setTime and getTime pass to the delegate. Its single slot
     * matches the single delegated property.
     */
    public static final KProperty<Object>[] delegatedProperties;

    static {
      KProperty[] properties = new KProperty[1];
      MutablePropertyReference1Impl reference = new MutablePropertyReference1Impl(Reflection.getOrCreateKotlinClass(LaunchModule.LaunchTime.class),
          StringDecoder.decode(new byte[]{}, new byte[]{}),
          StringDecoder.decode(new byte[]{}, new byte[]{}));
      // Registers the reference with Kotlin's reflection factory, which keeps it consistent with
      // Kotlin-compiled callers.
      Reflection.mutableProperty1(reference);
      properties[0] = reference;
      delegatedProperties = properties;
    }

    public LaunchTime() {}

    public LaunchTime(DefaultConstructorMarker marker) {
      this();
    }

    public final void setTime(long time) {
      // Writes into the static delegate rather than an instance field, so every LaunchTime
      // instance shares this one value.
      LaunchModule.launchTimeProperty().setValue(this, delegatedProperties[0], time);
    }

    public final long getTime() {
      // Unboxes the stored Long. elapsedRealtime values are milliseconds since boot and are
      // unaffected by wall-clock changes, so a stored 12000 and a later clock reading of 12850 are
      // 850 ms apart.
      return ((Number) LaunchModule.launchTimeProperty().getValue(this, delegatedProperties[0])).longValue();
    }
  }
}
