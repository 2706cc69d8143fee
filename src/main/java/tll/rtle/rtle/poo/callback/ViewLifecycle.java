/*
 * Start and stop hooks plus scale and scroll-offset updates, given as floats.
 */
package tll.rtle.rtle.poo.callback;

public interface ViewLifecycle {
    void onStart();
    void onStop();
    void setScale(float scale);
    void onScrollOffset(float scale);
}
