/*
 * Runs a subclass's onInit at most once per instance, however many times or threads call start.
 * The flag is flipped under startLock, but onInit runs after the lock is released, so a second
 * caller can return while the first is still inside onInit. A throw from onInit is caught and not
 * rethrown, and the flag stays set.
 */
package app.base.core.init.startup;

import android.app.Application;

import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.ResultKt;
import kotlin.Unit;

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
            result = Unit.INSTANCE;
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        if (result instanceof Unit) {
            Unit unit = (Unit) result;

        }
    }

    public abstract void onInit(Application application);

    static {
        // Runs once when the class loads, and its result is discarded.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
