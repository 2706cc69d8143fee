/*
 * Holds the current AuthState in a static AtomicReference that starts at Idle. Each setState call
 * stores the new state, then notifies every registered StateListener in list order.
 */
package app.core.common.startup.verify;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public final class AuthStateManager {

    public static final AuthStateManager instance = new AuthStateManager();

    public static final AtomicReference<AuthState> state = new AtomicReference<>(AuthState.Idle.instance);
    public static final List<StateListener> listeners = new ArrayList<>();

    public final void setState(AuthState stateUpdate) {
        synchronized (state) {
            state.set(stateUpdate);
        }
        // Listeners run on the calling thread while the list lock is held, so a listener must not
        // add to or remove from listeners during the loop, or the ArrayList iterator will fail.
        synchronized (listeners) {
            for (StateListener listener : listeners) {
                listener.onStateChanged(stateUpdate);
            }
        }
    }

    public final AuthState getState() {
        AuthState value;
        synchronized (state) {
            value = state.get();
        }
        return value;
    }
}
