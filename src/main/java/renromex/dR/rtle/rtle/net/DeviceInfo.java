package renromex.dR.rtle.rtle.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

import tll.rtle.rtle.support.StringDecoder;
import renromex.dR.rtle.settings.PropertyStore;

public class DeviceInfo {
    public static final boolean isLegacySdk = android.os.Build.VERSION.SDK_INT <= 28;
    public static final String brand = android.os.Build.BRAND;
    public static final String model = android.os.Build.MODEL;
    public static final String manufacturer = android.os.Build.MANUFACTURER;
    public static final String osRelease = StringDecoder.decode(new byte[]{}, new byte[]{}) + Build.VERSION.RELEASE;

    public static boolean isLegacySdk() {
        return isLegacySdk;
    }

    public static String getModel() {
        return model;
    }

    public static String getOsRelease() {
        return osRelease;
    }

    public static String getBrand() {
        return brand;
    }


    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager, Context context, PropertyStore storage) {
        boolean isMobileDataEnabled = false;
        try {
            Method getMobileDataEnabledMethod = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            getMobileDataEnabledMethod.setAccessible(true);
            isMobileDataEnabled = (boolean) getMobileDataEnabledMethod.invoke(connectivityManager);
            DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + isMobileDataEnabled);

            String key;
            String value;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (telephonyManager == null) {
                    return isMobileDataEnabled;
                }
                TelephonyManager networkTelephonyManager = telephonyManager.createForSubscriptionId(SubscriptionManager.getDefaultSubscriptionId());
                boolean mobileDataEnabled = networkTelephonyManager.isDataEnabled();
                if (mobileDataEnabled) {
                    key = StringDecoder.decode(new byte[]{}, new byte[]{});
                    value = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else {
                    key = StringDecoder.decode(new byte[]{}, new byte[]{});
                    value = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
            } else {
                key = StringDecoder.decode(new byte[]{}, new byte[]{});
                value = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            storage.putString(key, value);
        } catch (Exception e) {
            DebugLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return isMobileDataEnabled;
    }

    public static boolean hasSim(Context context) {
        boolean result = true;
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (telephonyManager != null) {
            int simState = telephonyManager.getSimState();
            if (TelephonyManager.SIM_STATE_ABSENT == simState) {
                result = false;
            }
        }
        return result;
    }

    /**
     * 0: no available network
     * 1: mobile network
     * 2: wifi
     * 3: wifi with mobile data also enabled
     */
    public static int getNetworkType(Context context, boolean condition, PropertyStore storage) {
        int netType = 0;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = connectivityManager == null ? null : connectivityManager.getActiveNetworkInfo();
            if (networkInfo == null || !networkInfo.isAvailable()) {
                return netType;
            }
            int type = networkInfo.getType();
            if (ConnectivityManager.TYPE_WIFI == type) {
                DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                boolean hasPermission = PermissionChecker.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                DebugLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + hasPermission);
                if (hasPermission && condition && isMobileDataEnabled(connectivityManager, context, storage)) {
                    DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    netType = 3;
                } else {
                    netType = 2;
                }
            } else if (ConnectivityManager.TYPE_MOBILE == type) {
                DebugLog.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                netType = 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netType;
    }

    public static boolean isManufacturerMatch() {
        String manufacturer = DeviceInfo.manufacturer;
        DebugLog.error(StringDecoder.decode(new byte[]{}, new byte[]{}), manufacturer);
        return StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(manufacturer);
    }

}
