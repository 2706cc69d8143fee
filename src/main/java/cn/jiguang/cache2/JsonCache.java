/*
 * Keeps a process-wide JSONObject cache, loaded lazily from PrefsStorage and updated by merging or
 * removing keys carried in a Bundle. After each change the whole cache is written back as one JSON
 * string. getCache, mergeFromBundle and removeFromBundle call load themselves, while reset
 * replaces the cache without loading. fetchExternalCache stands apart: it reflectively calls a
 * static method taking a Context and returns an empty object on any failure.
 */
package cn.jiguang.cache2;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.base.Logger;
import cn.jiguang.base.PrefsStorage;
import cn.jiguang.bridge.ReportHelper;

import java.lang.reflect.Method;
import java.util.Iterator;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class JsonCache {

    public static JsonCache instance = null;

    public static JsonCache getInstance() {
        if (instance == null) {
            synchronized (JsonCache.class) {
                if (instance == null) {
                    instance = new JsonCache();
                }
            }
        }
        return instance;
    }

    public JSONObject cache;

    /**
     * If parsing the stored string fails, cache becomes an empty object, so later calls can use it
     * without a null check.
     */
    public void load(Context context) {
        if (cache == null) {
            synchronized (JsonCache.class) {
                String json = PrefsStorage.getDefaultName(context);
                try {
                    cache = new JSONObject(json);
                } catch (Throwable ex) {
                    cache = new JSONObject(); //防御与异常处理
                }
            }
        }
    }

    /**
     * 将 Bundle 中携带的 JSON 数据合并到缓存并保存
     */
    public void mergeFromBundle(Context context, Bundle data) {
        load(context);
        try {
            String str = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (str == null) {
                return;
            }
            JSONObject jo = new JSONObject(str);
            // All keys are scanned before merging, each trimmed first, so " x" is tested as "x".
            // One key with the reserved prefix rejects the whole payload and leaves cache and
            // storage unchanged.
            Iterator it = jo.keys();
            while (it.hasNext()) {
                String tk = ((String) it.next()).trim();
                if (tk.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    Logger.errorOnlyLocal(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    return;
                }
            }

            // mergeJson takes the incoming object first and the cache second; its result replaces
            // cache and is persisted as a full JSON string.
            cache = ReportHelper.mergeJson(
                    jo,
                    cache);
            PrefsStorage.clearKeyFlag(context, cache.toString());
        } catch (Throwable ex) {
            //ignore
        }
    }

    public JSONObject getCache(Context context) {
        load(context);
        return cache;
    }


    /**
     * Replaces cache with an empty object and persists it without loading first, so any stored
     * content is overwritten.
     */
    public void reset(Context context, Bundle data) {
        cache = new JSONObject();
        PrefsStorage.clearKeyFlag(context, cache.toString());
    }

    /**
     * 通过反射获取外部缓存数据，失败时返回空对象
     */
    public JSONObject fetchExternalCache(Context context) {
        try {
            Class<?> c = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method m = c.getDeclaredMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class);
            return (JSONObject) m.invoke(null, context);
        } catch (Throwable ex) {
            //ignore
        }
        return new JSONObject();
    }

    public void removeFromBundle(Context context, Bundle data) {
        load(context);
        try {
            String key = data.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (key == null) {
                return;
            }
            // Removing an absent key leaves the cache unchanged, but storage is still rewritten.
            cache.remove(key);

            PrefsStorage.clearKeyFlag(context, cache.toString());
        } catch (Throwable ex) {
            //ignore
        }
    }
}
