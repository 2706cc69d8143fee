/*
 * Supplies device info to the stats library by overriding three DeviceInfoBase getters. Each
 * getter builds its string the same way: a decoded prefix, then the device id from the located
 * DeviceInfoProvider for the SDK context, then a decoded suffix.
 */
package app.core.common.startup.device;

import raldeLia.renromex.rtle.SdkApi;

import sdk.stats.core.DeviceInfoBase;

import app.core.startup.provider.DeviceInfoProvider;
import tll.rtle.rtle.support.StringDecoder;

public final class DeviceInfoImpl extends DeviceInfoBase {
    @Override
    public String getOsName() {
        // The locator is consulted on every call, so the device id is never cached in this class.
        String os = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                DeviceInfoProvider.LOCATOR.locate().getDeviceId(SdkApi.getContext()) +
                StringDecoder.decode(new byte[]{}, new byte[]{});
        return os;
    }

    @Override
    public String getAppPackage() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceInfoProvider.LOCATOR.locate().getDeviceId(SdkApi.getContext()) + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getRegionCode() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                DeviceInfoProvider.LOCATOR.locate().getDeviceId(SdkApi.getContext()) +
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
