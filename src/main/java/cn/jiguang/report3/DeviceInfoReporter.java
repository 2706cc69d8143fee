/*
 * Builds a JSON snapshot of device, system and app attributes and sends it only when its hash
 * differs from the last stored one. Each attribute is added only if ActionController permits its
 * numeric code. removeRecord builds and caches the snapshot in deviceInfo, isRecorded hashes it
 * into digest and compares that with ActionFilter's stored digest, and finishRecord sends the
 * snapshot with a ReportCallback carrying that digest, then clears the cache. DeviceInfoTask is a
 * separate delayed job that builds and saves a DeviceInfo value on its own.
 */
package cn.jiguang.report3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.action.ActionFilter;
import cn.jiguang.action.BaseAction;
import cn.jiguang.action.CrashSafeTask;
import cn.jiguang.action.CryptoConfig;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.control.ActionController;
import cn.jiguang.device3.DeviceIdHelper;
import cn.jiguang.device3.DeviceInfo;
import cn.jiguang.device3.VendorPropReader;
import cn.jiguang.log3.Logger;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfoReporter extends BaseAction {
    /**
     * Lazily created process-wide instance; volatile so the double-checked locking in getInstance
     * publishes a fully built object.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DeviceInfoReporter instance;
    /**
     * Snapshot cached by removeRecord and read by isRecorded and finishRecord; null means nothing
     * is pending.
     */
    public JSONObject deviceInfo;
    /**
     * Hash set by isRecorded and handed to ReportCallback so it is stored only after a successful
     * send.
     */
    public String digest;
    /**
     * Set as a side effect of getActionName; no method shown here reads it.
     */
    public Context context;

    /**
     * Background job that builds a DeviceInfo value and saves it in encoded form, apart from this
     * class's JSON snapshot.
     */
    public static class DeviceInfoTask extends CrashSafeTask {
        public Context context;

        private DeviceInfoTask(Context context) {
            this.context = context;
            this.threadName = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void execute() {
            try {
                // Any Throwable is caught and logged, so a failed build never reaches the task
                // runner.
                DeviceInfo.saveEncodedValue(context, DeviceInfo.buildDeviceInfo(context));
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Wraps the context in a new DeviceInfoTask and passes it with the delay to
     * SdkUtils.runDelayed.
     */
    public void scheduleReport(Context context, int delay) {
        SdkUtils.runDelayed(new DeviceInfoTask(context), delay);
    }

    public static DeviceInfoReporter getInstance() {
        // Double-checked locking: the unlocked test skips the lock once the instance exists, and
        // the locked test stops two threads from both creating one.
        if (instance == null) {
            synchronized (DeviceInfoReporter.class) {
                if (instance == null) {
                    instance = new DeviceInfoReporter();
                }
            }
        }

        return instance;
    }

    /**
     * Joins package name, channel, version name, version code, platform and event value with
     * decoded separators, turning empty parts into empty strings; returns null if any lookup
     * throws.
     */
    public static String buildAppInfoString(Context context) {
        try {
            String package_name = SdkUtils.getDeviceInfo(context);
            String app_channel = SdkUtils.getStringInfo(context);
            PackageInfo packageInfo = cn.jiguang.util.DeviceInfo.getPackageInfo(context, 0);
            // Without package info both version fields fall back to empty strings instead of
            // failing.
            String app_version = packageInfo == null ? "" : packageInfo.versionName;
            String version_code = packageInfo == null ? "" : String.valueOf(packageInfo.versionCode);
            String platform = SdkUtils.getPlatformString();
            String event = String.valueOf(SdkUtils.getEventInt());
            // Fixed at empty, so the last segment of the result is always empty.
            String mac = "";
            return "" + package_name + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (TextUtils.isEmpty(app_channel) ? "" : app_channel) + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (TextUtils.isEmpty(app_version) ? "" : app_version) + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (TextUtils.isEmpty(version_code) ? "" : version_code) + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (TextUtils.isEmpty(platform) ? "" : platform) + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (TextUtils.isEmpty(event) ? "" : event) + StringDecoder.decode(new byte[]{}, new byte[]{})
                    + (TextUtils.isEmpty(mac) ? "" : mac);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            // Callers concatenating this result get the text "null" in its place.
            return null;
        }
    }

    @Override
    public String getActionName(Context context) {
        // Stores the context as well as returning the decoded action name.
        this.context = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void removeRecord(Context context, String rId) {
        // Code 1000 gates the whole action; when it is refused, nothing is built and the base
        // class is not called.
        if (!ActionController.getInstance().isActionAllowed(1000)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Rebuilds the snapshot each time and overwrites any earlier one.
        deviceInfo = buildDeviceInfo(context);
        if (deviceInfo != null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo);
            // The base removeRecord runs only when a snapshot was built.
            super.removeRecord(context, rId);
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void finishRecord(Context context, String tId) {

        // Without a snapshot from removeRecord there is nothing to send.
        if (deviceInfo == null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        SdkUtils.mergeJsonValue(context, deviceInfo, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The callback receives the digest from isRecorded and tId as its key, so both are handled
        // after the send reports its status.
        SdkUtils.reportPair(context, deviceInfo, new ReportCallback(context, digest, tId));
        // Clearing the cache means a second finishRecord does nothing until removeRecord builds a
        // new snapshot.
        deviceInfo = null;

    }

    @Override
    public Object getExtra(Context context) {
        // Builds a new snapshot on each call and leaves the cached deviceInfo untouched.
        return buildDeviceInfo(context);
    }


    private JSONObject buildDeviceInfo(Context context) {
        // With no context nothing can be read, so null is returned as it is for any failure.
        if (context == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        try {
            JSONObject deviceInfo = new JSONObject();

            // Each block below adds one key only when canAct allows its code; a refused code
            // leaves the key out rather than writing a blank.
            if (ActionController.getInstance().canAct(1005)) {
                String hwInfo = DeviceInfo.getHardwareInfo();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(hwInfo) ? "" : hwInfo);
            }

            if (ActionController.getInstance().canAct(1003)) {
                int cpuCore = DeviceInfo.getCpuCoreCount();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), cpuCore);
            }

            if (ActionController.getInstance().canAct(1006)) {
                int maxFreq = DeviceInfo.getMaxCpuFreq();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), maxFreq);
            }

            if (ActionController.getInstance().canAct(1004)) {
                String hardwareSerial = DeviceInfo.getHardwareSerial();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), hardwareSerial);
            }

            if (ActionController.getInstance().canAct(1016)) {
                long memory = DeviceInfo.getTotalMemory(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), memory);
            }

            if (ActionController.getInstance().canAct(1018)) {
                long storage = DeviceInfo.getTotalStorage(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), storage);
            }

            if (ActionController.getInstance().canAct(1017)) {
                String screenRes = DeviceInfo.getScreenResolution(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(screenRes) ? "" : screenRes);
            }

            if (ActionController.getInstance().canAct(1020)) {
                double screenSize = DeviceInfo.getScreenSize(context);
                String sizeInfo = String.format(Locale.ENGLISH, StringDecoder.decode(new byte[]{}, new byte[]{}), screenSize);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sizeInfo) ? "" : sizeInfo);
            }

            if (ActionController.getInstance().canAct(1014)) {
                String sdkVerRel = String.format(Locale.ENGLISH, Build.VERSION.RELEASE);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sdkVerRel) ? "" : sdkVerRel.trim());
            }

            if (ActionController.getInstance().canAct(1013)) {
                String model = String.format(Locale.ENGLISH, Build.MODEL);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(model) ? "" : model);
            }

            if (ActionController.getInstance().canAct(1002)) {
                String brand = String.format(Locale.ENGLISH, Build.BRAND);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(brand) ? "" : brand);
            }

            if (ActionController.getInstance().canAct(1015)) {
                String product = String.format(Locale.ENGLISH, Build.PRODUCT);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(product) ? "" : product);
            }

            if (ActionController.getInstance().canAct(1021)) {
                String buildSerial = "";
                // Build.SERIAL is read only when checkAndroidQ returns false; otherwise the key is
                // still written with an empty value.
                if (!SdkUtils.checkAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    buildSerial = String.format(Locale.ENGLISH, Build.SERIAL);
                }
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(buildSerial) ? "" : buildSerial);
            }

            if (ActionController.getInstance().canAct(1007)) {
                String fprint = String.format(Locale.ENGLISH, Build.FINGERPRINT);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(fprint) ? "" : fprint);
            }

            if (ActionController.getInstance().canAct(1009)) {
                String locale = context.getResources().getConfiguration().locale.toString();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(locale) ? "" : locale);
            }

            if (ActionController.getInstance().canAct(1011)) {
                String appKey = String.format(Locale.ENGLISH, CryptoConfig.AppKeyHolder.appKey);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(appKey) ? "" : appKey);
            }

            if (ActionController.getInstance().canAct(1026)) {
                // Integer division drops any part-hour offset toward zero: +8h (28800000 ms) gives
                // 8, +5h30 gives 5, and -5h30 (-19800000 ms) gives -5.
                long offset = TimeZone.getDefault().getRawOffset() / 3600000L;
                String timezone = "";
                // Positive and negative offsets each get their own decoded prefix; zero is written
                // as "0".
                if (offset > 0) {
                    timezone = StringDecoder.decode(new byte[]{}, new byte[]{}) + offset;
                } else if (offset < 0) {
                    timezone = StringDecoder.decode(new byte[]{}, new byte[]{}) + offset;
                } else {
                    timezone = "" + offset;
                }
                // One decoded substring is replaced with another after the prefix is joined.
                timezone = timezone.replace(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(timezone) ? "" : timezone);
            }

            if (ActionController.getInstance().canAct(1019)) {
                String vendorProp = VendorPropReader.getVendorProp();
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(vendorProp) ? "" : vendorProp);
            }

            if (ActionController.getInstance().canAct(1010)) {
                String channel = SdkUtils.getStringValue(context, "");
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(channel) ? "" : channel);
            }

            if (ActionController.getInstance().canAct(1012)) {
                String deviceId = DeviceIdHelper.getDeviceId(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            }

            if (ActionController.getInstance().canAct(1022)) {
                JSONArray pkgJson = DeviceInfo.getInstalledAppsJson(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkgJson);
            }

            if (ActionController.getInstance().canAct(1001)) {
                String token = SdkUtils.getDeviceToken(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), !TextUtils.isEmpty(token) ? token : "");
            }

            if (ActionController.getInstance().canAct(1008)) {
                JSONObject educe = cn.jiguang.device4.DeviceInfo.loadInfo(context);
                if (educe != null) {
                    deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), educe);
                }
            }

            if (ActionController.getInstance().canAct(2500)) {
                boolean beRoot = cn.jiguang.util.DeviceInfo.isDeviceRooted(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), beRoot ? 1 : 0);
            }

            if (ActionController.getInstance().canAct(1027)) {
                boolean beTracked = cn.jiguang.util.DeviceInfo.isTrackingEnabled(context);
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), beTracked ? 1 : 0);
            }

            // This block is gated by isActionAllowed(1028), and the key is added only when network
            // info is non-null.
            if (ActionController.getInstance().isActionAllowed(1028)) {
                JSONObject networkInfo = DeviceInfo.getNetworkInfo(context);
                if (networkInfo != null) {
                    deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), networkInfo);
                }
            }

            if (ActionController.getInstance().canAct(1029)) {
                JSONObject sha256Info = DeviceInfo.buildHashedInfo(context);
                if (context != null) {
                    deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sha256Info);
                }
            }

            // SDK level and target SDK are added whatever the permissions allow.
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Build.VERSION.SDK_INT);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getApplicationInfo().targetSdkVersion);

            return deviceInfo;
        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }

        return null;
    }

    @Override
    public boolean isRecorded(Context context, String rId) {

        // A rejection by ActionFilter returns false before the snapshot or digest is touched.
        if (!ActionFilter.isAllowed(context, rId)) {
            return false;
        }

        // isRecorded depends on removeRecord having filled deviceInfo first.
        if (deviceInfo == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        // The hash input is this JSON text followed by buildAppInfoString, or by "null" when that
        // returns null, so an app version change alone alters the digest.
        String deviceInfoJson = deviceInfo.toString();

        if (TextUtils.isEmpty(deviceInfoJson)) {
            return false;
        }

        // Only report when the digest differs from the last stored one
        digest = SdkUtils.hashString(deviceInfoJson + buildAppInfoString(context));
        String lastDigest = ActionFilter.getStoredDigest(context);
        // An empty hash is treated like a match and blocks the report.
        if (TextUtils.isEmpty(digest) || TextUtils.equals(digest, lastDigest)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Only a new digest reaches the base class's check.
            return super.isRecorded(context, rId);
        }
    }
}
