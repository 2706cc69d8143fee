/*
 * Resolves a device identifier string by trying several sources in turn, and returns the caller's
 * default when none of them yields a non-empty value. resolveDeviceId picks a path by API level.
 * On level 22 and up, getDeviceIdBySdk uses DeviceInfo.isBrandMatch to choose between a
 * provider-first chain and a system-first chain. Each source takes the default as its second
 * argument and hands it back when it finds nothing, so the chains detect an empty result by
 * comparing with equals against that default. The provider source queries a content provider by
 * SIM slot index, and the system source turns DeviceInfo.getSlotIndex into a decimal string.
 */
package cn.jiguang.verifysdk.util2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceIdProvider {

    @Deprecated
    public static String getDeviceId(Context context) {
        // The decoded string is passed as the default, so callers get exactly that value when no
        // source produces an identifier.
        return resolveDeviceId(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Returns the chain's result unless it is null or empty, in which case str itself is returned;
     * the result is logged before this check.
     */
    public static String resolveDeviceId(Context context, final String str) {
        String string;
        if (Build.VERSION.SDK_INT >= 22) {
            string = getDeviceIdBySdk(context, str);
        } else {
            string = getDeviceIdLegacy(context, str);
        }
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + string);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }
        return str;
    }

    /**
     * Queries only when DeviceInfo reports a slot index that is neither null nor -1, and passes
     * that index as the single selection argument.
     */
    public static String queryDeviceIdFromProvider(Context context, String defValue) {
        String string = null;
        Cursor query = null;
        Integer simSlotIndex = DeviceInfo.getSimSlotIndex(context, false);
        try {
            boolean hasIndex = simSlotIndex != null;
            if (hasIndex && -1 != simSlotIndex) {
                query = context.getContentResolver().query(Uri.parse(StringDecoder.decode(new byte[]{}, new byte[]{})), new String[0], StringDecoder.decode(new byte[]{}, new byte[]{}), new String[]{String.valueOf(simSlotIndex)}, null);
                if (query != null) {
                    // When the cursor has several rows, each row overwrites string, so the value
                    // from the last row is returned.
                    while (query.moveToNext()) {
                        string = query.getString(query.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{})));
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + string + StringDecoder.decode(new byte[]{}, new byte[]{}) + simSlotIndex);
                    }
                }
            }
            if (query != null) {
                query.close();
            }
            if (TextUtils.isEmpty(string)) {
                return defValue;
            }
            return string;
        } catch (Throwable th) {
            // The cursor is closed on this path too, so a query failure does not leak it.
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            if (query != null) {
                query.close();
            }
            // A failure after some rows were read still returns the value read so far rather than
            // defValue.
            return TextUtils.isEmpty(string) ? defValue : string;
        }
    }

    public static String fallbackDeviceId(Context context, String defValue) {
        String str = null;
        return !TextUtils.isEmpty(str) ? str : defValue;
    }

    /**
     * The brand check only decides the order of the sources; both chains can reach the provider
     * and system sources.
     */
    public static String getDeviceIdBySdk(Context context, String defValue) {
        if (DeviceInfo.isBrandMatch()) {
            return getDeviceIdProviderFirst(context, defValue);
        }
        return getDeviceIdSystemFirst(context, defValue);
    }

    public static String getDeviceIdProviderFirst(Context context, String defValue) {
        String deviceIdFromProvider = getDeviceIdFromProvider(context, defValue);
        // A result equal to defValue counts as "not found", so a real identifier that happens to
        // equal defValue also falls through to the next source.
        if (deviceIdFromProvider == null || deviceIdFromProvider.equals(defValue)) {
            String fallbackDeviceId = fallbackDeviceId(context, defValue);
            if (fallbackDeviceId == null || fallbackDeviceId.equals(defValue)) {
                return getDeviceIdFromSystem(context, defValue);
            }
            return fallbackDeviceId;
        }
        return deviceIdFromProvider;
    }

    public static String getDeviceIdSystemFirst(Context context, String defValue) {
        String deviceIdFromSystem = getDeviceIdFromSystem(context, defValue);
        if (deviceIdFromSystem == null || deviceIdFromSystem.equals(defValue)) {
            String deviceIdFromProvider = getDeviceIdFromProvider(context, defValue);
            if (deviceIdFromProvider == null || deviceIdFromProvider.equals(defValue)) {
                return fallbackDeviceId(context, defValue);
            }
            return deviceIdFromProvider;
        }
        return deviceIdFromSystem;
    }

    public static String getDeviceIdFromProvider(Context context, String defValue) {
        return queryDeviceIdFromProvider(context, defValue);
    }

    /**
     * Precondition: getSimSlotIndex must not return null here, since unboxing it with intValue
     * would throw NullPointerException.
     */
    public static String getDeviceIdFromSystem(Context context, String defValue) {
        int i = -1;
        Integer simSlotIndex = DeviceInfo.getSimSlotIndex(context, false);
        int slotIndex = DeviceInfo.getSlotIndex(context, simSlotIndex.intValue());
        if (slotIndex >= 0) {
            i = slotIndex;
        }
        // A slot index of 1 yields "1", while any negative index yields defValue; i only changes
        // from -1 in the non-negative case, which is the only case where it is used.
        return slotIndex < 0 ? defValue : String.valueOf(i);
    }

    public static String getDeviceIdLegacy(Context context, String defValue) {
        return !TextUtils.isEmpty(null) ? null : defValue;
    }
}
