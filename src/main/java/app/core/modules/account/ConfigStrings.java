package app.core.modules.account;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Locale;

import raldeLia.renromex.rtle.SdkApi;

/**
 * The VIP client's app settings. The server keys (app id, secret, verify key, channel and the pay app's
 * ids) are not in the checkout, so they are empty: signed calls and reply checks run on empty keys and
 * the server's answers are not accepted. The rest comes from the running app and device.
 */
public final class ConfigStrings {
    public static final ConfigStrings INSTANCE = new ConfigStrings();

    private ConfigStrings() {
    }

    public final String getAppId() {
        return "";
    }

    public final String getAppSecret() {
        return "";
    }

    public final String getVerifyKey() {
        return "";
    }

    public final String getAppChannel() {
        return "";
    }

    public final String getAppPackage() {
        Context context = SdkApi.getContext();
        return context == null ? "" : context.getPackageName();
    }

    public final String getAppRegion() {
        return Locale.getDefault().getCountry();
    }

    public final String getAppLevel() {
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public final String getAppVersion() {
        Context context = SdkApi.getContext();
        if (context == null) {
            return "";
        }
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName == null ? "" : info.versionName;
        } catch (Exception e) {
            return "";
        }
    }

    /** App id of the pay app (WeChat pay request). */
    public static String type() {
        return "";
    }

    /** Merchant id of the pay app. */
    public static String platform() {
        return "";
    }

    /** Package value of the pay request. */
    public static String os() {
        return "";
    }
}
