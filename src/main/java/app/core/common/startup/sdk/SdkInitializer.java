package app.core.common.startup.sdk;

import android.app.Application;

import raldeLia.renromex.rtle.SdkApi;

import app.core.common.base.task.StartupTask;
import app.core.startup.provider.DeviceInfoProvider;

public final class SdkInitializer extends StartupTask {

    public static final SdkInitializer instance = new SdkInitializer();

    @Override
    public void onInit(Application application) {
        int channelId = DeviceInfoProvider.holder.getInstance().getChannelId(application);
        DeviceInfoProvider deviceInfoProvider = DeviceInfoProvider.holder.getInstance();
        String appName = deviceInfoProvider.getAppName(application) + "." + deviceInfoProvider.getAppVersion(application);
        String appKey = DeviceInfoProvider.holder.getInstance().getAppKey(application);
        String channelName=DeviceInfoProvider.holder.getInstance().getChannelName(application);
        String environment=DeviceInfoProvider.holder.getInstance().getEnvironment(application);
        SdkApi.initialize(application, channelId, appName, false,
                appKey,channelName,environment);
    }
}
