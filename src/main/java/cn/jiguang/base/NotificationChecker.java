/*
 * Reports whether the app may post notifications as an int: 1 for enabled, 0 for disabled, -1 when
 * the state could not be read. A restricted process answers 0 without asking the system. API 24
 * and up ask NotificationManager, API 19 to 23 query AppOpsManager by reflection, and older
 * versions answer 1 without checking. An exception on either query path is logged as a warning and
 * gives -1.
 */
package cn.jiguang.base;

import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Build;

import cn.jiguang.bridge.ProcessUtils;
import tll.rtle.rtle.support.StringDecoder;

public class NotificationChecker {

    public static int checkNotificationsEnabled(Context context) {
        // Checked first, so a restricted process never reaches the system services.
        if (ProcessUtils.isRestricted(context)) {
            Logger.warnLocal(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return 0;
        }

        if (Build.VERSION.SDK_INT >= 24) {
            try {
                NotificationManager notificationManager = (NotificationManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A missing service gives -1, not 0, so callers can tell unknown from disabled.
                if (notificationManager == null) {
                    return -1;
                }

                boolean isEnabled = notificationManager.areNotificationsEnabled();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + isEnabled);
                return isEnabled ? 1 : 0;
            } catch (Throwable th) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
                return -1;
            }
        }

        if (Build.VERSION.SDK_INT >= 19) {
            try {
                AppOpsManager appOpsManager = (AppOpsManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                ApplicationInfo applicationInfo = context.getApplicationInfo();
                String packageName = context.getApplicationContext().getPackageName();
                int i = applicationInfo.uid;
                // queries the app-op mode through reflection; a mode of 0 means allowed
                Class<?> cls = Class.forName(AppOpsManager.class.getName());
                // Looks up a method taking (int, int, String) and calls it with an op code read
                // from a static int field of AppOpsManager, the app's uid and its package name;
                // Field.get ignores its argument for a static field.
                int intValue = ((Integer) cls.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.TYPE, Integer.TYPE, String.class).invoke(appOpsManager,
                        Integer.valueOf(((Integer) cls.getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{})).get(Integer.class)).intValue()),
                        Integer.valueOf(i),
                        packageName)).intValue();

                // Only mode 0 counts as enabled, and any other mode gives 0.
                boolean z = intValue == 0;
                Logger.debug(StringDecoder.decode(new byte[]{100, -11, 94, -13, 76, -13, 73, -5, 94, -13, 69, -12, 98, -1, 70, -22, 79, -24}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + z);
                return z ? 1 : 0;
            } catch (Throwable th2) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th2);
                return -1;
            }
        }

        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return 1;
    }

}
