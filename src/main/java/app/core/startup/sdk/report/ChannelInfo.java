/*
 * Report SDK configuration that takes the channel name and id from an optional SdkConfig and falls
 * back to the ReportConfig defaults. The user id and extra field are built from the registered
 * device id. Every getter looks up its providers again on each call, using the Application
 * captured at construction.
 */
package app.core.startup.sdk.report;

import android.app.Application;

import kotlin.jvm.internal.Intrinsics;

import thirdparty.report.core.ReportConfig;

import app.core.startup.provider.DeviceInfoProvider;
import app.modules.base.sdk.SdkConfig;
import tll.rtle.rtle.support.StringDecoder;

public final class ChannelInfo extends ReportConfig {

    public final Application application;

    public ChannelInfo(Application application) {
        this.application = application;
    }

    @Override
    public String getChannelName() {
        SdkConfig config = SdkConfig.LOCATOR.locateOrNull();
        String channelName = config != null ? config.getChannelName(application) : null;
        // Falls back to the superclass value only when SdkConfig is absent or returns null; an
        // empty string is passed through as-is.
        return channelName != null ? channelName : super.getChannelName();
    }

    @Override
    public String getChannelId() {
        SdkConfig config = SdkConfig.LOCATOR.locateOrNull();
        String channelId = config != null ? config.getChannelId(application) : null;
        return channelId != null ? channelId : super.getChannelId();
    }

    @Override
    public String getUserId() {
        // Unlike the channel getters, this has no fallback: an unregistered DeviceInfoProvider
        // throws ServiceNotRegisteredException.
        String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(application);
        // stringPlus appends a null device id as the text "null" instead of throwing.
        return Intrinsics.stringPlus(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
    }

    @Override
    public String getExtra() {
        String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(application);
        return Intrinsics.stringPlus(StringDecoder.decode(new byte[]{},
                new byte[]{}), deviceId);
    }
}
