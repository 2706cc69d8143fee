/*
 * Defines the contract for a page object driven through activity-style lifecycle callbacks, plus
 * an onEvent call that carries a LoadingPageBinding and a Bundle. Instances come from a Factory,
 * which callers reach through Factory.HOLDER. The holder reads the factory from ServiceRegistry's
 * shared services map under the registry's lock. A Factory must therefore be registered there
 * before get is called, or get throws ServiceNotRegisteredException. The nested helper's dispatch
 * methods validate their arguments only.
 */
package app.feature.web.page.lifecycle;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

import tll.rtle.rtle.support.StringDecoder;
import shell.ui.base.loading.page.LoadingActivity;
import shell.ui.base.loading.page.databinding.LoadingPageBinding;
import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

public interface PageDelegate {
    void onCreate(Bundle savedInstanceState);
    void onEvent(LoadingPageBinding service, Bundle params);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

    /**
     * The default body does nothing, so implementations need not override it.
     */
    default void onSaveState(Bundle outState) {
    }
    
    /**
     * Each dispatch method null-checks its arguments and returns; none calls the matching method
     * on the page.
     */
    final class PageLifecycleHelper {
        public static void dispatchCreate(PageDelegate page) {
            Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchEvent(PageDelegate page, Bundle params) {
            Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
            Intrinsics.checkNotNullParameter(params, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchStart(PageDelegate page) {
            Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchResume(PageDelegate page) {
            Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public static void dispatchPause(PageDelegate page) {
            Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        public static void dispatchStop(PageDelegate page) {
            Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchDestroy(PageDelegate page) {
            Intrinsics.checkNotNullParameter(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
    
    interface Factory {
        Holder HOLDER = Holder.INSTANCE;
        
        PageDelegate create(LoadingActivity activity, kotlin.jvm.functions.Function0<Unit> registry);
        
        final class Holder {
            public static final Holder INSTANCE = new Holder();
            
            // Looks up the factory registered in the global service registry.
            public final Factory get() {
                // lock() is called before the try, so the unlock() in finally runs only once the
                // lock is held. Only the map read is guarded; the result is checked after the lock
                // is released.
                Lock lock = ServiceRegistry.INSTANCE.getLock();
                lock.lock();
                Factory factory;
                try {
                    Object service = ServiceRegistry.INSTANCE.getServices().get(Factory.class);
                    // A missing entry and an entry of another type both become null, and both end
                    // in ServiceNotRegisteredException carrying Factory's class name.
                    factory = (Factory) (!(service instanceof Factory) ? null : service);
                } finally {
                    lock.unlock();
                }
                if (factory == null) {
                    String name = Factory.class.getName();
                    Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    throw new ServiceNotRegisteredException(name);
                }
                return factory;
            }
        }
    }
}
