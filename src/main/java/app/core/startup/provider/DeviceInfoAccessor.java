package app.core.startup.provider;

/**
 * Provides access to {@link DeviceInfoProvider}.
 */
public final class DeviceInfoAccessor {

    public static DeviceInfoProvider get() {
        return DeviceInfoProvider.LOCATOR.locate();
    }
}
