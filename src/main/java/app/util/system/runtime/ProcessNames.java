/*
 * Finds the name of the current process and checks whether it is the app's main process.
 * getProcessName tries three sources in turn: a file whose path is built from the pid, the
 * ActivityManager list of running processes, and reflection into the Application object. It
 * returns the first non-empty answer, and each source reports failure as an empty string rather
 * than throwing.
 */
package app.util.system.runtime;

import com.blankj.utilcode.util.Utils;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public final class ProcessNames {

    /**
     * True only when the resolved name equals the package name, which Android uses for the default
     * process; an empty result gives false.
     */
    public static boolean isMainProcess() {
        return Utils.getApp().getPackageName().equals(getProcessName());
    }

    public static String getProcessNameFromActivityManager() {
        String processName = "";
        try {
            final Context context = Utils.getApp();
            final ActivityManager manager = (ActivityManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (manager == null) {
                return processName;
            }

            final List<ActivityManager.RunningAppProcessInfo> infos = manager.getRunningAppProcesses();
            if (infos == null || infos.size() == 0) {
                return processName;
            }

            final int pid = android.os.Process.myPid();
            // Picks the entry whose pid is this process and skips an entry with a null name; no
            // match leaves the empty default.
            for (final ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid && info.processName != null) {
                    processName = info.processName;
                    break;
                }
            }

        } catch (Exception e) {
        }
        return processName;
    }

    public static String getProcessNameViaReflection() {
        String processName;
        try {
            final Application application = Utils.getApp();
            // getField finds only public fields but searches superclasses, whereas the
            // getDeclaredField and getDeclaredMethod calls below look only at the object's own
            // class.
            Field field = application.getClass().getField(StringDecoder.decode(new byte[]{}, new byte[]{}));

            field.setAccessible(true);

            Object activityThread = field.get(application);

            field = activityThread.getClass().getDeclaredField(StringDecoder.decode(new byte[]{}, new byte[]{}));
            field.setAccessible(true);

            Object loadedApk = field.get(activityThread);

            Method method = loadedApk.getClass().getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Any failure along the reflective chain, including a null intermediate object or a
            // non-String result, lands in the catch and yields an empty string.
            processName = (String) method.invoke(loadedApk);

        } catch (Exception e) {
            e.printStackTrace();
            processName = "";
        }
        return processName;

    }

    public static String getProcessNameFromProc() {
        try {
            File file = new File(StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid() + StringDecoder.decode(new byte[]{}, new byte[]{}));
            BufferedReader reader = new BufferedReader(new FileReader(file));
            // Only the first line is used, trimmed; an empty file makes readLine return null, and
            // the exception that follows returns an empty string.
            String processName = reader.readLine().trim();
            reader.close();
            return processName;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getProcessName() {
        /**
         * 方案一
         * 从文件读取进程名
         */
        String processName = getProcessNameFromProc();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        /**
         * 方案二
         * 这是Android获取进程名的方法之一，通过
         * system API
         */
        processName = getProcessNameFromActivityManager();
        if (!TextUtils.isEmpty(processName)) {
            return processName;
        }

        /**
         * 方案三
         * 通过反射获取进程名
         */
        processName = getProcessNameViaReflection();

        // The result can still be empty when all three sources fail.
        return processName;
    }

}
