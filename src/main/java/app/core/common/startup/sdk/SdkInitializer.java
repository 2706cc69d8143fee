/*
 * Startup step that reads the channel id, app key, channel name and environment from the located
 * DeviceInfoProvider. It passes them, with a combined name, to SdkApi.initialize.
 */
package app.core.common.startup.sdk;

import android.app.Application;

import raldeLia.renromex.rtle.SdkApi;

import app.base.core.init.startup.BaseInitializer;
import app.core.startup.provider.DeviceInfoProvider;

public final class SdkInitializer extends BaseInitializer {

    public static final SdkInitializer instance = new SdkInitializer();

    @Override
    public void onInit(Application application) {
        int channelId = DeviceInfoProvider.LOCATOR.locate().getChannelId(application);
        DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.LOCATOR.locate();
        // Joins the app name and app version with a dot; for example, "demo" and "1.2" give
        // "demo.1.2".
        String appName = deviceInfoProvider.getAppName(application) + "." + deviceInfoProvider.getAppVersion(application);
        String appKey = DeviceInfoProvider.LOCATOR.locate().getAppKey(application);
        String channelName=DeviceInfoProvider.LOCATOR.locate().getChannelName(application);
        String environment=DeviceInfoProvider.LOCATOR.locate().getEnvironment(application);
        SdkApi.initialize(application, channelId, appName, false,
                appKey,channelName,environment);
    }
}
