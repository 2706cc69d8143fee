/*
 * Reads this app's own package name, version name and display label from the PackageManager.
 * Failed lookups give an empty string or null instead of an exception. getPackageInfo is the
 * shared lookup the other methods build on.
 */
package renromex.dR.rtle.rtle.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import tll.rtle.rtle.support.StringDecoder;

public class PackageInfoUtils {

    public static String getVersionString(Context context) {
        try {
            PackageInfo info = getPackageInfo(context);
            if (info != null) {
                // Joins the package name, a separator from StringDecoder and versionName. A
                // failure anywhere in this chain yields "".
                return getPackageName(context) + StringDecoder.decode(new byte[]{-102}, new byte[]{-68, -8}) + info.versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static String getPackageName(Context context) {
        PackageInfo info = getPackageInfo(context);
        if (info == null) {
            return "";
        }
        return info.packageName;
    }

    public static PackageInfo getPackageInfo(Context context) {
        try {
            // Flag 0 requests no extra data. If the package is not found, the trace is printed and
            // null is returned, which callers turn into "" or null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    // Falls back to the label resource when the package manager gives no label
    public static String getAppLabel(Context context) {
        String applicationName = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo =
                    packageManager.getApplicationInfo(getPackageName(context), 0);
            // getApplicationLabel returns a CharSequence. If it is not a String, the cast throws,
            // and the catch below returns null because applicationName is still unset.
            applicationName = (String) packageManager.getApplicationLabel(applicationInfo);
            if (applicationName != null) {
                return applicationName;
            }
            PackageInfo info = getPackageInfo(context);
            if (info == null) {
                return null;
            }
            // labelRes is the string resource id of the label. getString throws if the id does not
            // resolve, and the catch then returns null.
            int stringId = info.applicationInfo.labelRes;
            applicationName = context.getResources().getString(stringId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return applicationName;
    }
}
