/*
 * Receives an orientation value when notified of an orientation change.
 */
package cn.jiguang.verifysdk.config;

public interface OrientationListener2 {
    void onOrientationChanged(int orientation);
}
