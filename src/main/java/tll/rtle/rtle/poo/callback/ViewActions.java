/*
 * Lifecycle hooks for a view: creation, destruction and a refresh request.
 */
package tll.rtle.rtle.poo.callback;

public interface ViewActions {
    void onCreate();
    void onDestroy();
    void onRefresh();
}
