/*
 * A Kotlin Function1 that puts the FeatureFlagsImpl singleton into the service registry under the
 * FeatureFlags key. StatusBarPadding hands it out as its registration action.
 */
package tll.rtle.rtle.support;

import java.util.concurrent.locks.Lock;

import services.registry.core.base.ServiceRegistry;

import app.feature.impl.FeatureFlagsImpl;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import modules.services.api.contract.FeatureFlags;

public final class RegisterAction extends Lambda implements Function1 {
    public static final RegisterAction INSTANCE = new RegisterAction();

    public RegisterAction() {
        super(1);
    }

    @Override
    public Object invoke(final Object object) {
        // The argument must be a ServiceRegistry; anything else makes this cast throw
        // ClassCastException.
        register((ServiceRegistry) object);
        return Unit.INSTANCE;
    }

    public final void register(final ServiceRegistry holder) {
        final FeatureFlagsImpl flags = FeatureFlagsImpl.getInstance();

        // When there is no FeatureFlagsImpl instance, nothing is registered and the call returns
        // quietly.
        if (flags != null) {
            final Lock lock = holder.getLock();
            lock.lock();

            try {
                ServiceRegistry.INSTANCE.getServices().put(FeatureFlags.class, flags);
            } finally {
                lock.unlock();
            }
        }
    }
}
