/*
 * Holds a process-wide level setting and a map of recorded integer values keyed by a device key
 * that may carry an ID suffix. recordValue stores values in memory and, when a suffix applies,
 * also persists them; resolveLevel combines the static level with a level the caller requests.
 */
package cn.jiguang.cb;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.packageutil.DeviceInfo;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.info.ReportHelper;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class SessionStateStore {
    public static int level;
    public final Map<String, Integer> counts = new HashMap();
    public static SessionStateStore instance = null;

    public static SessionStateStore getInstance() {
        if (instance == null) {
            synchronized (SessionStateStore.class) {
                if (instance == null) {
                    instance = new SessionStateStore();
                }
            }
        }
        return instance;
    }

    /**
     * Values outside 0 to 3 are ignored and leave the current level unchanged.
     */
    public static void setLevel(int value) {
        if (value > 3 || value < 0) {
            return;
        }
        level = value;
    }

    /**
     * A suffix is used only when the key equals the fixed string and reporting is enabled; a
     * matching key without a suffix records nothing, while a non-matching key is stored under
     * itself.
     */
    public void recordValue(Context context, int value) {
        String key = DeviceInfo.getKey(context);
        String suffix = "";
        boolean matches = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key);
        if (matches && ReportHelper.isEnabled(context)) {
            suffix = PackageHelper.getId(context);
        }
        boolean hasSuffix = !TextUtils.isEmpty(suffix);
        if (!matches || hasSuffix) {
            this.counts.put(key + suffix, Integer.valueOf(value));
        }
        if (hasSuffix) {
            ActionRunner.write(context, new Setting[]{Setting.createIntZeroFromKey(suffix).setValue(Integer.valueOf(value))});
        }
    }

    /**
     * A set level of 1 or 2 wins; otherwise a requested 1 or 2 is returned, and any other request
     * yields the current level. Example: level 0 with request 2 gives 2, and level 3 with request
     * 5 gives 3.
     */
    public int resolveLevel(int requested) {
        int current = level;
        if (current != 2 && current != 1) {
            return requested != 1 ? requested != 2 ? current : 2 : requested;
        }
        return current;
    }
}
