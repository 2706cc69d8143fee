package app.common.launch;

import platform.launch.api.AppConfig;
import platform.launch.api.CacheEntry;

/**
 * Hands the attribution the launcher screen settled on to every module of the app.
 */
public final class ResultRouter {
    public static final ResultRouter INSTANCE = new ResultRouter();

    private ResultRouter() {
    }

    public final void dispatch(AppConfig config) {
        CacheEntry<?> delegate = CacheEntry.getCurrent();
        if (delegate != null) {
            delegate.onAttributionComplete(config);
        }
    }
}
