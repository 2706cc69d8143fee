package platform.device.info;

import android.app.Application;

import sdk.stats.core.DeviceInfo;

/** Where the start registers the app's device information for the stats SDK (ConfigInitializer, at the agreement). */
public final class DeviceInfoRegistry {

    public static volatile DeviceInfo registered;

    private DeviceInfoRegistry() {
    }

    public static void register(Application application, Class<? extends DeviceInfo> type) {
        try {
            registered = type.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
