/*
 * Startup step for the report SDK: onInit turns logging off and hands the bridge a ChannelInfo,
 * and startReport begins reporting only when asked.
 */
package app.core.startup.sdk.report;

import android.app.Application;

import thirdparty.log.config.LogSwitch;
import sdk.core.provider.ReportBridge;

import app.base.core.init.startup.BaseInitializer;
import tll.rtle.rtle.support.StringDecoder;

public final class SdkEntry extends BaseInitializer {

    public static final SdkEntry instance;

    static {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        instance = new SdkEntry();
    }

    @Override
    public void onInit(Application application) {
        // Runs before the bridge is initialized, so the bridge's setup already runs with logging
        // off.
        LogSwitch.setEnabled(false);
        ReportBridge.init(new ChannelInfo(application));
    }

    public final void startReport(Application application, boolean enableReport) {
        // When enableReport is false this does nothing; the application argument is never read.
        if (enableReport) {
            ReportBridge.start();
        }
    }
}
