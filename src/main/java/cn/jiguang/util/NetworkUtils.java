/*
 * Reports the device's network operator and network type as strings and ids. getNetworkType reads
 * the active connection from ConnectivityManager, maps Wi-Fi or a mobile subtype (through
 * getNetworkSubtypeName) to a label and stores it in networkTypeCache; getNetworkOperator does the
 * same for the operator code in operatorCache, gated by SdkUtils and RateLimiter. Both caches
 * count as unset while empty and are cleared by resetCache, and getNetworkTypeId and
 * getNetworkTypeOrDefault build on the cached type.
 */
package cn.jiguang.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 网络工具类
 *
 */
public class NetworkUtils {


    /**
     * Shared, unsynchronized caches; an empty (or null) value means "not fetched", so the next
     * getter call queries the system again.
     */
    public static String operatorCache = "";
    public static String networkTypeCache = "";

    /**
     * 网络类型id 字符串转id
     */
    public static int getNetworkTypeId(Context context) {
        // Goes through the cached getNetworkType, so after the first non-empty result the id stays
        // fixed until resetCache.
        String networkType = getNetworkType(context);
        return parseNetworkType(networkType);
    }

    /**
     * 网络类型字符串转换成 id
     */
    public static int parseNetworkType(String type) {
        // Returns 1 to 5 for the first of five fixed labels that equals type exactly
        // (case-sensitive), and 0 for null, empty or any other string.
        int typeId = 0;
        if (!TextUtils.isEmpty(type)) {
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                return 1;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                return 2;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                return 3;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                return 4;
            }
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(type)) {
                return 5;
            }
        }
        return typeId;
    }

    /**
     * 网络类型名称 用于显示
     * @param typeId id类型
     */
    public static String networkTypeLabel(int typeId) {
        String label = StringDecoder.decode(new byte[]{}, new byte[]{});

        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + typeId);

        // typeId is compared with TelephonyManager.NETWORK_TYPE_* values (CDMA 4, EVDO_0 5, EVDO_A
        // 6, 1xRTT 7, EVDO_B 12, LTE 13, EHRPD 14), not with the 1 to 5 ids from parseNetworkType;
        // e.g. 13 takes the LTE branch and 3 falls to the last label.
        if (TelephonyManager.NETWORK_TYPE_CDMA == typeId || TelephonyManager.NETWORK_TYPE_1xRTT == typeId
                || TelephonyManager.NETWORK_TYPE_EVDO_0 == typeId || TelephonyManager.NETWORK_TYPE_EVDO_A == typeId
                || TelephonyManager.NETWORK_TYPE_EVDO_B == typeId || TelephonyManager.NETWORK_TYPE_EHRPD == typeId) {
            // CDMA 系列网络类型
            label = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (typeId == TelephonyManager.NETWORK_TYPE_LTE) {
            label = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            label = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + label);
        return label;
    }

    /**
     * 获取网络类型，取不到时通过反射 TelephonyManager 获取
     */
    public static String getNetworkTypeOrDefault(Context context, int index) {
        String operator = getNetworkType(context);
        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
        if (TextUtils.isEmpty(operator)) {
            try {
                // Fallback when no type label was found: invokes a static TelephonyManager method
                // taking one int with index and expects an Integer; results 0 to 3 each pick a
                // label, any other value leaves operator empty. Any exception here, such as a
                // ClassCastException or a NullPointerException from the cast and unboxing, is
                // swallowed.
                Object isClassTest = ReflectUtils.invokeStatic(TelephonyManager.class,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        new Object[]{index}, new Class[]{int.class});
                if (((Integer) isClassTest).intValue() == 0) {
                    operator = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (((Integer) isClassTest).intValue() == 1) {
                    operator = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (((Integer) isClassTest).intValue() == 2) {
                    operator = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (((Integer) isClassTest).intValue() == 3) {
                    operator = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                        new byte[]{}) + operator);

            } catch (Exception e) {
            }
        }
        // Applied when both the cached type and the reflective fallback gave nothing.
        if (TextUtils.isEmpty(operator)) {
            operator = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        return operator;
    }

    /**
     * Clears both caches so the next getNetworkOperator or getNetworkType call re-reads system
     * state.
     */
    public static void resetCache() {
        operatorCache = "";
        networkTypeCache = "";
    }


    public static String getNetworkSubtypeName(int subType) {

        Logger.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + subType);
        // 取值对应 TelephonyManager.NETWORK_TYPE_*
        switch (subType) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 13:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            default:
                // Values outside the cases above go to this nested switch: 16 (GSM), 17
                // (TD_SCDMA), 18 (IWLAN) together with 19, and 20 (NR) each map to a label; 0,
                // negatives and any other value get the default label.
                switch (subType) {
                    case 16:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                    case 17:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                    case 18:
                    case 19:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                    case 20:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                    default:
                        return StringDecoder.decode(new byte[]{}, new byte[]{});
                }
        }
    }

    public static String getNetworkOperator(Context context) {

        // A cached non-empty operator is returned without checking the event switch or rate limit
        // again.
        if (!TextUtils.isEmpty(operatorCache)) {
            return operatorCache;
        }

        // When events are disabled or the key is rate limited, nothing is read and the still-unset
        // cache is returned, so the caller gets an empty string or null.
        if (SdkUtils.isEventEnabled()) {

            if (!RateLimiter.isRateLimited(StringDecoder.decode(new byte[]{}, new byte[]{}))) {

                TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                try {
                    // Whatever getNetworkOperator returns is stored; an empty or null value does
                    // not stick, because the check above treats it as unset, and an exception
                    // leaves the cache unchanged.
                    operatorCache = mTelephonyManager.getNetworkOperator();
                } catch (Exception e) {
                    //ignore
                }
            }

        }
        return operatorCache;
    }


    public static String getNetworkType(Context context) {
        // Unlike getNetworkOperator, this path has no event gate or rate limit; a cached non-empty
        // label short-circuits it.
        if (!TextUtils.isEmpty(networkTypeCache)) {
            return networkTypeCache;
        }

        String netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        // A null context returns the default label without caching it.
        if (context == null) {
            return netWorkType;
        }

        try {
            /* Android 平台下常用网络检测方法 */
            ConnectivityManager connectivityManager = (ConnectivityManager) context
                    .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // No active network keeps the default label, as do types other than Wi-Fi and mobile
            // such as Ethernet or Bluetooth.
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null) {
                if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // Mobile connections are labelled by subtype, e.g. subtype 13 gives the LTE
                    // label from getNetworkSubtypeName.
                    netWorkType = getNetworkSubtypeName(activeNetInfo.getSubtype());
                }
            }
        } catch (Exception err) {
        }

        // The result is cached even when it is the default from a failed or missing lookup, so as
        // long as that label is non-empty, later network changes are not seen until resetCache.
        networkTypeCache = netWorkType;
        return networkTypeCache;
    }


}
