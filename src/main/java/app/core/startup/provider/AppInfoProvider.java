/*
 * Declares per-context application facts (key, version, label, two pages, a URL and a feedback
 * URL) and a Locator that fetches the implementation registered in the shared ServiceRegistry.
 * Callers go through LOCATOR.locate(), which reads the registry's service map under the registry
 * lock. If no matching implementation was registered, it throws ServiceNotRegisteredException, so
 * registration has to happen before the first lookup.
 */
package app.core.startup.provider;

import android.content.Context;

import java.util.concurrent.locks.Lock;

import kotlin.jvm.internal.Intrinsics;

import services.registry.core.base.ServiceNotRegisteredException;
import services.registry.core.base.ServiceRegistry;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Defines application info provider.
 */
public interface AppInfoProvider {

    Locator LOCATOR = Locator.INSTANCE;

    String getAppKey(Context context);

    String getAppVersion(Context context);

    String getAppLabel(Context context);

    String getPrimaryPage(Context context);

    String getSecondaryPage(Context context);

    String getAppUrl(Context context);

    String buildFeedbackUrl(Context context);

    final class Locator {

        public static final Locator INSTANCE = new Locator();

        /**
         * Returns the instance mapped to AppInfoProvider.class; an entry of the wrong type is
         * treated the same as a missing one.
         */
        public final AppInfoProvider locate() {
            Lock lock = ServiceRegistry.INSTANCE.getLock();
            lock.lock();
            AppInfoProvider tempInstance;
            try {
                Object instance = ServiceRegistry.INSTANCE.getServices().get(AppInfoProvider.class);
                tempInstance = (instance instanceof AppInfoProvider ? (AppInfoProvider) instance : null);
            } finally {
                // Unlocking in finally keeps the shared registry lock from staying held if reading
                // the map throws.
                lock.unlock();
            }
            if (tempInstance == null) {
                String name = AppInfoProvider.class.getName();
                Intrinsics.checkNotNullExpressionValue(name, StringDecoder.decode(new byte[]{}, new byte[]{}));
                throw new ServiceNotRegisteredException(name);
            }
            return tempInstance;
        }
    }
}
