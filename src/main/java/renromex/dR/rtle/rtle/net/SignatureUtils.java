/*
 * Returns the bytes of the first signing certificate of the running app. Any other package name,
 * or a failed lookup, gives null.
 */
package renromex.dR.rtle.rtle.net;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignatureUtils {

    // Only returns the signature when the requested package is this app itself
    @SuppressLint("PackageManagerGetSignatures")
    public static byte[] getSignatureBytes(Context context, String packageName) {
        PackageManager pm = context.getPackageManager();
        // The first check ignores case, but the later equals does not. For example, "Com.Example"
        // passes here when the app is "com.example", yet still gets null.
        if (!context.getPackageName().equalsIgnoreCase(packageName)) {
            return null;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (null == packageInfo) {
            return null;
        }
        if (packageInfo.packageName.equals(packageName)) {
            // Only signatures[0] is returned. Any further signers are ignored.
            return packageInfo.signatures[0].toByteArray();
        }
        return null;
    }
}
