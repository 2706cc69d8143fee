/*
 * Crash SDK settings that derive the key at request time from the Application: the SdkConfig key
 * when one is available, otherwise a string built around the device id.
 */
package app.core.startup.sdk.crash;

import android.app.Application;

import thirdparty.crash.core.CrashSettings;

import app.core.startup.provider.DeviceInfoProvider;
import app.modules.base.sdk.SdkConfig;
import tll.rtle.rtle.support.StringDecoder;

public final class TpKeyInfo extends CrashSettings {

    public final Application application;

    public TpKeyInfo(Application application) {
        this.application = application;
    }

    @Override
    public String getTpKey() {
        SdkConfig config = SdkConfig.LOCATOR.locateOrNull();
        String appKey = config != null ? config.getAppKey(application) : null;

        // A null key, or a missing SdkConfig, falls through to the device-id form;
        // DeviceInfoProvider is required there and throws if it is not registered.
        if (appKey != null) return appKey;

        String deviceId = DeviceInfoProvider.LOCATOR.locate().getDeviceId(application);
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId + StringDecoder.decode(new byte[]{}, new byte[]{});
    }
}
