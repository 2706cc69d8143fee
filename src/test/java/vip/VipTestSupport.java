package vip;

import android.app.Application;


import org.robolectric.RuntimeEnvironment;

import raldeLia.renromex.rtle.SdkApi;

/** The start with privacy agreed: the SDK context the VIP pages read (the providers come from the Application's start). */
final class VipTestSupport {

    private VipTestSupport() {
    }

    static Application start() {
        Application app = RuntimeEnvironment.getApplication();
        SdkApi.initialize(app, 0, "Security", false, "", "", "");
        return app;
    }
}
