/*
 * Marker interface for visibility callbacks. Notifier's static methods take the receiver and do
 * nothing, so LazyFragment's default hooks have no effect until overridden.
 */
package shell.ui.base.common;

/**
 * 可见性回调的标记接口，默认实现见 {@link Notifier}。
 */
public interface LazyLoadable {

    /** 回调的默认实现，均为空操作。 */
    final class Notifier {

        public static void notifyVisible(LazyLoadable receiver) {
        }

        public static void notifyFirstVisible(LazyLoadable receiver) {
        }

        public static void notifyReload(LazyLoadable receiver) {
        }

        public static void notifyInvisible(LazyLoadable receiver) {
        }
    }
}
