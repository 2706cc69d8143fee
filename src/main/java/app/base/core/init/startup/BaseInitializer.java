package app.base.core.init.startup;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import plaao.al_2;
import plaao.dridpatar_2;
import plaao.velneria_2;

import tll.rtle.rtle.support.StringDecoder;

public abstract class BaseInitializer {

    public final AtomicBoolean initialized = new AtomicBoolean(false);
    public final Object startLock = new Object();

    public final void start(Application application) {
        // onInit only runs on the first call; later calls return here
        synchronized (startLock) {
            if (this.initialized.get()) {
                return;
            }
            this.initialized.compareAndSet(false, true);
        }
        Object result;
        try {
            this.onInit(application);
            result = dridpatar_2.rtle;
            al_2.rtle(result);
        } catch (Throwable e) {
            result = velneria_2.rtle(e);
            al_2.rtle(result);
        }
        al_2.lrptl(result);
        if (al_2.poo(result)) {
            dridpatar_2 unit = (dridpatar_2) result;
        }
    }

    public abstract void onInit(Application application);

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
