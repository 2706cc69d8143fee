/*
 * Gathers device and environment properties into new string maps for the device cache, each call
 * returning a fresh HashMap. collect refreshes EnvironmentInfo and initialises DeviceInfo with the
 * SDK instance before reading anything, then stores root and emulator status, CPU, build, network,
 * identifier, package and token values under decoded keys. probe is a lighter check that returns
 * either an empty map or one entry, and swallows any Throwable from inside its try. Both methods
 * are synchronized on the class lock.
 */
package com.alipay.apmobilesecuritysdk.device;

import android.content.Context;

import com.alipay.apmobilesecuritysdk.log.EnvProbe;
import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import renromex.lrptl.rtle.rdRe.util.DeviceInfo;
import devicesec.core.shared.base.util.EnvironmentInfo;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public final class DeviceInfoCollector {
    public static synchronized Map<String, String> probe() {
        HashMap<String, String> out = new HashMap<String, String>();
        // The key is decoded before the try, so a failure while decoding it is not caught here and
        // reaches the caller.
        String rooted = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            // the entry is only added when the probe can be created
            new EnvProbe();
            String value = "";
            out.put(rooted, value);
            return out;
        } catch (Throwable ignored) {
            return out;
        }
    }

    public static synchronized Map<String, String> collect(Context context) {
        // Refresh and DeviceInfo.init come first so the getters below and getToken read state
        // prepared for this context.
        EnvironmentInfo.refresh();
        APSecuritySdk sdk = APSecuritySdk.getInstance(context);
        DeviceInfo.init(sdk);
        HashMap<String, String> out = new HashMap<String, String>();

        // Values are stored as returned; HashMap accepts null values, so a getter returning null
        // leaves a null entry, which buildQueryString turns into an empty string if that key is
        // signed.
        String suPath = EnvironmentInfo.getSuPath();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), suPath);
        // Each boolean flag is stored as one of two decoded status strings rather than as true or
        // false.
        String rootStatus = EnvironmentInfo.isRooted()
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + rootStatus);
        String emuStatus = EnvironmentInfo.isEmulator()
                ? StringDecoder.decode(new byte[]{}, new byte[]{})
                : StringDecoder.decode(new byte[]{}, new byte[]{});
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + emuStatus);
        String cpuInfo = EnvironmentInfo.getCpuInfo();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cpuInfo);

        String brand = EnvironmentInfo.getBrand();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), brand);
        String device = EnvironmentInfo.getDevice();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), device);
        String version = EnvironmentInfo.getVersion();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), version);
        String cellInfo = EnvironmentInfo.getCellInfo();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cellInfo);
        String macInfo = EnvironmentInfo.getMacInfo();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), macInfo);
        String serial = EnvironmentInfo.getSerial();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serial);
        String pkgName = EnvironmentInfo.getPackageName();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgName);
        String androidId = EnvironmentInfo.getAndroidId();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), androidId);
        String advertiseId = EnvironmentInfo.getAdvertiseId();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), advertiseId);
        String tags = EnvironmentInfo.getTags();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tags);
        String badge = EnvironmentInfo.getBadge();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), badge);
        // Read from DeviceInfo, which was initialised with this context's SDK instance at the top
        // of the method.
        String token = DeviceInfo.getToken();
        out.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
        return out;
    }
}
