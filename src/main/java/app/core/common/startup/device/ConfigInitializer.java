package app.core.common.startup.device;

import android.app.Application;

import platform.device.info.DeviceInfoRegistry;

import app.core.common.base.task.StartupTask;

public final class ConfigInitializer extends StartupTask {

    public static final ConfigInitializer instance = new ConfigInitializer();

    @Override
    public void onInit(Application application) {
        DeviceInfoRegistry.register(application, DeviceInfoImpl.class);
    }
}
