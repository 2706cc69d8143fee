/*
 * Describes the device, app and session values that the stats code reads, from the debug flag and
 * network type to the CPU ABIs and app package.
 */
package sdk.stats.core;

import java.util.List;

public interface DeviceInfo {
    boolean isDebugMode();

    String getSessionId();

    String getRegionCode();

    String getChannel();

    int getNetworkType();

    String getDeviceToken();

    String getDeviceModel();

    String getManufacturer();

    String getOsName();

    List<String> getCpuAbiList();

    String getAppPackage();
}
