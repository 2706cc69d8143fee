package app.core.common.startup.device;

import app.util.system.runtime.AppContextHolder;

import sdk.stats.core.DeviceInfoBase;

import app.core.startup.provider.DeviceInfoProvider;
import tll.rtle.rtle.support.StringDecoder;

public final class DeviceInfoImpl extends DeviceInfoBase {
    @Override
    public String getOsName() {
        String os = StringDecoder.decode(new byte[]{}, new byte[]{}) +
                DeviceInfoProvider.holder.getInstance().getDeviceId(AppContextHolder.get()) +
                StringDecoder.decode(new byte[]{}, new byte[]{});
        return os;
    }

    @Override
    public String getAppPackage() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + DeviceInfoProvider.holder.getInstance().getDeviceId(AppContextHolder.get()) + StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public String getRegionCode() {
        return StringDecoder.decode(new byte[]{}, new byte[]{}) +
                DeviceInfoProvider.holder.getInstance().getDeviceId(AppContextHolder.get()) +
                StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
