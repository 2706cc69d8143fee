/*
 * Reports network and device facts for an SDK: connectivity, Wi‑Fi, roaming, proxy, VPN transport,
 * mobile network class, Wi‑Fi SSID/BSSID, hardware addresses of selected interfaces and a
 * User-Agent string. getNetworkType returns -1 when offline and 9 on Wi‑Fi. Otherwise
 * classifyNetworkType maps a mobile subtype to a small byte code, and for subtype 13 it asks
 * getServiceNetworkType to inspect the data subscription's ServiceState text. Two static fields
 * hold shared state: the interfaceInfos cache and the volatile userAgent, which is filled first
 * synchronously and then replaced by a background thread. SdkApi and PrivacyMode checks gate
 * interface, SSID and model collection.
 */
package sdk.core.base.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.ServiceState;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;

import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;

import raldeLia.renromex.rtle.SdkApi;
import sdk.core.base.config.ConfigStore;
import raldeLia.renromex.rtle.renromex.ActivityLauncher;
import raldeLia.renromex.rtle.renromex.PermissionChecker;
import raldeLia.renromex.rtle.renromex.ReflectionHelper;
import sdk.privacy.PrivacyMode;
import tll.rtle.rtle.support.StringDecoder;

public class NetworkUtils {
    /**
     * Filled by getInterfaces and handed out directly, so every caller gets the same mutable list;
     * nothing synchronizes access to it.
     */
    public static ArrayList<InterfaceInfo> interfaceInfos = new ArrayList<>();
    /**
     * Volatile so the value written by getUserAgent's background thread becomes visible to other
     * threads; null means not yet initialized.
     */
    public static volatile String userAgent = null;

    public static boolean isRoaming(Context context) {
        // Unlike isNetworkConnected, nothing catches a null service or a failure here, so either
        // propagates to the caller.
        return ((TelephonyManager) ActivityLauncher.getService(context, StringDecoder.decode(new byte[]{}, new byte[]{}))).isNetworkRoaming();
    }

    public static boolean hasProxy() {
        // Only the system-wide default proxy host is read; a null or empty host counts as no
        // proxy.
        return !TextUtils.isEmpty(Proxy.getDefaultHost());
    }

    public static byte getAddressType(Context context, InetAddress inetAddress) {
        // On Wi‑Fi the result is 8 or 9 depending on isLocalAddress; off Wi‑Fi it is one of
        // getMobileNetworkType's codes. For example, an IPv6 address on Wi‑Fi fails isLocalAddress
        // and gives 9.
        return isWifiConnected(context) ? isLocalAddress(context, inetAddress) ? (byte) 8 : (byte) 9 : getMobileNetworkType(context);
    }

    /**
     * One entry per matched interface, with the name stored lowercased; toString adds nothing
     * beyond Object's.
     */
    public static class InterfaceInfo {
        public byte[] hardwareAddress;
        public String name;
        public boolean up;

        @Override
        public String toString() {
            return super.toString();
        }
    }

    public static ArrayList<InterfaceInfo> getInterfaces() {
        // With tracking enabled, enumeration is skipped if privacy mode is on, collection is
        // disallowed, or the config value is 0 or below (a missing key defaults to 0). The cached
        // list, possibly empty, is returned. With tracking disabled none of these gates apply.
        if (SdkApi.isTrackingEnabled() && (PrivacyMode.isEnabled() || !SdkApi.isCollectionAllowed()
                || ConfigStore.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L) <= 0)) {
            return interfaceInfos;
        }
        // After the first scan that adds anything, later calls return it unchanged, so each
        // entry's up flag reflects that first scan. A scan that finds nothing leaves the list
        // empty, and the next call scans again.
        if (!interfaceInfos.isEmpty()) {
            return interfaceInfos;
        }
        try {
            Enumeration<NetworkInterface> networkInterfaces = NetworkInterface.getNetworkInterfaces();
            // Allow-list of display names, matched after lowercasing.
            HashSet hashSet = new HashSet(7);
            hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            hashSet.add(StringDecoder.decode(new byte[]{}, new byte[]{}));
            while (networkInterfaces.hasMoreElements()) {
                NetworkInterface networkInterfaceNextElement = networkInterfaces.nextElement();
                String displayName = networkInterfaceNextElement.getDisplayName();
                if (!TextUtils.isEmpty(displayName)) {
                    String lowerName = displayName.toLowerCase();
                    if (hashSet.contains(lowerName)) {
                        byte[] hardwareAddress = networkInterfaceNextElement.getHardwareAddress();
                        // Interfaces that report no hardware address are left out.
                        if (hardwareAddress != null) {
                            InterfaceInfo interfaceInfo = new InterfaceInfo();
                            interfaceInfo.name = lowerName;
                            interfaceInfo.hardwareAddress = hardwareAddress;
                            interfaceInfo.up = networkInterfaceNextElement.isUp();
                            interfaceInfos.add(interfaceInfo);
                        }
                    }
                }
            }
            return interfaceInfos;
        } catch (SocketException unused) {
            return interfaceInfos;
        }
    }

    @SuppressLint({"MissingPermission"})
    public static int getServiceNetworkType(Context context, int i) {
        // Works only on API 29+ with the permission granted (0 is PERMISSION_GRANTED); otherwise
        // the caller's fallback i comes back unchanged.
        if (Build.VERSION.SDK_INT >= 29 && context.checkSelfPermission(StringDecoder.decode(new byte[]{}, new byte[]{})) == 0) {
            try {
                TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                int dataSubId = getDataSubId();
                ServiceState serviceState;
                // -1 comes from getDataSubId below API 24 or when SubscriptionManager has no
                // default data subscription; then the default subscription's state is used.
                if (dataSubId == -1) {
                    serviceState = telephonyManager == null ? null : telephonyManager.getServiceState();
                } else {
                    // The per-subscription state is fetched by reflection. Apps targeting 28 or
                    // lower use getDeclaredMethod with setAccessible; others go through
                    // ReflectionHelper, and any result that is not a ServiceState becomes null.
                    if (context.getApplicationInfo().targetSdkVersion <= 28) {
                        Method declaredMethod = TelephonyManager.class.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE);
                        declaredMethod.setAccessible(true);
                        serviceState = (ServiceState) declaredMethod.invoke(telephonyManager, Integer.valueOf(dataSubId));
                    } else {
                        Object result = ReflectionHelper.invoke(telephonyManager, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), new Class[]{Integer.TYPE}, Integer.valueOf(dataSubId));
                        serviceState = result instanceof ServiceState ? (ServiceState) result : null;
                    }
                    // Fall back to the default subscription's state
                    if (serviceState == null) {
                        serviceState = telephonyManager == null ? null : telephonyManager.getServiceState();
                    }
                }
                // The ServiceState's text form is searched with isVpnName; a match yields 20,
                // which classifyNetworkType turns into 5.
                if (serviceState != null && isVpnName(serviceState.toString())) {
                    return 20;
                }
            } catch (Throwable unused) {
            }
        }
        // Reached below API 29, without permission, with no match, or after any exception
        // swallowed above.
        return i;
    }

    public static boolean isNetworkConnected(Context context) {
        try {
            // Any exception, including a null service, yields false; only the presence of active
            // network info is checked, not whether it is connected.
            return ((ConnectivityManager) ActivityLauncher.getService(context, StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo() != null;
        } catch (Throwable unused) {
            return false;
        }
    }

    public static boolean isWifiConnected(Context context) {
        NetworkInfo networkInfo = null;
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityLauncher.getService(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            // 1 is ConnectivityManager.TYPE_WIFI; a null manager throws here and is caught,
            // leaving networkInfo null.
            networkInfo = connectivityManager.getNetworkInfo(1);
        } catch (Exception unused) {
        }
        if (networkInfo != null) {
            return networkInfo.isConnected();
        }
        return false;
    }

    public static String getWifiSsid(Context context) {
        WifiInfo connectionInfo;
        // Wi‑Fi is read only when the permission check returns 0; with tracking and privacy mode
        // on, a fixed decoded value is returned instead.
        if (PermissionChecker.check(context, StringDecoder.decode(new byte[]{}, new byte[]{})) == 0) {
            if (SdkApi.isTrackingEnabled() && PrivacyMode.isEnabled()) {
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            try {
                WifiManager wifiManager = (WifiManager) ActivityLauncher.getService(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (wifiManager != null && (connectionInfo = wifiManager.getConnectionInfo()) != null) {
                    // SSID and BSSID are joined with a decoded separator.
                    return connectionInfo.getSSID() + StringDecoder.decode(new byte[]{}, new byte[]{}) + connectionInfo.getBSSID();
                }
            } catch (Throwable unused) {
            }
        }
        // Same fallback for a failed permission check, missing manager or connection info, or any
        // exception.
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static boolean isLocalAddress(Context context, InetAddress inetAddress) {
        // Only IPv4 is tested, so every IPv6 address is false.
        if (!(inetAddress instanceof Inet4Address)) {
            return false;
        }
        String hostAddress = ((Inet4Address) inetAddress).getHostAddress();
        // Compares textual prefixes of the dotted-quad address.
        return hostAddress.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || hostAddress.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public static byte getActiveNetworkType(Context context) {
        // Used from getNetworkType on API 29+; returns 0 when there is no manager or no active
        // network.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // The active network's subtype follows TelephonyManager network-type numbering,
                // the same scale classifyNetworkType expects.
                return classifyNetworkType(context, activeNetworkInfo.getSubtype());
            }
        }
        return (byte) 0;
    }

    /**
     * Traces: 13 gives 5 if getServiceNetworkType reports 20, else 4; 19 breaks to 4; 20 gives 5;
     * 1, 2, 4, 11, 16 give 2; 3, 5–10, 12, 14, 15, 17, 18 give 3; 0 or any other value gives -2.
     */
    public static byte classifyNetworkType(Context context, int i) {
        if (i == 13) {
            // Passing 13 as the fallback means any result other than 20 falls through to 4.
            if (getServiceNetworkType(context, 13) == 20) {
                return (byte) 5;
            }
        } else {
            if (i == 20) {
                return (byte) 5;
            }
            switch (i) {
                case 1:
                case 2:
                case 4:
                case 11:
                case 16:
                    return (byte) 2;
                case 3:
                case 5:
                case 6:
                case 7:
                case 8:
                case 9:
                case 10:
                case 12:
                case 14:
                case 15:
                case 17:
                case 18:
                    return (byte) 3;
                // Breaks out so 19 shares 13's result of 4.
                case 19:
                    break;
                default:
                    // Covers 0 and any subtype not listed above.
                    return (byte) -2;
            }
        }
        return (byte) 4;
    }

    public static byte getNetworkType(Context context) {
        // The order matters: offline wins with -1, then Wi‑Fi with 9, before any mobile subtype is
        // read.
        if (!isNetworkConnected(context)) {
            return (byte) -1;
        }
        if (isWifiConnected(context)) {
            return (byte) 9;
        }
        // On API 29+ the active network's subtype is used instead of
        // TelephonyManager.getNetworkType.
        if (Build.VERSION.SDK_INT >= 29) {
            return getActiveNetworkType(context);
        }
        return getMobileNetworkType(context);
    }

    public static String getDeviceModel(Context context) {
        // Same gate as getInterfaces without the config check. Under it, one decoded constant is
        // returned when Build.BRAND matches either of two decoded names, another otherwise;
        // outside it, the User-Agent is returned.
        if (SdkApi.isTrackingEnabled() && (PrivacyMode.isEnabled() || !SdkApi.isCollectionAllowed())) {
            String str = StringDecoder.decode(new byte[]{}, new byte[]{});
            return StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND) || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(Build.BRAND)
                    ? StringDecoder.decode(new byte[]{}, new byte[]{}) : str;
        }
        return getUserAgent(context);
    }

    public static String setUserAgent(String str) {
        // Stores without escaping; callers here pass already escaped text. Returns its argument
        // for chaining.
        userAgent = str;
        return str;
    }

    public static boolean isVpn(Context context) {
        // A null name lets the pre-21 path derive one from the active network.
        return checkVpn(context, null);
    }

    public static boolean checkVpn(Context context, String str) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ActivityLauncher.getService(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean zHasTransport = false;
        // On API 23+ only the active network is checked for transport 4 (TRANSPORT_VPN).
        if (Build.VERSION.SDK_INT >= 23) {
            Network activeNetwork = connectivityManager.getActiveNetwork();
            if (activeNetwork != null) {
                NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                if (networkCapabilities != null) {
                    zHasTransport = networkCapabilities.hasTransport(4);
                }
            }
        } else {
            if (Build.VERSION.SDK_INT >= 21) {
                Network[] allNetworks = connectivityManager.getAllNetworks();
                if (allNetworks != null) {
                    // Each connected network with capabilities overwrites the result, so the last
                    // one decides and an earlier true can be reset to false.
                    for (Network network : allNetworks) {
                        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                        if (networkInfo != null && networkInfo.isConnected()) {
                            NetworkCapabilities networkCapabilities2 = connectivityManager.getNetworkCapabilities(network);
                            if (networkCapabilities2 != null) {
                                zHasTransport = networkCapabilities2.hasTransport(4);
                            }
                        }
                    }
                }
            } else {
                // Below API 21 the network type name is tested by prefix, read from the active
                // network when no name was passed.
                if (TextUtils.isEmpty(str)) {
                    ConnectivityManager connectivityManager2 = (ConnectivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (PermissionChecker.check(context, StringDecoder.decode(new byte[]{}, new byte[]{})) == 0) {
                        NetworkInfo activeNetworkInfo = connectivityManager2.getActiveNetworkInfo();
                        if (activeNetworkInfo != null) {
                            str = activeNetworkInfo.getTypeName();
                        }
                    }
                }
                if (!TextUtils.isEmpty(str)) {
                    zHasTransport = str.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }
        return zHasTransport;
    }

    public static int getDataSubId() {
        if (Build.VERSION.SDK_INT >= 24) {
            // May be -1 when no default data subscription is set.
            return SubscriptionManager.getDefaultDataSubscriptionId();
        }
        return -1;
    }

    /**
     * Double-checked locking on the class: the first caller gets the escaped system property at
     * once (empty if unset). A background thread then replaces it with WebView's default agent, or
     * with the property on failure or below API 17. Later calls return whichever value is current.
     */
    public static String getUserAgent(final Context context) {
        if (userAgent == null) {
            synchronized (NetworkUtils.class) {
                if (userAgent == null) {
                    String property = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (TextUtils.isEmpty(property)) {
                        property = "";
                    }
                    setUserAgent(escapeNonPrintable(property));
                    new Thread() {
                        @Override // java.lang.Thread, java.lang.Runnable
                        public void run() {
                            String defaultUserAgent;
                            if (Build.VERSION.SDK_INT >= 17) {
                                try {
                                    defaultUserAgent = WebSettings.getDefaultUserAgent(context);
                                } catch (Exception unused) {
                                    defaultUserAgent = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            } else {
                                defaultUserAgent = System.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                            NetworkUtils.setUserAgent(NetworkUtils.sanitizeUserAgent(defaultUserAgent));
                        }
                    }.start();
                }
            }
        }
        return userAgent;
    }

    public static String sanitizeUserAgent(String str) {
        return escapeNonPrintable(str);
    }

    public static byte getMobileNetworkType(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) ActivityLauncher.getService(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (telephonyManager != null) {
            return classifyNetworkType(context, telephonyManager.getNetworkType());
        }
        return (byte) 0;
    }

    public static String escapeNonPrintable(String str) {
        // Each char up to 31 or from 127 up (control, DEL, non-ASCII) is replaced by its code run
        // through a decoded format; others are copied. For example, 'é' (233) is formatted from
        // 233, and surrogate pairs are escaped one half at a time. str must be non-null.
        StringBuffer stringBuffer = new StringBuffer();
        int length = str.length();
        for (int i = 0; i < length; i++) {
            char cCharAt = str.charAt(i);
            if (cCharAt <= 31 || cCharAt >= 127) {
                stringBuffer.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(cCharAt)));
            } else {
                stringBuffer.append(cCharAt);
            }
        }
        return stringBuffer.toString();
    }

    public static boolean isVpnName(String str) {
        // True only for non-empty text containing either decoded substring; getServiceNetworkType
        // applies it to ServiceState text.
        return !TextUtils.isEmpty(str) && (str.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                || str.contains(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }
}
