package tll.rtle.rtle.support;

import java.util.concurrent.locks.Lock;

import dridpatar.rtle.rtle.rtle.lrptl;

import renromex.raareatr.rtle.rtle;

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
        register((lrptl) object);
        return Unit.INSTANCE;
    }

    public final void register(final lrptl holder) {
        final rtle flags = rtle.lannoTec();

        if (flags != null) {
            final Lock lock = holder.rtle();
            lock.lock();

            try {
                lrptl.rtle.lrptl().put(FeatureFlags.class, flags);
            } finally {
                lock.unlock();
            }
        }
    }
}
