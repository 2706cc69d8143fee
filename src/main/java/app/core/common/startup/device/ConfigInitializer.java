/*
 * Startup step whose onInit hands the Application and the DeviceInfoImpl class to
 * StatsReporter.startOnce.
 */
package app.core.common.startup.device;

import android.app.Application;

import sdk.stats.core.info.StatsReporter;

import app.base.core.init.startup.BaseInitializer;

public final class ConfigInitializer extends BaseInitializer {

    public static final ConfigInitializer instance = new ConfigInitializer();

    @Override
    public void onInit(Application application) {
        StatsReporter.startOnce(application, DeviceInfoImpl.class);
    }
}
