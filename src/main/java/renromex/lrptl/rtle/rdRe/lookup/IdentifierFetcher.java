/*
 * Lazily obtains one IdResolver from IdProviderFactory and uses it to return an identifier off the
 * main thread. It yields null when no resolver exists or when resolution fails.
 */
package renromex.lrptl.rtle.rdRe.lookup;

import android.content.Context;
import android.os.Looper;

import tll.rtle.rtle.support.StringDecoder;

public class IdentifierFetcher {

    public static IdResolver resolver;
    public static boolean initialized;

    /**
     * Checks twice, outside and inside the lock, so concurrent first calls create one provider.
     * initialized stays true even if the factory returns null, which stops later calls from
     * retrying.
     */
    public static void ensureInit(Context context) {
        if (resolver == null && !initialized) {
            synchronized (IdentifierFetcher.class) {
                if (resolver == null && !initialized) {
                    resolver = deviceid.security.sdk.core.provider.IdProviderFactory.getProvider(context);
                    initialized = true;
                }
            }
        }
    }

    public static synchronized String getIdentifier(Context context) {
        if (context == null) {
            throw new RuntimeException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Comparing the current thread's Looper with the main one rejects calls made on the UI
        // thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        ensureInit(context);
        if (resolver != null) {
            try {
                return resolver.resolveId(context);
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }
}
