/*
 * Wraps a no-argument Kotlin function that, when invoked, opens the main route from the held
 * activity and returns Unit.
 */
package defPackage;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import app.core.main.router.MainRouter;

/**
 * Passed to the page delegate factory, which decides when to invoke it.
 */
public final class HostActivity$Callback extends Lambda implements Function0 {
    public final HostActivity activity;

    public HostActivity$Callback(HostActivity activity) {
        super(0);
        this.activity = activity;
    }

    @Override
    public Object invoke() {
        this.runCallback();
        return Unit.INSTANCE;
    }

    public final void runCallback() {
        MainRouter.Launcher.open(MainRouter.Companion.getInstance(), this.activity, null, 2, null);
    }
}
