package vip;

import android.app.Application;


import org.robolectric.RuntimeEnvironment;

import app.core.startup.provider.AppInfoProvider;
import app.core.startup.provider.DeviceInfoProvider;
import app.startup.splash.support.dialog.AppInfoStrings;
import app.startup.splash.support.dialog.DialogTextProvider;
import modules.services.api.contract.DeviceInfo;
import raldeLia.renromex.rtle.SdkApi;
import services.registry.core.base.ServiceRegistry;
import app.startup.splash.support.dialog.MessageStringProvider;

/** What the start gives the VIP pages: the app context and the providers the start registers. */
final class VipTestSupport {

    private VipTestSupport() {
    }

    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        SdkApi.initialize(app, 0, "Security", false, "", "", "");
        ServiceRegistry.INSTANCE.getServices().put(AppInfoProvider.class, AppInfoStrings.INSTANCE);
        ServiceRegistry.INSTANCE.getServices().put(DeviceInfoProvider.class, DialogTextProvider.INSTANCE);
        ServiceRegistry.INSTANCE.getServices().put(DeviceInfo.class, MessageStringProvider.INSTANCE);
        return app;
    }
}
