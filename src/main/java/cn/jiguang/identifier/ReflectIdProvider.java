/*
 * Gathers three device identifiers by reflection from a provider class loaded at run time and
 * returns them as one JSON string. loadClassSafely resolves the class, and collectIdsJson creates
 * an instance, calls three one-argument methods that take a Context, and caches their String
 * results in static fields. The first call that finds deviceId null does this work, and later
 * calls only rebuild the JSON from the cached values.
 */
package cn.jiguang.identifier;

import android.content.Context;
import android.os.Build;

import cn.jiguang.action.d;

import java.lang.reflect.Method;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ReflectIdProvider {


    /**
     * Each of these three cached values is "" until its provider method returns a String, and
     * stays "" if that method returns anything else.
     */
    public static String extraId;
    public static String deviceId;
    public static String sourceId;

    /**
     * Rejects a null or blank name at once, before any class loader is used.
     */
    public static Class<?> loadClassSafely(Context context, String className) throws ClassNotFoundException {
        if (className == null || className.trim().length() == 0) {
            throw new ClassNotFoundException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        boolean hasContext = context != null;

        // 在 Android 10+ 上优先通过 context.getClassLoader().loadClass(name)
        if (hasContext && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                return context.getClassLoader().loadClass(className);
            } catch (ClassNotFoundException e) {
                cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}) , StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            cn.jiguang.y.a.f(StringDecoder.decode(new byte[]{}, new byte[]{}), String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), hasContext, e.getLocalizedMessage()));
            // The original exception is kept as the cause so the caller can see why the fallback
            // lookup also failed.
            throw new ClassNotFoundException(StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
    }

    public static String collectIdsJson(Context ctx) {
        try {
            // Fields are set to "" before any reflective call, so a failure partway through leaves
            // deviceId non-null and later calls return empty values without trying again.
            if (deviceId == null) {
                sourceId = "";
                extraId = "";
                deviceId = "";

                Class<?> provider = loadClassSafely(ctx, d.g(StringDecoder.decode(new byte[]{}, new byte[]{})));
                Object instance = provider.newInstance();
                Method mOaid = provider.getMethod(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})), Context.class);
                Method mVaid = provider.getMethod(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})), Context.class);
                Method mAaid = provider.getMethod(d.g(StringDecoder.decode(new byte[]{}, new byte[]{})), Context.class);

                // Results are read in the order extraId, sourceId, deviceId; an exception from an
                // earlier call leaves the later fields at "".
                Object r;
                r = mAaid.invoke(instance, ctx); if (r instanceof String) extraId = (String) r;

                r = mVaid.invoke(instance, ctx); if (r instanceof String) sourceId = (String) r;

                r = mOaid.invoke(instance, ctx); if (r instanceof String) deviceId = (String) r;
            }

            JSONObject json = new JSONObject();
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), sourceId);
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), extraId);
            return json.toString();
        } catch (Throwable e) {
            cn.jiguang.y.a.g(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return "";
        }
    }
}
