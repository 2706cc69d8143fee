/*
 * Provides one shared `sun.misc.SignalHandler` through `INSTANCE`; the private constructor
 * prevents other instances.
 */
package runtime.signal.handler;

import sun.misc.Signal;
import sun.misc.SignalHandler;

/**
 * A singleton signal handler.
 */
public final class SignalHandlerSingleton implements SignalHandler {

    /**
     * The singleton instance of the signal handler.
     */
    public static final SignalHandlerSingleton INSTANCE = new SignalHandlerSingleton();

    // Private constructor - this is a singleton object.
    private SignalHandlerSingleton() {
    }

    /**
     * Returns without acting, so a signal delivered here has no effect in this method.
     */
    @Override
    public void handle(Signal signal) {
    }
}
