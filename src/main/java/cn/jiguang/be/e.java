/*
 * Picks a vendor-specific value by matching lowercase keywords against cn.jiguang.ak.a.a_2.b and
 * reads it through a reflective static String(String) call in a(String). Each of the seven static
 * fields caches the result of one getter. The getters b() to h() call a(String) only while their
 * field is empty, so an empty or failed read is tried again on the next call. The pairing is
 * crossed: b uses g, c uses a_5, d uses c, e uses b, f uses f, g uses e and h uses d.
 */
package cn.jiguang.be;

import android.text.TextUtils;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 按厂商读取特定标识
 */
public class e {

    /**
     * Each field starts as "" and is filled by its getter.
     */
    public static String a_5 = "";
    public static String b = "";
    public static String c = "";
    public static String d = "";
    public static String e = "";
    public static String f = "";
    public static String g = "";

    /**
     * 根据 cn.jiguang.ak.a.a_2.b 中包含的关键字选择取值方法
     *
     * @return 对应的取值或空字符串
     */
    public static String a() {
        try {
            // If a_2.b is null, the exception is caught and "" is returned.
            String brand = cn.jiguang.ak.a.a_2.b.toLowerCase();

            // Branches are tried in order, so a brand string holding two keywords takes the
            // earlier branch.
            if (brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return c();
            } else if (brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return b();
            } else if (brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return g();
            } else if (brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return f();
            } else if (brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return e();
            } else if (brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return d();
            } else if (brand.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return h();
            }
        } catch (Throwable ignored) {
        }
        // Reached when no keyword matches or the chosen getter throws.
        return "";
    }

    /**
     * 通过反射按 key 取值
     *
     * @param key 键
     * @return 取到的值，失败时为空字符串
     */
    public static String a(String key) {
        try {
            Class[] parameterTypes = new Class[]{String.class};
            Object[] arguments = new Object[]{key};
            // getDeclaredMethod finds only methods declared on that class itself; because the
            // method is static, the receiver passed to invoke is ignored.
            Class<?> targetClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String value = (String) targetClass.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), parameterTypes)
                    .invoke(targetClass, arguments);
            cn.jiguang.y.a.e(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + value);
            // The result may be null, and a getter then caches null; TextUtils.isEmpty treats null
            // as empty, so the read runs again on the next call.
            return value;
        } catch (Throwable throwable) {
            // On failure, "" is returned after the key and message are logged, which also leaves
            // the getter free to retry.
            cn.jiguang.y.a.h(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key + StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage());
            return "";
        }
    }

    public static String b() {
        // A non-empty cached value returns at once, with no reflection.
        if (!TextUtils.isEmpty(g)) {
            return g;
        } else {
            g = a(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return g;
        }
    }

    public static String c() {
        if (!TextUtils.isEmpty(a_5)) {
            return a_5;
        } else {
            a_5 = a(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return a_5;
        }
    }

    public static String d() {
        if (!TextUtils.isEmpty(c)) {
            return c;
        } else {
            c = a(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return c;
        }
    }

    public static String e() {
        if (!TextUtils.isEmpty(b)) {
            return b;
        } else {
            b = a(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return b;
        }
    }

    public static String f() {
        if (!TextUtils.isEmpty(f)) {
            return f;
        } else {
            f = a(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return f;
        }
    }

    public static String g() {
        if (!TextUtils.isEmpty(e)) {
            return e;
        } else {
            e = a(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return e;
        }
    }

    public static String h() {
        if (!TextUtils.isEmpty(d)) {
            return d;
        } else {
            d = a(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return d;
        }
    }
}
