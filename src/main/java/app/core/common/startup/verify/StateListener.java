/*
 * Callback that AuthStateManager invokes with each new AuthState after storing it.
 */
package app.core.common.startup.verify;

public interface StateListener {
    void onStateChanged(AuthState state);
}
