package app.feature.web.page.lifecycle;

import android.os.Bundle;

import java.util.concurrent.locks.Lock;

import plaao.dridpatar_2;
import plaao.taara.poo.oiiRlol_2;

import tll.rtle.rtle.support.StringDecoder;
import shell.ui.base.loading.page.LoadingActivity;
import host.ui.base.activity.loading.content.LoadingContent;
import services.api.core.registry.ServiceNotFoundException;
import services.api.core.registry.ServiceRegistry;

public interface PageDelegate {
    void onCreate(Bundle savedInstanceState);
    void onEvent(LoadingContent service, Bundle params);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();
    
    final class PageLifecycleHelper {
        public static void dispatchCreate(PageDelegate page) {
            oiiRlol_2.lannoTec(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchEvent(PageDelegate page, Bundle params) {
            oiiRlol_2.lannoTec(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
            oiiRlol_2.lannoTec(params, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchStart(PageDelegate page) {
            oiiRlol_2.lannoTec(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchStop(PageDelegate page) {
            oiiRlol_2.lannoTec(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        
        public static void dispatchDestroy(PageDelegate page) {
            oiiRlol_2.lannoTec(page, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
    
    interface Factory {
        Holder HOLDER = Holder.INSTANCE;
        
        PageDelegate create(LoadingActivity activity, plaao.taara.rdRe.rtle<dridpatar_2> registry);
        
        final class Holder {
            public static final Holder INSTANCE = new Holder();
            
            // Looks up the factory registered in the global service registry.
            public final Factory get() {
                Lock lock = ServiceRegistry.Store.getLock();
                lock.lock();
                Factory factory;
                try {
                    Object service = ServiceRegistry.Store.getServices().get(Factory.class);
                    factory = (Factory) (!(service instanceof Factory) ? null : service);
                } finally {
                    lock.unlock();
                }
                if (factory == null) {
                    String name = Factory.class.getName();
                    oiiRlol_2.poo(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    throw new ServiceNotFoundException(name);
                }
                return factory;
            }
        }
    }
}
