/*
 * Abstraction over a loading dialog, plus a factory looked up at run time in ServiceRegistry.
 * Callers get the factory from Factory.HOLDER.get() and create a dialog for an activity with two
 * Kotlin callbacks. They then use show, isShowing and setOnShowListener on the result.
 */
package shell.ui.base.common;

import android.content.DialogInterface;

import androidx.activity.ComponentActivity;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import services.registry.core.base.ServiceRegistry;
import services.registry.core.base.ServiceNotRegisteredException;

/**
 * 加载 dialog 抽象。
 */
public interface LoadingDialog {

    void show();

    boolean isShowing();

    void setOnShowListener(DialogInterface.OnShowListener onShowListener);

    /**
     * LoadingDialog 工厂接口。
     */
    interface Factory {

        Holder HOLDER = Holder.INSTANCE;

        /**
         * 构造一个 LoadingDialog。
         */
        LoadingDialog create(
            ComponentActivity activity,
            kotlin.jvm.functions.Function0<Unit> primaryAction,
            kotlin.jvm.functions.Function0<Unit> secondaryAction
        );

        final class Holder {
            public static final Holder INSTANCE = new Holder();

            /** 获取当前注册的 Factory 实现，未注册时抛出异常。 */
            public final Factory get() {
                // The service map is read under the registry's own lock.
                Lock lock = ServiceRegistry.INSTANCE.getLock();
                lock.lock();
                Factory factory;
                try {
                    Object value = ServiceRegistry.INSTANCE.getServices().get(Factory.class);
                    // A missing entry and an entry of another type both become null here.
                    factory = (value instanceof Factory) ? (Factory) value : null;
                } finally {
                    lock.unlock();
                }
                // Thrown after the finally block has released the lock; the message is the Factory
                // class name.
                if (factory == null) {
                    String name = Factory.class.getName();
                    throw new ServiceNotRegisteredException(name);
                }
                return factory;
            }
        }
    }
}
