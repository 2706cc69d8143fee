/*
 * Gathers SIM, carrier, network, package and WebView information for other SDK code through static
 * helpers. Most helpers that touch platform services catch Throwable and return a fallback value
 * (-1, 0, null, an empty string or false), while the three require methods throw
 * Resources.NotFoundException instead. Many platform calls go through reflection, with class,
 * method, setting and service names supplied at run time by StringDecoder or ByteDecoder.
 * getCarrierType chains the SIM helpers: getSimSlotIndex, then getSlotIndex with getDefaultSubId
 * as its fallback, then getSimSubscriptionId and getNetworkTypeCategory, with getOperatorType
 * (lookupStringValue plus classifyOperatorName) and getNetworkType2 as later fallbacks.
 * isDataConnected combines isMobileDataEnabled and isSimReady, and configureWebSettings starts
 * with enableWebSettingsFlag. No state is kept between calls apart from the two byte-array fields.
 */
package cn.jiguang.verifysdk.util2;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.api.SdkType;
import cn.jiguang.internal.JConstants;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Arrays;

import tll.rtle.rtle.support.StringDecoder;

/**
 * All members are static, so nothing is held per instance, and the two byte arrays are the only
 * fields.
 */
public class DeviceInfo {
    /**
     * enableWebSettingsFlag runs this through ByteDecoder to get the name of the class it looks
     * up; methodNameData below gives the name of the method it calls on that class.
     */
    public static final byte[] classNameData = (new byte[]{});
    public static final byte[] methodNameData = (new byte[]{});

    /**
     * Maps an int code to a category of 2, 3, 4 or 5, or to 0 when the code is unmapped. Codes 19
     * and 20 are tested before the switch, and 16, 17 and 18 are handled inside the default
     * branch.
     */
    public static int getNetworkTypeCategory(int networkType) {
        LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + networkType);
        if (networkType == 19) {
            return 4;
        } else {
            // Breaking out of label83 skips both the later return 4 and the return 5 and lands on
            // return 0. This is how unmapped codes such as 0, or -1 from getNetworkType2, end up
            // as 0.
            label83: {
                if (networkType != 20) {
                    switch (networkType) {
                        case 1:
                        case 2:
                        case 4:
                        case 7:
                        case 11:
                            return 2;
                        case 3:
                        case 5:
                        case 6:
                        case 8:
                        case 9:
                        case 10:
                        case 12:
                        case 14:
                        case 15:
                            return 3;
                        // Code 13 breaks out of the switch only, not out of the label, so it
                        // reaches the return 4 below the switch.
                        case 13:
                            break;
                        default:
                            if (networkType == 16) {
                                return 2;
                            }

                            if (networkType == 17) {
                                return 3;
                            }

                            if (networkType == 18) {
                                return 4;
                            }
                            // Any other code leaves the label here and returns 0.
                            break label83;
                    }

                    return 4;
                }

                return 5;
            }

            return 0;
        }
    }
    /**
     * Returns a downscale factor for BitmapFactory so that the longer side ends up near 960 for
     * landscape images or near 1280 for portrait ones, with integer division rounding down.
     * Example: 2000x1000 gives 2000/960 = 2, and 1000x3000 gives 3000/1280 = 2. A square image, or
     * one that is at most 960 wide or 1280 tall, gives 1, and so do -1 sizes from a failed bounds
     * decode.
     */
    public static int calculateInSampleSize(int width, int height) {
        if (width > height && width > 960) {
            return width / 960;
        } else {
            return width < height && height > 1280 ? height / 1280 : 1;
        }
    }
    /**
     * Turns a SIM slot into a subscription id. It calls a static int-argument method on a class
     * loaded by name, expects an int array back and keeps the first element. A negative slot, an
     * empty array or any throw leaves -1, and then getDefaultSubId supplies the value, which may
     * itself be -1.
     */
    public static int getSlotIndex(Context context, int simSlot) {
        int subId = -1;
        if (simSlot >= 0) {
            try {
                Class mySubscriptionManager = null;
                mySubscriptionManager = Class.forName(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                Method method = mySubscriptionManager.getDeclaredMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})), new Class[]{int.class});
                // getDeclaredMethod also finds non-public methods, and invoking those needs access
                // opened first.
                method.setAccessible(true);
                // The receiver is null, so the method must be static. A result that is not an int
                // array throws ClassCastException, which the catch below handles.
                int[] subids = (int[])((int[])method.invoke((Object)null, new Object[]{simSlot}));
                LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + Arrays.toString(subids));
                if (subids.length > 0) {
                    subId = subids[0];
                } else {
                    subId = -1;
                }

                LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + subId);
            } catch (Throwable e) {
                LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
            }
        }

        if (subId == -1) {
            subId = getDefaultSubId(context);
        }

        return subId;
    }

    /**
     * Looks the name up in this app's own package. getIdentifier returns 0 when nothing matches,
     * and a throw also yields 0, so callers cannot tell the two cases apart.
     */
    public static int getResourceId(Context context, String idString, String defType) {
        int result = 0;

        try {
            result = context.getResources().getIdentifier(idString, defType, context.getPackageName());
        } catch (Throwable e) {
        }

        return result;
    }

    /**
     * Returns null for a null context, an empty package name, negative flags, an event result that
     * is not a PackageInfo, or any throw. When JConstants.SDK_VERSION_INT is 332 or higher, the
     * lookup goes through JCoreManager.onEvent with event code 99 and the JVERIFICATION type name
     * rather than through PackageManager directly.
     */
    public static PackageInfo getPackageInfo3(Context ctx, String packageName, int flags) {
        PackageInfo packageInfo = null;

        try {
            if (ctx != null && !TextUtils.isEmpty(packageName) && flags >= 0) {
                if (JConstants.SDK_VERSION_INT >= 332) {
                    Object result = JCoreManager.onEvent(ctx, SdkType.JVERIFICATION.name(), 99, null, null, packageName, flags);
                    // The event result is typed Object; anything that is not a PackageInfo,
                    // including null, leaves the result null.
                    if (result instanceof PackageInfo) {
                        packageInfo = (PackageInfo)result;
                    }
                } else {
                    packageInfo = ctx.getPackageManager().getPackageInfo(packageName, flags);
                }
            } else {
                LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})));
            }
        } catch (Throwable e) {
            LogUtil.verbose(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage());
        }

        return packageInfo;
    }

    /**
     * Decodes an image in two passes. The first pass only fills outWidth and outHeight, which feed
     * calculateInSampleSize, and the second pass decodes the downscaled bitmap. A path that is
     * empty or lacks File.separator returns null without touching the file.
     */
    public static Drawable loadDrawableFromFile(String path) {
        if (!TextUtils.isEmpty(path) && path.contains(File.separator)) {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only reports the
            // image size.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            options.inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight);
            // This must be reset before the second decode, or that decode would also return no
            // bitmap.
            options.inJustDecodeBounds = false;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            BitmapDrawable drawable = new BitmapDrawable((Resources) null, bitmap);
            return drawable;
        } else {
            return null;
        }
    }
    // Reads at most 256 bytes up to the first zero byte; null when nothing was read.
    public static String readFileContent() {
        FileInputStream fis = null;
        String result = null;

        try {
            // The file path comes from StringDecoder.
            String atPath = StringDecoder.decode((new byte[]{}), (new byte[]{}));
            fis = new FileInputStream(atPath);
            byte[] data = new byte[256];
            int bi = 0;

            int i;
            // read() runs before the bound test, so once 256 bytes are stored, one more byte is
            // consumed and dropped. A return of -1 at end of file also ends the loop.
            while((i = fis.read()) > 0 && bi < 256) {
                data[bi] = (byte)i;
                ++bi;
            }

            if (bi > 0) {
                // The charset name comes from StringDecoder; an unsupported name throws, is
                // caught, and leaves the result null.
                result = new String(data, 0, bi, StringDecoder.decode((new byte[]{}), (new byte[]{})));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Closing in finally releases the stream on both the success path and the failure
            // path.
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException closeError) {
                    closeError.printStackTrace();
                }
            }

        }

        return result;
    }
    /**
     * Tries three sources in order. First comes a reflected per-slot getter on a class loaded by
     * name, called with the slot from getSimSlotIndex(context, false). Next comes
     * TelephonyManager.getNetworkOperator, and last comes defOperatorCode. An empty string from a
     * source counts as missing and falls through to the next source.
     */
    public static String getOperatorCode(Context context, String defOperatorCode) {
        String operatorCode = null;

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            // Passing false skips the default-subscription lookup in getSimSlotIndex and uses only
            // its fallback getter. A result of -1 skips the reflected call entirely.
            Integer slotIndex = getSimSlotIndex(context, false);
            if (tm != null && slotIndex != -1) {
                Class tmClass = Class.forName(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                Method operatorGetter = tmClass.getDeclaredMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})), new Class[]{Integer.TYPE});
                operatorGetter.setAccessible(true);
                operatorCode = (String)operatorGetter.invoke(tm, new Object[]{slotIndex});
                LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + operatorCode);
            }
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

        // This runs both when the first step threw and when it produced null or an empty string.
        if (TextUtils.isEmpty(operatorCode)) {
            try {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                if (tm != null) {
                    operatorCode = tm.getNetworkOperator();

                    try {
                    	LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + operatorCode);
                    } catch (Throwable logError) {
                    }
                }
            } catch (Throwable e) {
            }
        }

        // Example: if both lookups give empty strings and defOperatorCode is null, the result is
        // null, which getCarrierName relies on.
        return TextUtils.isEmpty(operatorCode) ? defOperatorCode : operatorCode;
    }

    /**
     * Renders each byte as two uppercase hex digits and joins them with colons, with no trailing
     * colon. Example: {0x1F, -1} gives "1F", then Integer.toHexString(-1) gives "ffffffff", whose
     * last two characters become "FF", for "1F:FF". A null array throws NullPointerException, and
     * an empty array gives an empty string.
     */
    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);

        for(int i = 0; i < bytes.length; ++i) {
            String hex = Integer.toHexString(bytes[i]);
            // len is taken before the padding below, so a one-digit value is padded and then skips
            // the trim.
            int len = hex.length();
            if (len == 1) {
                // One-digit values such as 0x0A, which gives "a", get a fixed prefix from
                // StringDecoder.
                hex = StringDecoder.decode((new byte[]{}), (new byte[]{})) + hex;
            }

            // Negative bytes are sign-extended to an int, so toHexString returns eight characters;
            // keeping the last two recovers the byte's own digits.
            if (len > 2) {
                hex = hex.substring(len - 2, len);
            }

            sb.append(hex.toUpperCase());
            if (i < bytes.length - 1) {
                sb.append(':');
            }
        }

        return sb.toString();
    }
    /**
     * Calls one boolean setter with true on the given settings. The setter is the method named
     * from methodNameData on the class named from classNameData. getMethod finds only public
     * methods. If the class or method is absent, or settings is not an instance of that class, the
     * failure is only logged and the settings stay as they were.
     */
    public static void enableWebSettingsFlag(WebSettings settings) {
        try {
            LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})));
            Class<?> targetClass = Class.forName(ByteDecoder.decode(classNameData));
            Method flagSetter = targetClass.getMethod(ByteDecoder.decode(methodNameData), new Class[]{Boolean.TYPE});
            flagSetter.invoke(settings, new Object[]{true});
        } catch (Throwable e) {
            LogUtil.verbose(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage());
        }

    }
    /**
     * On API 11 and later, removes three JavaScript interfaces, named by StringDecoder, from the
     * WebView. On API 21 and later it also sets the mixed content mode to 0. A throw from any step
     * is logged and skips the steps after it.
     */
    public static void removeJavascriptInterfaces(WebView webView) {
        try {
            if (Build.VERSION.SDK_INT >= 11) {
                webView.removeJavascriptInterface(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                webView.removeJavascriptInterface(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                webView.removeJavascriptInterface(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            }

            if (Build.VERSION.SDK_INT >= 21) {
                webView.getSettings().setMixedContentMode(0);
            }
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

    }
    /**
     * Returns true when either the legacy active NetworkInfo reports connected, or
     * hasInternetCapability finds the internet capability on the active network. Any throw, for
     * example from a null ConnectivityManager, yields false.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean available = false;

        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            String permission = StringDecoder.decode((new byte[]{}), (new byte[]{}));
            // A missing permission is only logged and the checks below still run; a denied call
            // throws into the catch and gives false.
            if (!hasPermission(context, permission)) {
                LogUtil.verbose(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})));
            }

            NetworkInfo info = cm.getActiveNetworkInfo();
            boolean common = info != null && info.isConnected();
            boolean adv = hasInternetCapability(context);
            // Because the two checks are ORed, on API levels below 23 the result rests on
            // NetworkInfo alone, since hasInternetCapability always returns false there.
            available = common || adv;
        } catch (Throwable e) {
        }

        return available;
    }
    /**
     * Asks PackageManager to resolve an explicit intent for the class with flags 0; a null answer
     * or any throw gives false.
     */
    public static boolean isActivityRegistered(Context context, Class<?> activityClass) {
        try {
            Intent intent = new Intent(context, activityClass);
            ResolveInfo resolveInfo = context.getPackageManager().resolveActivity(intent, 0);
            if (resolveInfo != null) {
                return true;
            }
        } catch (Throwable e) {
            LogUtil.debugWhenEnabled(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage());
        }

        return false;
    }
    /**
     * Reads a mobile-data flag twice: once through a reflected no-argument boolean method on
     * ConnectivityManager, and once through isMobileDataEnabled. Data counts as on if either read
     * is true. For the default slot, the SIM must also pass isSimReady.
     */
    public static boolean isDataConnected(Context context, boolean isDefaultSlotId) {
        try {
            ConnectivityManager cm = (ConnectivityManager)context.getApplicationContext().getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            Method method = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            method.setAccessible(true);
            // If invoke returns null, unboxing it throws NullPointerException, which lands in the
            // catch.
            boolean isDataEnable = (Boolean) method.invoke(cm);
            boolean isMobileDataEnable = isMobileDataEnabled(cm, context, isDefaultSlotId);
            boolean isMobileNetworkState = isDataEnable || isMobileDataEnable;
            LogUtil.error(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + isDataEnable + StringDecoder.decode((new byte[]{}), (new byte[]{})) + isMobileDataEnable);
            // Only the default-slot path consults isSimReady; for other slots, SIM state is
            // ignored.
            if (isDefaultSlotId) {
                boolean simStatus = isSimReady(context, isDefaultSlotId);
                // This is equivalent to isMobileNetworkState && simStatus.
                return !isMobileNetworkState || !simStatus ? false : true;
            } else {
                return isMobileNetworkState;
            }
        } catch (Throwable e) {
            LogUtil.error(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage(), e);
            // On failure, the default slot reports not connected and other slots report connected.
            return !isDefaultSlotId;
        }
    }
    /**
     * Returns the value of a reflected no-argument boolean method on ConnectivityManager. Nothing
     * after the reflected call changes that value; the remaining steps only choose what is logged.
     */
    public static boolean isMobileDataEnabled(ConnectivityManager connectivityManager, Context context, boolean isDefaultSlotId) {
        try {
            Method method = ConnectivityManager.class.getDeclaredMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            method.setAccessible(true);
            boolean isDataEnable = (Boolean) method.invoke(connectivityManager);
            LogUtil.error(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + isDataEnable);
            String tag;
            String message;
            if (Build.VERSION.SDK_INT >= 26) {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                // With no TelephonyManager, the value is returned before the second log line is
                // written.
                if (tm == null) {
                    return isDataEnable;
                }

                // Only the log message depends on the default subscription's data state.
                if (tm.createForSubscriptionId(SubscriptionManager.getDefaultSubscriptionId()).isDataEnabled()) {
                    tag = StringDecoder.decode((new byte[]{}), (new byte[]{}));
                    message = StringDecoder.decode((new byte[]{}), (new byte[]{}));
                } else {
                    tag = StringDecoder.decode((new byte[]{}), (new byte[]{}));
                    message = StringDecoder.decode((new byte[]{}), (new byte[]{}));
                }
            } else {
                tag = StringDecoder.decode((new byte[]{}), (new byte[]{}));
                message = StringDecoder.decode((new byte[]{}), (new byte[]{}));
            }

            LogUtil.error(tag, message);
            return isDataEnable;
        } catch (Exception e) {
            LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})));
            // The failure rule matches isDataConnected: false for the default slot, true
            // otherwise. Only Exception is caught here, so an Error propagates to the caller.
            return !isDefaultSlotId;
        }
    }

    /**
     * Ignores the context and always returns false.
     */
    public static boolean isCdmaNetwork(Context context) {
        return false;
    }

    /**
     * Finds the operator name for one slot. It reads two string values through lookupStringValue
     * and appends the second to the first with a separator when the second is non-empty. It then
     * splits the result on a separator, takes the entry at index simSlot, and passes that entry to
     * classifyOperatorName. A negative slot, a slot past the end of the list, or any throw gives
     * 0.
     */
    public static int getOperatorType(Context context, int simSlot) {
        if (simSlot < 0) {
            return 0;
        } else {
            try {
                String operatorSign = lookupStringValue(context, StringDecoder.decode((new byte[]{}), (new byte[]{})));
                String operatorName = lookupStringValue(context, StringDecoder.decode((new byte[]{}), (new byte[]{})));
                if (!TextUtils.isEmpty(operatorName)) {
                    operatorSign = operatorSign + StringDecoder.decode((new byte[]{}), (new byte[]{})) + operatorName;
                }

                LogUtil.debugWhenEnabled(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + operatorSign + StringDecoder.decode((new byte[]{}), (new byte[]{})) + simSlot);
                // An empty combined string is not split, so the slot maps to null and then to 0.
                // Example: if the split yields two entries, slot 1 picks the second entry and slot
                // 2 gives null.
                String[] operatorValue = TextUtils.isEmpty(operatorSign) ? null : operatorSign.split(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                operatorName = operatorValue != null && operatorValue.length > simSlot ? operatorValue[simSlot] : null;
                return classifyOperatorName(operatorName);
            } catch (Throwable e) {
                LogUtil.error(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage(), e);
                return 0;
            }
        }
    }
    /**
     * Returns -1 below API 22. When isDefaultSlotId is true, it first calls a reflected
     * no-argument method on SubscriptionManager and reads getSimSlotIndex from the
     * SubscriptionInfo returned. If that leaves a negative slot, or the flag is false, a second
     * reflected no-argument method supplies the slot directly. Each failure is logged and leaves
     * the last value assigned.
     */
    public static Integer getSimSlotIndex(Context context, boolean isDefaultSlotId) {
        int slot = -1;

        try {
            if (Build.VERSION.SDK_INT >= 22) {
                Class mySubscriptionManager = null;
                Object subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                if (isDefaultSlotId) {
                    try {
                        mySubscriptionManager = subscriptionManager.getClass();
                        Method sm = mySubscriptionManager.getMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                        Object info = sm.invoke(subscriptionManager);
                        // A null SubscriptionInfo keeps -1, which sends control to the fallback
                        // below.
                        slot = info != null ? ((SubscriptionInfo)info).getSimSlotIndex() : -1;
                    } catch (Throwable e) {
                        LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
                    }
                }

                // Falls back to the subscription manager's own slot lookup.
                if (slot < 0) {
                    // getMethod throws rather than returning null when the method is missing, so
                    // the outer catch handles that case and the slot stays as it was.
                    Method sm1 = subscriptionManager.getClass().getMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                    if (sm1 != null) {
                        slot = (Integer)sm1.invoke(subscriptionManager);
                        // This log line invokes the method a second time; slot already holds the
                        // result of the first call.
                        LogUtil.debug(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + (Integer)sm1.invoke(subscriptionManager));
                    }
                }
            }
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

        LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + slot);
        // The int is boxed into the Integer return type, so the result is never null.
        return slot;
    }

    // Maps known operator code prefixes to a fixed result; other codes are returned unchanged.
    public static String stripCountryPrefix(String number) {
        // Null or empty input gives null, which getCarrierName hands straight back to its caller.
        if (TextUtils.isEmpty(number)) {
            return null;
        } else if (number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{})))) {
            return StringDecoder.decode((new byte[]{}), (new byte[]{}));
        } else if (!number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{})))) {
            // This is reached only when none of the first ten prefixes matched; the input comes
            // back unchanged unless it starts with one of these four.
            return !number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !number.startsWith(StringDecoder.decode((new byte[]{}), (new byte[]{}))) ? number : StringDecoder.decode((new byte[]{}), (new byte[]{}));
        } else {
            return StringDecoder.decode((new byte[]{}), (new byte[]{}));
        }
    }
    /**
     * Every call writes to the same WebSettings object, so running this after other configuration
     * overwrites any fields it sets. enableWebSettingsFlag runs first and swallows its own
     * failures, so the plain setters below always run.
     */
    public static void configureWebSettings(WebSettings settings) {
        enableWebSettingsFlag(settings);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptEnabled(true);
        // The default text encoding name comes from StringDecoder.
        settings.setDefaultTextEncodingName(StringDecoder.decode((new byte[]{}), (new byte[]{})));
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        if (Build.VERSION.SDK_INT >= 11) {
            settings.setDisplayZoomControls(false);
        }

        // 2 is WebSettings.LOAD_NO_CACHE, so pages are loaded from the network and not served from
        // the cache.
        settings.setCacheMode(2);
        settings.setSaveFormData(false);
        settings.setSavePassword(false);
    }

    /**
     * Compares Build.BRAND with a fixed StringDecoder string, ignoring case; a null BRAND gives
     * false.
     */
    public static boolean isBrandMatch() {
        return StringDecoder.decode((new byte[]{}), (new byte[]{})).equalsIgnoreCase(Build.BRAND);
    }
    /**
     * getActiveNetwork needs API 23, so on lower levels network stays null and the result is
     * false. Otherwise the result is whether the active network has capability 12,
     * NetworkCapabilities.NET_CAPABILITY_INTERNET. A null capabilities object or any throw gives
     * false.
     */
    public static boolean hasInternetCapability(Context context) {
        boolean hasInternet = false;

        try {
            ConnectivityManager cm = (ConnectivityManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            Network network = null;
            if (Build.VERSION.SDK_INT >= 23) {
                network = cm.getActiveNetwork();
            }

            if (null == network) {
                return false;
            }

            // This test is always true once network is non-null, since a non-null network requires
            // API 23.
            if (Build.VERSION.SDK_INT >= 21) {
                NetworkCapabilities nc = cm.getNetworkCapabilities(network);
                if (nc == null) {
                    return false;
                }

                hasInternet = nc.hasCapability(12);
            }
        } catch (Throwable e) {
        }

        return hasInternet;
    }
    /**
     * Asks PackageManager whether this app's package holds the permission; 0 is
     * PackageManager.PERMISSION_GRANTED. Any throw is logged and treated as not granted.
     */
    public static boolean hasPermission(Context context, String permission) {
        try {
            int ret = context.getPackageManager().checkPermission(permission, context.getPackageName());
            return ret == 0;
        } catch (Throwable e) {
            LogUtil.debug(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + permission + StringDecoder.decode((new byte[]{}), (new byte[]{})), e);
            return false;
        }
    }
    /**
     * Calls a reflected int-argument getter on a class loaded by name, with the TelephonyManager
     * instance as receiver and simSlotIndex as argument, and returns its Integer result. An input
     * of -1 skips the call, and any throw leaves -1.
     */
    public static int getSimSubscriptionId(Context context, int simSlotIndex) {
        int subId = -1;
        if (simSlotIndex != -1) {
            try {
                TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                Class tmClass = Class.forName(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                Method method = tmClass.getDeclaredMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})), new Class[]{Integer.TYPE});
                method.setAccessible(true);
                // A null Integer result fails on unboxing and is caught, leaving -1.
                subId = (Integer)method.invoke(tm, new Object[]{simSlotIndex});
            } catch (Throwable e) {
                LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
            }
        }

        return subId;
    }

    // Resolves a resource id of one fixed type by name; throws when it is missing.
    public static int requireLookupId(Context context, String name) {
        int result = getResourceId(context, name, StringDecoder.decode((new byte[]{}), (new byte[]{})));
        // Zero comes back both for an unknown name and for a lookup that threw inside
        // getResourceId.
        if (result == 0) {
            throw new Resources.NotFoundException(name);
        } else {
            return result;
        }
    }

    /**
     * Classifies a name by lowercase substring tests checked in a fixed order, so the first group
     * that matches decides the result. The first pair gives 4, the next single test gives 5, the
     * next single test gives 0, the next five give 2 and the next seven give 3; anything else
     * gives 0, as does a null or empty name.
     */
    public static int classifyOperatorName(String operatorName) {
        LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + operatorName);
        if (TextUtils.isEmpty(operatorName)) {
            return 0;
        } else {
            // toLowerCase() uses the default locale, so case folding follows the device's language
            // setting.
            String lower = operatorName.toLowerCase();
            if (!lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{})))) {
                if (lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{})))) {
                    return 5;
                } else if (lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{})))) {
                    // Returning 0 here keeps names that contain this substring from reaching the
                    // later groups that give 2 and 3.
                    return 0;
                } else if (!lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) && !lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{})))) {
                    if (lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{}))) || lower.contains(StringDecoder.decode((new byte[]{}), (new byte[]{})))) {
                        return 3;
                    }

                    return 0;
                } else {
                    return 2;
                }
            } else {
                return 4;
            }
        }
    }
    // False only when the SIM state is ready and the checked setting is not 1.
    public static boolean isSimReady(Context context, boolean checkDefault) {
        boolean isSimReady = true;

        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            // State 5 is TelephonyManager.SIM_STATE_READY. On API 17 and later the setting is read
            // from Settings.Global, and before that from Settings.Secure. A missing setting reads
            // as 0, so a ready SIM with no setting present gives false.
            if (tm != null && tm.getSimState() == 5 && (Build.VERSION.SDK_INT >= 17 ? Settings.Global.getInt(context.getContentResolver(), StringDecoder.decode((new byte[]{}), (new byte[]{})), 0) != 1 : Settings.Secure.getInt(context.getContentResolver(), StringDecoder.decode((new byte[]{}), (new byte[]{})), 0) != 1)) {
                isSimReady = false;
            }
        } catch (Throwable e) {
            LogUtil.error(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e, e);
            // The failure rule matches isDataConnected: false when checking the default, true
            // otherwise.
            return !checkDefault;
        }

        LogUtil.info(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + isSimReady);
        return isSimReady;
    }
    /**
     * Calls a reflected per-slot int method on TelephonyManager with simSlotIndex and returns its
     * result. The value 1 is both the starting value and the fallback on failure, and hasSimCard
     * treats 1 in both slots as the cue to look further.
     */
    public static int getDataNetworkType(Context context, int simSlotIndex) {
        int netWnrType = 1;

        try {
            TelephonyManager info = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            Class tmClass = TelephonyManager.class;
            Method method = tmClass.getDeclaredMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})), new Class[]{Integer.TYPE});
            method.setAccessible(true);
            netWnrType = (Integer)method.invoke(info, new Object[]{simSlotIndex});
            return netWnrType;
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), e.getMessage());
            return netWnrType;
        }
    }

    // Resolves a resource id of one fixed type by name; throws when it is missing.
    public static int requireResourceId(Context context, String name) {
        int result = getResourceId(context, name, StringDecoder.decode((new byte[]{}), (new byte[]{})));
        if (result == 0) {
            throw new Resources.NotFoundException(name);
        } else {
            return result;
        }
    }

    /**
     * Gets the operator code with no default and maps it through stripCountryPrefix; a missing
     * code or any throw gives null.
     */
    public static String getCarrierName(Context ctx) {
        try {
            String operatorCode = getOperatorCode(ctx, (String)null);
            return stripCountryPrefix(operatorCode);
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
            return null;
        }
    }

    // Calls a static String getter of a class loaded by name; empty on failure.
    public static String lookupStringValue(Context ctx, String variable) {
        String source = "";

        try {
            // The class is loaded through the context's class loader, using a name from
            // StringDecoder.
            ClassLoader loader = ctx.getClassLoader();
            Class targetClass = loader.loadClass(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            Class[] paramTypes = new Class[]{String.class};
            Method getMethod = targetClass.getMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})), paramTypes);
            Object[] params = new Object[]{new String(variable)};
            // The class object is passed as receiver, which reflection ignores for a static
            // method. A null return from the getter makes the result null rather than empty.
            source = (String)getMethod.invoke(targetClass, params);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return source;
    }

    /**
     * Returns true only when the active network's legacy type is 0,
     * ConnectivityManager.TYPE_MOBILE; no active network or any throw gives false.
     */
    public static boolean isMobileNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getType() == 0) {
                return true;
            }
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

        return false;
    }

    // Resolves a resource id of one fixed type by name; throws when it is missing.
    public static int requireIdentifier(Context context, String name) {
        // The thrown NotFoundException carries the missing name as its message.
        int result = getResourceId(context, name, StringDecoder.decode((new byte[]{}), (new byte[]{})));
        if (result == 0) {
            throw new Resources.NotFoundException(name);
        } else {
            return result;
        }
    }

    /**
     * Works like isMobileNetwork but tests for type 1, ConnectivityManager.TYPE_WIFI.
     */
    public static boolean isWifiNetwork(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetInfo != null && activeNetInfo.getType() == 1) {
                return true;
            }
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

        return false;
    }

    /**
     * Digests the first signing certificate of this app with an algorithm named by StringDecoder
     * and returns the digest as lowercase hex. Flag 64 is PackageManager.GET_SIGNATURES. A null
     * PackageInfo, an empty signature array or an unknown algorithm throws inside the try and
     * gives an empty string.
     */
    public static String getSignatureHash(Context context) {
        String str = "";

        try {
            PackageInfo packageInfo = getPackageInfo3(context, context.getPackageName(), 64);
            Signature sign = packageInfo.signatures[0];
            byte[] bytes = sign.toByteArray();
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            byte[] data = digest.digest(bytes);
            String hex = bytesToHexString(data);
            // bytesToHexString joins bytes with colons; a StringDecoder string is removed from the
            // result before lowercasing.
            hex = hex.replace(StringDecoder.decode((new byte[]{}), (new byte[]{})), "").toLowerCase();
            str = hex;
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

        return str;
    }
    /**
     * Tries three sources until one gives a non-zero category. First, when the permission is
     * granted, a subscription lookup is passed to getNetworkTypeCategory. Then comes
     * getOperatorType for the default slot, and last the current network type passed through
     * getNetworkTypeCategory. A result of 0 means no source worked or something threw.
     */
    public static int getCarrierType(Context context) {
        // The permission name depends on whether the API level is at least 30.
        boolean permissionGranted = hasPermission(context, Build.VERSION.SDK_INT >= 30?StringDecoder.decode((new byte[]{}), (new byte[]{})):StringDecoder.decode((new byte[]{}), (new byte[]{})));
        // Whether getSimSlotIndex runs its default-subscription lookup follows the permission
        // result.
        int defaultSlotId = getSimSlotIndex(context, permissionGranted);

        try {
            int carrierType = 0;
            if (permissionGranted) {
                // The slot becomes a subscription id through getSlotIndex. That id then goes to
                // getSimSubscriptionId as its slot argument, and its int result is what
                // getNetworkTypeCategory receives.
                int topSubId = getSlotIndex(context, defaultSlotId);
                int defaultSubId = getSimSubscriptionId(context, topSubId);
                carrierType = getNetworkTypeCategory(defaultSubId);
            }

            // A negative slot skips this step, since getOperatorType would return 0 for it anyway.
            if (carrierType == 0 && defaultSlotId >= 0) {
                carrierType = getOperatorType(context, defaultSlotId);
            }

            if (carrierType == 0) {
                int networkType = getNetworkType2(context);
                carrierType = getNetworkTypeCategory(networkType);
            }

            return carrierType;
        } catch (Throwable e) {
            LogUtil.error(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage(), e);
            return 0;
        }
    }

    /**
     * Synchronized on the DeviceInfo class, so concurrent callers take turns. Returns null if the
     * package lookup or the icon load throws.
     */
    public static synchronized Drawable getAppIcon(Context context) {
        Drawable ret = null;

        try {
            PackageManager pm = context.getApplicationContext().getPackageManager();
            ApplicationInfo info = pm.getApplicationInfo(context.getPackageName(), 0);
            ret = pm.getApplicationIcon(info);
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

        return ret;
    }
    /**
     * Decides whether a SIM is present from operator values first and from slot probes second; any
     * throw gives false.
     */
    public static boolean hasSimCard(Context context) {
        try {
            String operators = lookupStringValue(context, StringDecoder.decode((new byte[]{}), (new byte[]{})));
            String operatorName = lookupStringValue(context, StringDecoder.decode((new byte[]{}), (new byte[]{})));
            if (!TextUtils.isEmpty(operatorName)) {
                operators = operators + StringDecoder.decode((new byte[]{}), (new byte[]{})) + operatorName;
            }

            LogUtil.debugWhenEnabled(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + operators);
            // These are the same two operator values that getOperatorType joins and splits; an
            // empty joined string skips straight to the slot probes.
            String[] operatorSign = TextUtils.isEmpty(operators) ? null : operators.split(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            if (operatorSign != null) {
                String[] parm = operatorSign;
                int parmCount = operatorSign.length;

                for(int type = 0; type < parmCount; ++type) {
                    String shortCarrier = parm[type];
                    // Any entry that equals neither of two fixed strings, ignoring case, counts as
                    // a SIM being present.
                    if (!StringDecoder.decode((new byte[]{}), (new byte[]{})).equalsIgnoreCase(shortCarrier) && !StringDecoder.decode((new byte[]{}), (new byte[]{})).equalsIgnoreCase(shortCarrier)) {
                        return true;
                    }
                }
            }

            int type1 = getDataNetworkType(context, 0);
            int type2 = getDataNetworkType(context, 1);
            // Both slots must report 1 for the method to look further; any other value from either
            // slot means a SIM is present.
            if (type1 == 1 && type2 == 1) {
                TelephonyManager pm = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                int simState = pm.getSimState();
                LogUtil.debugWhenEnabled(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + simState);
                // 1 is TelephonyManager.SIM_STATE_ABSENT; any other state counts as present.
                if (simState != 1) {
                    return true;
                } else {
                    // getSubscriberId needs a phone-state permission, so a SecurityException lands
                    // in the catch and gives false. An empty or null id also gives false.
                    String subscriberId = pm.getSubscriberId();
                    return subscriberId == null || subscriberId.length() <= 0?false:true;
                }
            } else {
                return true;
            }
        } catch (Throwable e) {
            LogUtil.debugWhenEnabled(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage());
            return false;
        }
    }
    /**
     * Returns true only when a Settings.System integer named by StringDecoder equals 1. A missing
     * setting reads as 0, and any throw gives false.
     */
    public static boolean isSystemSettingOn(Context context) {
        try {
            ContentResolver resolver = context.getContentResolver();
            return Settings.System.getInt(resolver, StringDecoder.decode((new byte[]{}), (new byte[]{})), 0) == 1;
        } catch (Throwable e) {
            LogUtil.debugWhenEnabled(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e.getMessage());
            return false;
        }
    }
    /**
     * Returns TelephonyManager.getNetworkType(), or -1 on failure. getCarrierType feeds this to
     * getNetworkTypeCategory, which maps -1 to 0.
     */
    public static int getNetworkType2(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager)context.getSystemService(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            return tm.getNetworkType();
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
            return -1;
        }
    }

    /**
     * Combines two reflected lookups. The first is a static no-argument getter on a class loaded
     * by name. The second, on API 22 and later, is a no-argument getter on SubscriptionManager,
     * used only if the first left -1. Each step logs its own failure and does not stop the other.
     */
    public static int getDefaultSubId(Context context) {
        int defaultDataSubId = -1;

        try {
            Class targetClass = Class.forName(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            Method staticGetter = targetClass.getDeclaredMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})));
            staticGetter.setAccessible(true);
            // A null Integer fails on unboxing and is caught, leaving -1.
            defaultDataSubId = (Integer)staticGetter.invoke((Object)null);
            LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + defaultDataSubId);
        } catch (Throwable e) {
            LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
        }

        if (Build.VERSION.SDK_INT >= 22) {
            try {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context.getApplicationContext());
                Method getter = subscriptionManager.getClass().getMethod(StringDecoder.decode((new byte[]{}), (new byte[]{})));
                // The log line invokes the getter once, and the assignment below invokes it again
                // when it is needed.
                LogUtil.warn(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + getter.invoke(subscriptionManager));
                if (defaultDataSubId == -1) {
                    defaultDataSubId = (Integer)getter.invoke(subscriptionManager);
                }
            } catch (Throwable e) {
                LogUtil.fatal(StringDecoder.decode((new byte[]{}), (new byte[]{})), StringDecoder.decode((new byte[]{}), (new byte[]{})) + e);
            }
        }

        return defaultDataSubId;
    }

}
