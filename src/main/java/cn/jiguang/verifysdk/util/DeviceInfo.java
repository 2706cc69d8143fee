/*
 * Gathers app and device details into one shared DeviceInfo and serialises them to JSON. init
 * reads or creates a persisted UUID through SpUtils, then collects the app label, version,
 * manifest meta-data, a signature digest, build properties, a device id from ClassInvoker and the
 * screen size. toJson then writes each non-empty string field plus the three ints. The initialized
 * flag makes init run its work once per instance, so toJson should follow init or it emits mostly
 * defaults.
 */
package cn.jiguang.verifysdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import cn.jiguang.verifysdk.util2.StringUtils;

import java.util.Locale;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfo {
    public static DeviceInfo instance;
    public String appKey;
    public String appName;
    public String channel;
    public String device;
    public String deviceId;
    /**
     * Set at the end of init so later init calls return at once; transient keeps it out of Java
     * serialisation.
     */
    public transient boolean initialized;
    public String macAddress;
    public String model;
    public String networkType;
    public String osVersion;
    public String packageName;
    public String signatureMd5;
    public int versionCode;
    public String versionName;
    public int screenWidth;
    public int screenHeight;
    public String uuid;

    /**
     * Creates the shared instance on the first call and returns it after that; it gathers nothing
     * itself, so init must be called before the fields are read.
     */
    public static DeviceInfo getInstance() {
        if (instance == null) {
            instance = new DeviceInfo();
        }
        return instance;
    }

    /**
     * Deletes every substring that matches a pattern from StringDecoder; null or empty input
     * returns an empty string, never null.
     */
    public static String removeRegexMatches(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * Fetches this package's ApplicationInfo with no flags; it logs and returns null when the
     * package manager cannot find the package.
     */
    public static ApplicationInfo getApplicationInfo2(Context c) {
        try {
            ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(), 0);
            return appInfo;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    /**
     * Uses flags 0; any exception is logged and swallowed, leaving earlier values. A null
     * versionName fails at length() after versionCode is already set.
     */
    private void loadVersionInfo(Context c) {
        try {
            PackageInfo packageInfo = cn.jiguang.verifysdk.util2.DeviceInfo.getPackageInfo3(c, c.getPackageName(), 0);
            this.versionCode = packageInfo.versionCode;
            this.versionName = packageInfo.versionName;
            // Keeps only the first 30 characters, so a 35-character name loses its last 5.
            if (this.versionName.length() > 30) {
                this.versionName = this.versionName.substring(0, 30);
            }
        } catch (Exception e) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Reads manifest meta-data (flag 128 is PackageManager.GET_META_DATA) and returns true only
     * when an app key of exactly 24 characters is present. Channel is optional. init ignores the
     * result.
     */
    private boolean loadMetaData(Context c) {
        try {
            ApplicationInfo appInfo = c.getPackageManager().getApplicationInfo(c.getPackageName(), 128);
            if (appInfo == null) {
                Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return false;
            }
            Bundle data = appInfo.metaData;
            if (data != null) {
                this.appKey = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (TextUtils.isEmpty(this.appKey)) {
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return false;
                }
                // The app key must be exactly 24 characters long.
                if (this.appKey.length() != 24) {
                    Log.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // appKey keeps the rejected value, so toJson still emits it.
                    return false;
                }
                // Lowercasing uses the default locale, so locale-specific case rules apply.
                this.appKey = this.appKey.toLowerCase(Locale.getDefault());
                this.channel = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A missing channel (null) becomes an empty string here.
                this.channel = removeRegexMatches(this.channel);
                if (TextUtils.isEmpty(this.channel)) {
                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + this.channel);
                }
                return true;
            }
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            Log.w(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return false;
        }
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. Returns the first signature as hex characters. It
     * returns null when the lookup fails or the array is empty, because the exception is caught.
     */
    private String getSignature(Context c) {
        String signature = null;
        try {
            PackageInfo pis = cn.jiguang.verifysdk.util2.DeviceInfo.getPackageInfo3(c, c.getPackageName(), 64);
            signature = pis.signatures[0].toCharsString();
            return signature;
        } catch (Exception e) {
            e.printStackTrace();
            return signature;
        }
    }

    public void init(Context c) {
        if (this.initialized) {
            return;
        }
        // The empty default means no UUID is stored yet. Reusing the stored value keeps the UUID
        // stable across launches.
        this.uuid = (String) SpUtils.get(c, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(this.uuid)) {
            // Generated once and persisted, so later processes read the same value back.
            this.uuid = UUID.randomUUID().toString();
            SpUtils.put(c, StringDecoder.decode(new byte[]{}, new byte[]{}), this.uuid);
        }
        ApplicationInfo ai = getApplicationInfo2(c);
        if (ai != null) {
            PackageManager packageManager = c.getPackageManager();
            this.appName = packageManager.getApplicationLabel(ai).toString();
        }
        loadVersionInfo(c);
        loadMetaData(c);
        String sig = getSignature(c);
        if (!TextUtils.isEmpty(sig)) {
            // Stores the StringUtils.digestToHex hex digest of the signature string, not the raw
            // signature.
            this.signatureMd5 = StringUtils.digestToHex(sig);
        }
        this.packageName = c.getPackageName();
        // Joins the release name and the SDK level with a separator from StringDecoder.
        this.osVersion = Build.VERSION.RELEASE + StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.VERSION.SDK_INT;
        this.model = Build.MODEL;
        // The second argument is the value returned if the reflective call fails.
        this.deviceId = ClassInvoker.invokeStringMethod(c, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.device = Build.DEVICE;
        // init assigns no MAC value here; null becomes empty, which toJson then omits.
        if (TextUtils.isEmpty(this.macAddress)) {
            this.macAddress = "";
        }
        DisplayMetrics dm = c.getResources().getDisplayMetrics();
        if (dm != null) {
            this.screenWidth = dm.widthPixels;
            this.screenHeight = dm.heightPixels;
        }
        // Set last, so if a step above throws, the next init call retries everything.
        this.initialized = true;
    }

    /**
     * String fields are added only when non-empty, so absent values become missing keys rather
     * than nulls. The three ints are always written and are 0 before init. networkType is not
     * assigned by init.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (!TextUtils.isEmpty(this.appName)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appName);
            }
            if (!TextUtils.isEmpty(this.packageName)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.packageName);
            }
            if (!TextUtils.isEmpty(this.appKey)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.appKey);
            }
            if (!TextUtils.isEmpty(this.signatureMd5)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.signatureMd5);
            }
            if (!TextUtils.isEmpty(this.osVersion)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.osVersion);
            }
            if (!TextUtils.isEmpty(this.model)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.model);
            }
            if (!TextUtils.isEmpty(this.deviceId)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.deviceId);
            }
            if (!TextUtils.isEmpty(this.device)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.device);
            }
            if (!TextUtils.isEmpty(this.channel)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.channel);
            }
            if (!TextUtils.isEmpty(this.macAddress)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.macAddress);
            }
            if (!TextUtils.isEmpty(this.networkType)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.networkType);
            }
            if (!TextUtils.isEmpty(this.versionName)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.versionName);
            }
            if (!TextUtils.isEmpty(this.uuid)) {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.uuid);
            }
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.screenWidth);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.screenHeight);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), this.versionCode);
        } catch (JSONException e) {
            // On a JSON error the partly filled object is still returned.
            e.printStackTrace();
        }
        return json;
    }
}
