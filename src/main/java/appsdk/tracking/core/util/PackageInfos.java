/*
 * Reads facts about the host app's own package from PackageManager: install and update times,
 * leading bytes of its first signature and its label, plus the device model. getPackageInfoSafe
 * turns any lookup failure into null, and getFirstInstallTime maps that null to 0.
 */
package appsdk.tracking.core.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

public class PackageInfos {
    /**
     * True when firstInstallTime equals lastUpdateTime, that is, the app has not been updated
     * since it was installed. A failed lookup returns false.
     */
    public static boolean isFreshInstall(Context context) {
        try {
            PackageInfo p = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (p.firstInstallTime == p.lastUpdateTime) {
                return true;
            }
            return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Flag 64 is PackageManager.GET_SIGNATURES. The method copies the first 16 bytes of the first
     * signature, and returns null when signatures is null or the lookup fails.
     */
    public static byte[] getSignatureBytes(Context cxt) {
        try {
            byte[] sig = new byte[16];
            Signature[] signs = cxt.getPackageManager().getPackageInfo(cxt.getPackageName(), 64).signatures;
            if (signs != null) {
                System.arraycopy(signs[0].toByteArray(), 0, sig, 0, 16);
                return sig;
            }
        } catch (PackageManager.NameNotFoundException e) {
        }
        return null;
    }

    /**
     * Returns 0 when the package info can't be read, so TimeWindows.isInstalledRecently then
     * returns false.
     */
    public static long getFirstInstallTime(Context context) {
        PackageInfo packageInfo = getPackageInfoSafe(context);
        if (packageInfo != null) {
            return packageInfo.firstInstallTime;
        }
        return 0;
    }

    /**
     * Catches any Exception, not just NameNotFoundException, and returns null for it.
     */
    public static PackageInfo getPackageInfoSafe(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 16384);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * A null from getPackageInfoSafe makes this throw NullPointerException. A labelRes of 0 makes
     * getString throw Resources.NotFoundException.
     */
    public static String getAppLabel(Context cxt) {
        int label = getPackageInfoSafe(cxt).applicationInfo.labelRes;
        return cxt.getResources().getString(label);
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
