/*
 * Builds a device description from the Android OS release, the default locale, the device model
 * and the build ID, joined with decoded string pieces. Any character outside printable ASCII is
 * then removed, and the result is cached in a static field so later calls return the same string.
 */
package sdk.client.core.main.util;

import android.os.Build;

import java.util.Locale;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceFingerprint {
    /**
     * Null until the first getFingerprint call. It is public and not final, so setting it back to
     * null makes the next call rebuild the string.
     */
    public static String cachedFingerprint;

    /**
     * Synchronized, so concurrent first calls build and store the string only once.
     */
    public static synchronized String getFingerprint() {
        if (cachedFingerprint != null) {
            return cachedFingerprint;
        } else {
            StringBuilder sb = new StringBuilder(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(Build.VERSION.RELEASE.length() > 0 ? Build.VERSION.RELEASE
                    : StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(Locale.getDefault().toString());
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // An empty model adds nothing, while an empty release above is replaced by a decoded
            // fallback.
            if (Build.MODEL.length() > 0) {
                sb.append(Build.MODEL);
            }
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(Build.ID);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            cachedFingerprint = filterPrintable(sb.toString());
            return cachedFingerprint;
        }
    }

    // keeps only printable ASCII characters
    public static String filterPrintable(String str) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char ch = str.charAt(i);
            // Keeps 0x20 through 0x7E. For example, a tab or 'é' in the model or locale is
            // dropped.
            if (' ' <= ch && ch <= '~') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

}
