/*
 * Builds a device description string for reports and keeps the identifiers it needs in shared
 * preferences. A lazily created singleton holds the tag, the cached fixed part of the string and
 * the latest token. buildUserAgent computes the fixed part once, then on every call appends values
 * read fresh from HttpParamsUtils, ActivityUtils, Build and GlobalContext. getDeviceId and
 * getUniqueId each create an id on first use, persist it in the prefsName file, and return the
 * stored value after that. GlobalContext must already hold a Context, because the methods that
 * read it call into it without a null check.
 */
package renromex.lrptl.rtle.rdRe.config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.TextView;

import tll.rtle.rtle.support.StringDecoder;
import sdk.security.device.core.mode.ModeConfig;
import sdk.security.device.core.runtime.GlobalContext;
import sdk.security.device.core.runtime.ReportConfig;
import sdk.security.device.core.session.SessionManager;
import sdk.security.device.core.state.SdkState;
import zalrovex.device.core.internal.deviceinfo.DeviceTokenHelper;
import sdk.core.base.internal.util.ActivityUtils;
import sdk.security.device.core.util.HttpParamsUtils;

import java.util.Random;

// 设备信息
public class DeviceInfo {
    // 设备标识
    public String deviceTag = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Name of the preferences file holding both persisted ids; saveDeviceTag writes to the default
     * preferences instead, not to this file.
     */
    public static final String prefsName = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Keys inside the prefsName file under which getUniqueId and getDeviceId keep their values.
     */
    public static final String uniqueIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String deviceIdKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static volatile DeviceInfo instance = null;
    /**
     * The method is synchronized, so concurrent first calls still create a single instance.
     */
    public static synchronized DeviceInfo getInstance() {
        if ( null == instance) {
            instance = new DeviceInfo();
        }
        return instance;
    }
    /**
     * Holds the last token fetched in buildUserAgent and outlives the call, so a call without a
     * fetcher reuses the previous token, or appends "null" if none was ever fetched.
     */
    public String extraInfo;
    /**
     * Caches the fixed part of the description; once it is non-empty it is never rebuilt.
     */
    public String userAgent;
    public DeviceInfo() {
        String mode = ModeConfig.getMode();
        // Only an invalid mode changes the tag: with mode "x", tag T becomes "T_x".
        if (!ModeConfig.isModeValid()) {
            this.deviceTag = deviceTag + "_" + mode;
        }
    }
    // 获取SDK名称
    public static String getSdkName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    // 获取SDK版本号
    public static String getSdkVersion() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    // 获取应用信息
    public static String getAppInfo(Context context) {
        // Returns an empty string both for a null context and when the package lookup throws.
        if (context != null) {
            try {
                String pkgName = context.getPackageName();
                // Flags 0 request only basic package fields; versionCode is the integer version
                // code.
                PackageInfo info = context.getPackageManager().getPackageInfo(pkgName, 0);
                return StringDecoder.decode(new byte[]{}, new byte[]{}) + pkgName
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + info.versionCode
                        + StringDecoder.decode(new byte[]{}, new byte[]{});
            } catch (Exception e) {
                return "";
            }
        } else {
            return "";
        }
    }
    // 设置设备唯一标识
    public static synchronized void saveDeviceTag(String uniqueId) {
        // Null or empty input is ignored, leaving both the stored value and SdkState.appId
        // unchanged.
        if (TextUtils.isEmpty(uniqueId)) {
            return;
        }
        Context context = GlobalContext.getInstance().getContext();
        // apply() writes asynchronously to the default preferences, not to the prefsName file that
        // the id getters use.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                uniqueId).apply();
        // Mirrors the value in memory so readers of SdkState.appId see it before the write
        // finishes.
        SdkState.appId = uniqueId;
    }
    /**
     * 获得TextView默认的textSize的值
     */
    public static String getTextScale(Context applicationContext) {
        // Creates a throwaway TextView only to read its default text size in pixels;
        // Float.toString turns 42.0f into "42.0".
        TextView textView = new TextView(applicationContext);
        float nTextSize = textView.getTextSize();
        return Float.toString(nTextSize);
    }
    public static String generateRandomId() {
        String timePart = Long.toHexString(System.currentTimeMillis());
        // nextInt(9000) yields 0 to 8999, so the suffix is always four digits from 1000 to 9999;
        // with time 255 ms and a draw of 3321, the result is "ff4321".
        int random = new Random().nextInt(9000) + 1000;
        return timePart + random;
    }
    public static String getDeviceId() {
        Context context = GlobalContext.getInstance().getContext();
        final SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        String id = prefs.getString(deviceIdKey, null);
        // A stored non-empty id wins, so the source chosen on first use stays fixed afterwards.
        if (TextUtils.isEmpty(id)) {
            if (TextUtils.isEmpty(SessionManager.getInstance(context).getSessionId())) {
                String apdid = GlobalContext.getInstance().getApdid();
                // The check for 18 characters guards substring(3, 18), which takes indices 3 to
                // 17; a 20-character apdid yields its 4th through 18th characters, 15 in all.
                if (TextUtils.isEmpty(apdid) || apdid.length() < 18) {
                    id = generateRandomId();
                } else {
                    id = apdid.substring(3, 18);
                }
            } else {
                // When a session id exists, the region from HttpParamsUtils is used as the id
                // instead.
                id = HttpParamsUtils.getInstance(context).getRegion();
            }
            // An empty result is also stored, but TextUtils.isEmpty treats it as missing, so it is
            // computed again on the next call.
            prefs.edit().putString(deviceIdKey, id).apply();
        }
        return id;
    }
    public static String getUniqueId() {
        Context context = GlobalContext.getInstance().getContext();
        final SharedPreferences prefs = context.getSharedPreferences(prefsName, 0);
        String unique = prefs.getString(uniqueIdKey, null);
        // Same scheme as getDeviceId without the apdid branch: a random id without a session, the
        // platform value with one.
        if (TextUtils.isEmpty(unique)) {
            if (TextUtils.isEmpty(SessionManager.getInstance(context).getSessionId())) {
                unique = generateRandomId();
            } else {
                unique = HttpParamsUtils.getInstance(context).getPlatform();
            }
            prefs.edit().putString(uniqueIdKey, unique).apply();
        }
        return unique;
    }
    // 获取操作系统名称
    public static String getOsName() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    public static String getBuildType() {
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }
    /**
     * config is used only for the token step; a null deviceTokenFetcher skips both the token
     * refresh and the trailing utdid field.
     */
    public String buildUserAgent(ReportConfig config, SessionManager deviceTokenFetcher, boolean isCollectFinish) {
        Context context = GlobalContext.getInstance().getContext();
        HttpParamsUtils httpParamsUtils = HttpParamsUtils.getInstance(context);
        // Because the fixed part is built only once, later changes to layout, size or text scale
        // do not show in later results.
        if (TextUtils.isEmpty(userAgent)) {
            String layout = ActivityUtils.getLayoutInfo();
            String width = ActivityUtils.getWidthInfo();
            String height = ActivityUtils.getHeightInfo(context);
            String deviceDetail = ActivityUtils.getDeviceDetail(context);
            String deviceExtra = ActivityUtils.getDeviceExtra(context);
            String textSclae = getTextScale(context);
            userAgent = StringDecoder.decode(new byte[]{}, new byte[]{})
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            layout + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            width + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            height + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            deviceDetail + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            deviceExtra + StringDecoder.decode(new byte[]{}, new byte[]{}) +
                            textSclae;
        }
        // 部分内容需要每次重算
        String networkInfo = HttpParamsUtils.getNetworkInstance(context).getRegion();
        String appInfo = ActivityUtils.getAppInfo(context);
        String osInfo = getOsName();
        String location = httpParamsUtils.getRegion();
        String channel = httpParamsUtils.getPlatform();
        //获取唯一id
        String deviceId = getDeviceId();
        String uniqueId = getUniqueId();
        if (deviceTokenFetcher != null) {
            extraInfo = deviceTokenFetcher.getToken();
        }
        // Each occurrence of a decoded substring in the maker and model names is replaced with a
        // space before joining.
        String manufacturer = Build.MANUFACTURER.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), " ");
        String model = Build.MODEL.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), " ");
        // StringBuilder appends the boolean as "true" or "false".
        boolean isRooted = GlobalContext.isRooted();
        String isEmulatorInt = httpParamsUtils.getEmulatorFlag();
        String buildType = getBuildType();
        String sdkVersion = getSdkVersion();
        StringBuilder builder = new StringBuilder();
        // The order of appends fixes the layout of the result, with a decoded separator before
        // each value.
        builder.append(userAgent)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(networkInfo)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(appInfo)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(osInfo)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(location)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(channel)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(extraInfo)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(manufacturer)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(model)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isRooted)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(isEmulatorInt)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(getSdkName()) //sdk name
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(deviceTag)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(deviceId)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(uniqueId)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(buildType)
                .append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(sdkVersion);
        if (deviceTokenFetcher != null) {
            // The cached token and the current session id feed the second lookup; its result is
            // appended only when non-empty.
            String token = DeviceTokenHelper.fetchCachedToken(config, context);
            String utdid = DeviceTokenHelper.fetchApdidToken(config, context,
                    SessionManager.getInstance(context).getSessionId(), token);
            if (!TextUtils.isEmpty(utdid)) {
                builder.append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(utdid);
            }
        }
        // A closing decoded suffix is appended in every case, with or without the token field.
        builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return builder.toString();
    }
}
