package bootstrap.core.provider;

/**
 * Where the start installs the app's provider (app.base.common.module.AppLifecycleImpl, once the base
 * context is attached).
 */
public final class ProviderRegistry {

    private static volatile DefaultProvider installed;

    private ProviderRegistry() {
    }

    public static void install(DefaultProvider provider) {
        installed = provider;
    }

    /** The installed provider, or null before the start installed one. */
    public static DefaultProvider getInstalled() {
        return installed;
    }
}
