/*
 * Resolves a device identifier and merges lists of cn.jiguang.bd.a entries. a(Context) goes
 * through cn.jiguang.ba.d.a with code 1012 and a callback that reads and writes the static a_5
 * cache and loads a fresh value through c(Context), which calls d(Context). d tries the stored
 * value from cn.jiguang.ak.d.e, then the reflective read in e(Context) below Android 8.0, then
 * b.c. The list helpers match entries on one field chosen by mode (0 a_5, 1 b, 2 c), and
 * b(Context) combines the lists from d.a, b.a and b.b.
 */
package cn.jiguang.be;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.internal.JConstants;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 设备标识获取工具类
 */
public class c {

    /**
     * Static cache shared with the callback in a(Context); it starts as "".
     */
    public static String a_5 = "";

    /**
     * 获取设备标识（通过 cn.jiguang.ba.d 带缓存获取）
     *
     * @param context 应用上下文
     * @return 设备标识 或空字符串
     */
    public static String a(final Context context) {
        // In the callback, a() returns the cache, a(Object) stores only String values, and b()
        // loads a fresh value through c(context).
        Object o = cn.jiguang.ba.d.a(context, 1012,
                new cn.jiguang.ba.d.a() {
                    @Override
                    public Object a() {
                        return c.a_5;
                    }

                    @Override
                    public void a(Object value) {
                        if (value instanceof String) {
                            c.a_5 = (String) value;
                        }
                    }

                    @Override
                    public Object b() {
                        return c.c(context);
                    }
                });
        // Returns "" whenever cn.jiguang.ba.d.a(o) is true; otherwise the result is cast to
        // String.
        return cn.jiguang.ba.d.a(o) ? "" : (String) o;
    }

    /**
     * 取不到已保存的标识时，从缓存列表中取第一个非空的 a_5，仍没有则返回传入的默认值
     *
     * @param context 应用上下文
     * @param fallback 默认值
     * @return 获取到的标识或默认值
     */
    public static String a(Context context, String fallback) {
        // A non-empty stored value wins here without the 14-character check that d(Context)
        // applies.
        String metaId = cn.jiguang.ak.d.e(context, "");
        if (TextUtils.isEmpty(metaId)) {
            ArrayList<cn.jiguang.bd.a> list = b.b(context);
            if (list != null && !list.isEmpty()) {
                for (cn.jiguang.bd.a info : list) {
                    // The first entry with a non-empty a_5 wins; for example, [{a_5:""},{a_5:"X"}]
                    // yields "X".
                    if (!TextUtils.isEmpty(info.a_5)) {
                        fallback = info.a_5;
                        break;
                    }
                }
            }
            // When no entry has an a_5, the caller's fallback is returned unchanged.
            metaId = fallback;
        }
        return metaId;
    }

    /**
     * 从缓存列表中匹配第一项，并用 source 的 b、c 覆盖它
     *
     * @param deviceId 要搜索的标识
     * @param mode 搜索模式
     * @param cache 标识信息缓存列表
     * @param source 待同步的标识信息对象
     * @return 更新后的缓存列表，参数非法时为 null
     */
    public static List<cn.jiguang.bd.a> a(String deviceId, int mode, List<cn.jiguang.bd.a> cache, cn.jiguang.bd.a source) {
        // Returns null instead of the cache when any argument is missing, so callers can get null
        // even for a non-empty list.
        if (cache == null || cache.isEmpty() || TextUtils.isEmpty(deviceId) || source == null) {
            return null;
        }

        for (cn.jiguang.bd.a info : cache) {
            // Only the first match is updated, in place; its a_5 is kept, and the same list
            // instance is returned.
            if (a(deviceId, mode, info)) {
                info.b = source.b;
                info.c = source.c;
                break;
            }
        }
        return cache;
    }

    /**
     * 从缓存列表中按指定模式精准匹配
     *
     * @param deviceId 待匹配的标识
     * @param mode 搜索模式
     * @param cache 标识信息缓存列表
     * @return 匹配到的标识信息，或null（无匹配或参数非法）
     */
    public static cn.jiguang.bd.a a(String deviceId, int mode, List<cn.jiguang.bd.a> cache) {
        if (cache == null || cache.isEmpty() || TextUtils.isEmpty(deviceId)) {
            return null;
        }

        // Walks the list in order, so with duplicates the earliest match is returned.
        for (cn.jiguang.bd.a info : cache) {
            if (a(deviceId, mode, info)) {
                return info;
            }
        }
        return null;
    }

    /**
     * 判断给定的标识是否精确匹配到目标对象的指定字段
     *
     * @param deviceId 待匹配的标识
     * @param mode 搜索模式
     * @param info 目标标识信息对象
     * @return 是否匹配成功
     */
    public static boolean a(String deviceId, int mode, cn.jiguang.bd.a info) {
        // Any mode other than 0, 1 or 2 never matches; deviceId must be non-null, and a null field
        // never equals it.
        switch (mode) {
            case 0: // 比较 a_5
                if (deviceId.equals(info.a_5)) {
                    return true;
                }
                break;
            case 1: // 比较 b
                if (deviceId.equals(info.b)) {
                    return true;
                }
                break;
            case 2: // 比较 c
                if (deviceId.equals(info.c)) {
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * 合并 d.a 与 b.b 得到的列表，并视情况加入 b.a 的结果
     *
     * @param context 应用上下文
     * @return 合并后的列表
     */
    public static List<cn.jiguang.bd.a> b(Context context) {
        // current comes from b.a, the first list from d.a, and the cached list from b.b.
        cn.jiguang.bd.a current = b.a(context);
        List<cn.jiguang.bd.a> simList = d.a(context);
        List<cn.jiguang.bd.a> cachedList = b.b(context);
        if (simList != null && !simList.isEmpty()) {
            // 去掉空项
            for (int i = simList.size() - 1; i >= 0; i--) {
                // The walk runs backwards, so removing index i does not shift entries still to be
                // visited; entries with both a_5 and b empty are dropped.
                if (simList.get(i).b()) {
                    simList.remove(i);
                }
            }
        }
        if (simList != null && !simList.isEmpty()) {
            // 用缓存列表补全缺失字段
            for (cn.jiguang.bd.a info : simList) {
                // An entry with b but no a_5 takes a_5 from the cached entry whose b equals it.
                if (TextUtils.isEmpty(info.a_5) && !TextUtils.isEmpty(info.b)) {
                    cn.jiguang.bd.a match = a(info.b, 1, cachedList);
                    if (match != null) {
                        info.a_5 = match.a_5;
                    }
                    continue;
                }
                if (TextUtils.isEmpty(info.b) && !TextUtils.isEmpty(info.a_5)) {
                    // An entry with a_5 but no b takes b and c from the cached entry the lookup
                    // returns, when there is one.
                    cn.jiguang.bd.a match = a(info.a_5, 1, cachedList);
                    if (match != null) {
                        info.b = match.b;
                        info.c = match.c;
                    }
                }
            }
            // A non-empty first list is returned as is; the cache only fills its gaps.
            return simList;
        }
        // Otherwise current is merged into the cache, but only if it has an a_5 or a b.
        if (current != null && !current.b()) {
            if (cachedList != null && cachedList.size() == 1) {
                // Same a_5, and current's b is empty or equal: the cache is kept; e.g. current
                // {a_5:"A", b:""} against [{a_5:"A", b:"B"}] returns the cache.
                if (!TextUtils.isEmpty(current.a_5) && current.a_5.equals(cachedList.get(0).a_5)) {
                    if (TextUtils.isEmpty(current.b) || current.b.equals(cachedList.get(0).b)) {
                        return cachedList;
                    }
                } else if (!TextUtils.isEmpty(current.b) && current.b.equals(cachedList.get(0).b)) {
                    // Different a_5 but the same b: current loses b and c, and if it then counts
                    // as empty the cache is returned as is.
                    current.b = "";
                    current.c = "";
                    if (current.b()) {
                        return cachedList;
                    }
                }
                // Appends current to the cached list in place; this is reached when a_5 matches
                // but b differs, or when only a_5 is left after the clearing above.
                cachedList.add(current);
            } else {
                // With zero or several cached entries, current only updates an existing entry that
                // has the same a_5; with no such entry the cache comes back unchanged.
                cn.jiguang.bd.a match = a(current.a_5, 0, cachedList);
                if (match == null) {
                    return cachedList;
                }
                if (TextUtils.isEmpty(match.b) && a(current.b, 1, cachedList) == null) {
                    // Copies current's b and c into that entry, but only when it has no b and no
                    // cached entry already holds current's b.
                    cachedList = a(current.a_5, 0, cachedList, current);
                }
            }
        }
        // This can be null when b.b gave null and no merge took place.
        return cachedList;
    }

    /**
     * Used as the loader in a(Context)'s callback.
     */
    public static String c(Context context) {
        return d(context);
    }

    /**
     * 加载设备标识（已保存的值 → 低于 Android 8.0 时反射读取 → b.c）
     *
     * @param context 应用上下文
     * @return 设备标识
     */
    public static String d(Context context) {
        String deviceId;
        String metaId = cn.jiguang.ak.d.e(context, "");
        // The stored value is accepted at once only if it passes a(String).
        if (a(metaId)) {
            cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + metaId);
            deviceId = metaId;
        } else {
            // The reflective read runs only below API 26; from 8.0 on, the stored value goes on to
            // the empty check below.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                deviceId = e(context);
            } else {
                deviceId = metaId;
            }
            if (TextUtils.isEmpty(deviceId)) {
                // Last resort: b.c, which must also pass the 14-character check, or "" is
                // returned.
                String deviceModelId = b.c(context);
                if (a(deviceModelId)) {
                    cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceModelId);
                    deviceId = deviceModelId;
                } else {
                    return "";
                }
            } else {
                cn.jiguang.y.a.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceId);
            }
        }
        return deviceId;
    }

    /**
     * 验证标识是否有效（非空白且长度为 14）
     *
     * @param id 待验证的标识
     * @return 是否有效
     */
    public static boolean a(String id) {
        // The length is measured untrimmed, so "  " fails the blank check while a 14-character
        // value with a space passes.
        return !TextUtils.isEmpty(id) && id.trim().length() != 0 && id.length() == 14;
    }

    /**
     * 通过反射读取标识
     *
     * @param context 应用上下文
     * @return 标识，读取不到时为 null
     */
    @TargetApi(23)
    public static String e(Context context) {
        try {
            // Returns null at once when JConstants.isAndroidQ(...) is true, or when
            // cn.jiguang.ak.d.a(context, ...) is false.
            if (JConstants.isAndroidQ(context, false, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return null;
            }

            if (!cn.jiguang.ak.d.a(context,
                    StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return null;
            }

            Class<?> clazz = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A static (String, String) method is looked up by name and invoked with a null
            // receiver and a default of "".
            Method method = clazz.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);

            String id = (String) method.invoke(null, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            // Any non-blank result for the first key is returned without the length check.
            if (!TextUtils.isEmpty(id) && id.trim().length() != 0) {
                return id;
            }

            String secondValue = (String) method.invoke(null, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            if (!TextUtils.isEmpty(secondValue)) {
                // The second key's value is split, and its first two parts are tried in order,
                // each needing 14 characters; e.g. a 15-character first part and a 14-character
                // second part return the second.
                String[] parts = secondValue.split(StringDecoder.decode(new byte[]{}, new byte[]{}));

                if (parts != null && parts.length > 0) {
                    if (a(parts[0])) {
                        return parts[0];
                    }
                    if (parts.length > 1 && a(parts[1])) {
                        return parts[1];
                    }
                }
            }
        } catch (Throwable e) {
            // Any reflection or permission failure is logged, and null is returned.
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return null;
    }
}
