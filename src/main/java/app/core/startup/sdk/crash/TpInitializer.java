/*
 * Startup step that configures and starts the crash SDK. It builds the settings object, copies in
 * any events supplied by an optional SdkConfig, then initializes the SDK with those settings. A
 * shared instance is created when the class loads.
 */
package app.core.startup.sdk.crash;

import android.app.Application;

import thirdparty.crash.core.CrashEvent;
import almebex.runtime.core.CrashSdk;
import thirdparty.crash.core.CrashSettings;

import app.base.core.init.startup.BaseInitializer;
import app.modules.base.sdk.SdkConfig;
import tll.rtle.rtle.support.StringDecoder;

public final class TpInitializer extends BaseInitializer {

    public static final TpInitializer instance;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        instance = new TpInitializer();
    }

    @Override
    public void onInit(Application application) {
        CrashSettings tpProvider = new TpKeyInfo(application);
        SdkConfig config = SdkConfig.LOCATOR.locateOrNull();
        // locateOrNull makes SdkConfig optional; without it, or when it returns no events, the SDK
        // starts with no added events.
        Iterable events = config != null ? config.getEvents(application) : null;
        if (events != null) {
            for (CrashEvent event : (Iterable<CrashEvent>) events) {
                tpProvider.addEvent(event);
            }
        }
        // Runs last, so every event is already on the settings object when the SDK receives it.
        CrashSdk.init(application, tpProvider);
    }
}
