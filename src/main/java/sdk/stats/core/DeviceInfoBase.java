/*
 * Supplies default device values for DeviceInfo. Region, channel, ABI list, session, network,
 * debug state and device token come from SdkApi static calls, model and manufacturer come from
 * android.os.Build, and the OS name is empty. Subclasses must still provide getAppPackage.
 */
package sdk.stats.core;

import android.os.Build;

import java.util.List;

import raldeLia.renromex.rtle.SdkApi;

public abstract class DeviceInfoBase implements DeviceInfo {
    @Override
    public String getRegionCode() {
        return SdkApi.getRegionCode();
    }

    @Override
    public String getChannel() {
        return SdkApi.getVersion();
    }

    @Override
    public String getOsName() {
        return "";
    }

    @Override
    public String getDeviceModel() {
        return Build.MODEL;
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public List<String> getCpuAbiList() {
        return SdkApi.getAbiList();
    }

    /**
     * Network type, session id and debug mode are final, so every subclass reports the SdkApi
     * values for them.
     */
    @Override
    public final int getNetworkType() {
        return SdkApi.getNetworkCode();
    }

    @Override
    public final String getSessionId() {
        return SdkApi.getSessionKey();
    }

    @Override
    public final boolean isDebugMode() {
        return SdkApi.isDebugMode();
    }

    @Override
    public String getDeviceToken() {
        return SdkApi.getDeviceToken();
    }
}
