/*
 * Implements the launch platform's AppLifecycle callbacks without startup work of its own. The
 * creation, base-context and privacy-agreement hooks only check that the Application argument is
 * non-null. The attribution callback and the service registrant are delegated to the interface's
 * DefaultImpls.
 */
package app.core.startup.provider;

import android.app.Application;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceRegistry;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Handles application lifecycle.
 */
public final class AppLifecycleImpl implements AppLifecycle {

    static {
        // Evaluates the decoder once when the class loads and discards the result.
        StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

    public AppLifecycleImpl() {
    }

    @Override
    public void onAttributionComplete(Application application, AppConfig config, boolean isColdStart) {
        // Forwards to the interface default with this as the receiver, because Java classes do not
        // inherit Kotlin interface bodies directly.
        AppLifecycle.DefaultImpls.onAttributionComplete(this, application, config, isColdStart);
    }

    @Override
    public void onBaseContextAttached(Application application, boolean isColdStart, boolean isAgreed) {
        // A null application throws here; the two boolean flags are not read.
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementAgreed(Application application, boolean isColdStart) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean isColdStart) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onCreate(Application application, boolean isColdStart, boolean isAgreed) {
        Intrinsics.checkNotNullParameter(application, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public kotlin.jvm.functions.Function1<ServiceRegistry, Unit> provideServiceRegistrant() {
        // Returns whatever registrant the interface default supplies, unchanged; this class adds
        // none of its own.
        return AppLifecycle.DefaultImpls.provideServiceRegistrant(this);
    }
}
