package cn.jiguang.cache;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.logging.LogUtil;
import cn.jiguang.message.PushMessage;
import cn.jiguang.util2.ReflectHelper;
import cn.jiguang.util2.SpHelper;
import cn.jiguang.util2.StringUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Holds a shared map of Bundles keyed by an integer type and finds cached files described by
 * stored push configs. The static initializer fills the map once through initBundles;
 * getBundleString then reads one of five fixed entries from the bundle for a type. getFile reads a
 * config from encrypted preferences with loadConfig and passes it to resolveFile, which locates
 * the file through FileCache and returns it only if it verifies. clearCacheFile blanks the stored
 * config and deletes the file, and failures end in null, empty results or silence.
 */
public class CacheFileHelper
{
    /**
     * A ConcurrentHashMap rejects null keys and values, so a null put inside initBundles throws,
     * is swallowed there, and leaves the map partly filled.
     */
    public static Map<Integer, Bundle> bundleCache = new ConcurrentHashMap<>();

    static
    {
        // Runs once when the class loads, before any static method here can read bundleCache.
        initBundles();
    }

    public static File getFile(Context context, int type)
    {
        try
        {
            // If loadConfig yields null, resolveFile returns null for it without touching
            // FileCache.
            PushMessage pushMessage = loadConfig(context, type);
            File file = resolveFile(context, pushMessage, true);
            return file;
        }
        catch (Throwable e)
        {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).toString());
        }
        return null;
    }

    public static File resolveFile(Context context, PushMessage pushMessage, boolean isValidate)
    {
        if (pushMessage == null)
            return null;
        try
        {
            File file = FileCache.getCacheFile(context, pushMessage.source, pushMessage.type, pushMessage.level);
            LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(file).toString());
            // The file is returned only when FileCache.verifyFile accepts it for this message;
            // otherwise, and on any exception, the result is null.
            if (FileCache.verifyFile(file, pushMessage, isValidate))
            {
                return file;
            }
        }
        catch (Throwable e)
        {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(e.getMessage()).toString());
        }
        return null;
    }

    public static String getBundleString(int type, int key)
    {
        String bundleKey;
        // key selects one of five fixed entry names; any other key logs a warning and returns an
        // empty string without reading the cache.
        switch (key)
        {
        case 0:
            bundleKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
        case 1:
            bundleKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
        case 2:
            bundleKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
        case 3:
            bundleKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
        case 4:
            bundleKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            break;
        default:
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(key).toString());
            return "";
        }
        // An unknown type gives an empty string, while a known type whose bundle lacks the entry
        // gives null, which is what Bundle.getString returns for a missing key.
        if (bundleCache.containsKey(Integer.valueOf(type)))
        {
            String value = ((Bundle)bundleCache.get(Integer.valueOf(type))).getString(bundleKey);
            return value;
        }
        return "";
    }

    // Fills the cache with the known bundles and builds the bundle for type 1 by reflection
    public static void initBundles()
    {
        try
        {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The entries from ReflectHelper are copied first, so the type-1 bundle built below
            // replaces any type-1 entry among them.
            Map<Integer, Bundle> map = ReflectHelper.getBundleMap();
            bundleCache.putAll(map);
            Bundle bundle = new Bundle();
            bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), "" + ReflectHelper.getStaticInt());
            String encodedValue = StringDecoder.decode(new byte[]{}, new byte[]{});
            String value = StringUtils.decodeBase64(encodedValue);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            String encodedClassName = StringDecoder.decode(new byte[]{}, new byte[]{});
            String className = StringUtils.decodeBase64(encodedClassName);
            // If the class cannot be loaded, the exception skips every later step, so no type-1
            // bundle is stored, though the copied entries stay.
            Class<?> clazz = Class.forName(className);
            String classNameKey = StringDecoder.decode(new byte[]{}, new byte[]{});
            String canonicalName = clazz.getCanonicalName();
            bundle.putString(classNameKey, canonicalName);
            // Only the first declared field whose type matches the decoded type name is recorded;
            // if none matches, that entry is simply absent from the bundle.
            for (Field field : clazz.getDeclaredFields())
            {
                Class<?> fieldType = field.getType();
                String encodedTypeName = StringDecoder.decode(new byte[]{}, new byte[]{});
                String typeName = StringUtils.decodeBase64(encodedTypeName);
                if (fieldType.getCanonicalName().equals(typeName))
                {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(field.getName()).toString());
                    bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), field.getName());
                    break;
                }
            }
            String encodedExtra = StringDecoder.decode(new byte[]{}, new byte[]{});
            String extra = StringUtils.decodeBase64(encodedExtra);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
            // The bundle is stored only after every step above has succeeded, so readers never see
            // a half-built type-1 bundle.
            bundleCache.put(Integer.valueOf(1), bundle);
            LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(bundleCache).toString());
        }
        catch (Throwable e)
        {
        }
    }

    /**
     * Stores data as an encrypted preference under a fixed name for the given scene, with store
     * passed through to SpHelper unchanged.
     */
    public static void reportEvent(Context context, int scene, String data, boolean store)
    {
        SpHelper.putEncryptedString(context, scene, StringDecoder.decode(new byte[]{}, new byte[]{}), data, store);
    }

    public static void clearCacheFile(Context context, PushMessage pushMessage)
    {
        try
        {
            LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // pushMessage.type serves as the scene here, the same role the scene argument plays in
            // loadConfig; the stored value is set to an empty string before the file is removed.
            SpHelper.putEncryptedString(context, pushMessage.type, StringDecoder.decode(new byte[]{}, new byte[]{}), "", false);
            File file = FileCache.getCacheFile(context, pushMessage.source, pushMessage.type, pushMessage.level);
            // The result of delete is ignored, and a null pushMessage or any other failure ends in
            // the empty catch.
            if (file.exists())
                file.delete();
        }
        catch (Throwable e)
        {
        }
    }

    public static PushMessage loadConfig(Context context, int scene)
    {
        // scene selects which stored config is read, and PushMessage.fromJsonString turns that
        // text into the message.
        String config = SpHelper.getEncryptedString(context, scene, StringDecoder.decode(new byte[]{}, new byte[]{}));
        PushMessage pushMessage = PushMessage.fromJsonString(config);
        return pushMessage;
    }
}
