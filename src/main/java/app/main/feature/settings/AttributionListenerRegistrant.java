package app.main.feature.settings;

import java.util.concurrent.locks.Lock;

import plaao.dridpatar_2;
import plaao.taara.poo.al_2;
import plaao.taara.rdRe.oiiRlol_2;

import registry.core.service.scope.LockHolder;

import modules.services.api.contract.FragmentProvider;

public final class AttributionListenerRegistrant extends al_2 implements oiiRlol_2 {
    public static final AttributionListenerRegistrant INSTANCE = new AttributionListenerRegistrant();

    public AttributionListenerRegistrant() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        register((LockHolder) obj);
        return dridpatar_2.rtle;
    }

    // Registers HomeFragmentProvider as the FragmentProvider service under the holder's lock
    public final void register(LockHolder holder) {
        HomeFragmentProvider provider = HomeFragmentProvider.INSTANCE;
        if (provider != null) {
            Lock lock = holder.getLock();
            lock.lock();
            try {
                LockHolder.Companion.getServices().put(FragmentProvider.class, provider);
            } finally {
                lock.unlock();
            }
        }
    }
}
