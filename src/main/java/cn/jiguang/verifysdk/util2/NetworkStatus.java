/*
 * Works out the device's mobile carrier and caches it in PreferenceStore. resolveCarrier is the
 * entry point: it reuses the cached label while networkReady is false and the label matches one of
 * three fixed values; otherwise it calls fetchCarrier and clears networkReady. fetchCarrier maps
 * the auth info's vendor field through readCarrierFromConfig and falls back to
 * DeviceInfo.getCarrierName for one fixed answer. It reports the result as event 7007 and stores
 * it with a timestamp only if it is one of three fixed labels. listenNetworkChanges registers a
 * cellular callback that sets networkReady, forcing the next resolveCarrier call to fetch again.
 */
package cn.jiguang.verifysdk.util2;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;

import org.json.JSONObject;

import cn.jiguang.verifysdk.config.VerifyAgent;
import cn.jiguang.verifysdk.test.EventReporter;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 获取移动的运营商
 */
public class NetworkStatus {
    /**
     * Written by the network callback and by resolveCarrier, and read by resolveCarrier to decide
     * whether the cache may be used.
     */
    public static Boolean networkReady = false;

    /**
     * Returns the value just stored, so a caller can set and read in one step.
     */
    public static Boolean setNetworkReady(Boolean b) {
        networkReady = b;
        return networkReady;
    }

    /**
     * 监测网络状态
     */
    public static void listenNetworkChanges(Context context) {
        try {
            // Any exception in this method, including from this lookup and cast, is caught and
            // logged at the end.
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
            NetworkRequest.Builder builder = null;
            // NetworkRequest and registerNetworkCallback need API 21 (LOLLIPOP); on older devices
            // nothing is registered and this method never sets the flag.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                builder = new NetworkRequest.Builder();
            }
            if (connectivityManager != null) {
                NetworkRequest networkRequest = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Matches only networks with internet capability over cellular transport, so
                    // changes on networks without cellular transport do not reach the callback.
                    networkRequest = builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR).build();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    // Each call registers a new callback; none is unregistered in this class.
                    connectivityManager.registerNetworkCallback(networkRequest, new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            LogUtil.debugWhenEnabled(StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ), StringDecoder.decode(
                                    new byte[]{},
                                    new byte[]{}
                            ) + network);
                            // Any link-property change on a matching network marks the cached
                            // carrier stale for the next resolveCarrier call.
                            setNetworkReady(true);
                        }

                    });
                }
            } else {
                // Reached only when the service lookup returned null; logs the manager and the
                // context.
                LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{},
                        new byte[]{}), StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        ) + connectivityManager + StringDecoder.decode(
                                new byte[]{41, 73, 4, 72, 15, 69, 30, 79, 28, 79, 30, 95, 39, 71, 4, 71, 13, 67, 24, 28},
                                new byte[]{}
                        ) + context);
            }
        } catch (Throwable ex) {
            LogUtil.errorIfLoggable(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + ex);
        }
    }

    /**
     * 从共享参数中获取缓存的运营商，超过三分钟的缓存不再使用
     */
    public static String getCachedCarrier(Context ctx) {
        // This decoded default is returned when the cached entry is three minutes old or older.
        String carrier = StringDecoder.decode(new byte[]{},
                new byte[]{});
        long currentTimeMillis = System.currentTimeMillis();
        // 3 * 60 * 1000 = 180000 ms; a timestamp stored 179 s ago is used and one stored 181 s ago
        // is not, and a future timestamp gives a negative difference that also passes.
        if (currentTimeMillis - cn.jiguang.verifysdk.auth.PreferenceStore.getInstance().loadTimestamp(ctx) < 3 * 60 * 1000) {
            carrier = cn.jiguang.verifysdk.auth.PreferenceStore.getInstance().loadLabel(ctx);
        }
        return carrier;
    }

    /**
     * 获取运营商
     */
    public static String fetchCarrier(Context context) {
        String carrier = StringDecoder.decode(new byte[]{},
                new byte[]{});
        try {
            // 从配置中获取运营商
            carrier = readCarrierFromConfig(context);
            LogUtil.warn(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + carrier);
            // When the config answer equals this fixed value, the carrier is taken from the device
            // instead.
            if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ).equals(carrier)) {
                carrier = DeviceInfo.getCarrierName(context);
            }
        } catch (Throwable ex) {
            LogUtil.errorIfLoggable(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + ex);
        }
        // Reported on every call, even when an exception left carrier at its initial default.
        EventReporter.report(7007,
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                ), carrier);
        //保存到本地
        if (!TextUtils.isEmpty(carrier) && (carrier.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        )) || carrier.equals(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )) || carrier.equals(
                StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}
                )))) {
            long time = System.currentTimeMillis();
            // The timestamp and label are stored together so getCachedCarrier can judge the
            // label's age.
            cn.jiguang.verifysdk.auth.PreferenceStore.getInstance().storeTimestamp(context, time);
            cn.jiguang.verifysdk.auth.PreferenceStore.getInstance().storeLabel(context, carrier);
            //存缓存
        }
        return carrier;
    }

    /**
     * 重置缓存的 label
     */
    public static void clearCachedCarrier(Context context) {
        // Only the label is reset; the stored timestamp is left as it was.
        cn.jiguang.verifysdk.auth.PreferenceStore.getInstance().storeLabel(context, "");
    }

    /**
     * 获取运营商 逻辑
     */
    public static String resolveCarrier(Context context) {
        StringDecoder.decode(new byte[]{},
                new byte[]{});
        String simOrName = getCachedCarrier(context);
        String tag;
        String log;
        // 网络未变化且缓存有效时沿用缓存的运营商
        if (!networkReady && (simOrName.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        )) || simOrName.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        )) || simOrName.equals(StringDecoder.decode(
                new byte[]{},
                new byte[]{}
        )))) {
            tag = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            log = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        } else {
            simOrName = fetchCarrier(context);
            // Clearing the flag lets later calls use the freshly stored label until the next
            // network change sets it again.
            networkReady = false;
            tag = StringDecoder.decode(new byte[]{},
                    new byte[]{});
            log = StringDecoder.decode(new byte[]{},
                    new byte[]{});
        }
        // tag and log differ per branch, so the log shows whether the cached or the fetched
        // carrier was returned.
        LogUtil.warn(tag, log + simOrName);
        return simOrName;
    }

    /**
     * 获取 运营商 vendor
     */
    public static String readCarrierFromConfig(Context context) {
        try {
            // Three fixed vendor values each map to their own result and any other vendor maps to
            // a default; a null agent or auth info falls through to the value at the end.
            VerifyAgent verifyAgent = VerifyAgent.getInstance(context);
            if (verifyAgent != null) {
                JSONObject authInfo = verifyAgent.getAuthInfo(context);
                if (authInfo != null) {
                    // optString returns an empty string when the field is absent, so vendor is
                    // never null here.
                    String vendor = authInfo.optString(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    ));
                    if (vendor.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        );
                    } else if (vendor.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        );
                    } else if (vendor.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return StringDecoder.decode(
                                new byte[]{},
                                new byte[]{}
                        );
                    }
                    return StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}
                    );
                }
            }
        } catch (Throwable ex) {
            LogUtil.errorIfLoggable(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ), StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}
            ) + ex);
        }
        // Reached when the agent or auth info is null, or after an exception was caught and
        // logged.
        return StringDecoder.decode(new byte[]{},
                new byte[]{});
    }

}
