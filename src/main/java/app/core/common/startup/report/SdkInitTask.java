/*
 * Configures and starts the report SDK and crash collection unless SdkConfig disables them. It
 * builds InitOptions from SdkApi values, stores the device token in UserData, reads the channel
 * from DeviceInfoProvider, calls ReportSdk.init, then starts the crash core.
 */
package app.core.common.startup.report;

import android.app.Application;

import renromex.dridpatar.rtle.InitOptions;
import lib.report.api.ReportSdk;
import lib.report.api.data.UserData;

import kotlin.jvm.internal.Intrinsics;

import raldeLia.renromex.rtle.SdkApi;
import almebex.runtime.core.CrashSdk;

import app.base.core.init.startup.BaseInitializer;
import app.modules.base.sdk.SdkConfig;
import app.core.startup.provider.DeviceInfoProvider;
import tll.rtle.rtle.support.StringDecoder;

public final class SdkInitTask extends BaseInitializer {
    public static final SdkInitTask instance;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        instance = new SdkInitTask();
    }

    @Override
    public void onInit(Application application) {
        InitOptions initOptions;
        boolean enabled;
        SdkConfig sdkConfig = SdkConfig.instance.get();
        // A missing SdkConfig counts as enabled, so reporting starts by default.
        if (sdkConfig == null) {
            enabled = true;
        } else {
            enabled = sdkConfig.isEnabled();
        }

        if (enabled) {
            initOptions = new InitOptions();
            String version = SdkApi.getVersion();
            String decoded = StringDecoder.decode(new byte[]{}, new byte[]{});

            // stringPlus joins the decoded prefix and the version, writing "null" for a null part
            // instead of throwing.
            initOptions.setUserId(Intrinsics.stringPlus(decoded, version));
            initOptions.setName(SdkApi.getAppName());
            initOptions.setEnabled(SdkApi.isCollecting());

            String deviceToken = SdkApi.getDeviceToken();
            decoded = StringDecoder.decode(new byte[]{}, new byte[]{});
            UserData.put(application, decoded, deviceToken);

            String channel = DeviceInfoProvider.holder.getInstance().getChannel(application);
            // A null channel becomes an empty string before it is passed to ReportSdk.init.
            String tokenCode = channel == null ? "" : channel;


            ReportSdk.init(application, tokenCode, false, initOptions);


            // Crash collection starts only after the report SDK has been initialized, and only in
            // the enabled branch.
            CrashSdk.startCrashCore();
        }

    }
}
