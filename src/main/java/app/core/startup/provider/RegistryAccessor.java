package app.core.startup.provider;

/**
 * Provides access to {@link AppInfoProvider}.
 */
public final class RegistryAccessor {

    public static AppInfoProvider get() {
        return AppInfoProvider.LOCATOR.locate();
    }
}
