/*
 * Static helpers that build small JSONObject payloads about the host app: its label, version pair,
 * package name and start time, a joined app key and device id, a fixed sample structure, and two
 * objects fetched through ActionDispatcher. The class keeps no state. buildRuntimeInfo reuses
 * getAppLabel, and the other methods call only helpers in other packages. Each method returns null
 * instead of throwing on the failure it catches, and the builders log that failure through
 * Logger.debugWithTrace.
 */
package cn.jiguang.deviceinfo;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Pair;

import cn.jiguang.appinfo.AppInfoHelper;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.command.ActionDispatcher;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.PackageHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DeviceInfo {
    /**
     * Resolves the label in three steps. A nonzero labelRes is looked up as a string resource.
     * With labelRes 0, a non-null nonLocalizedLabel is used, and otherwise PackageManager builds
     * the label. Any exception, such as a missing resource, is logged and turned into null, so
     * callers must accept null.
     */
    public static String getAppLabel(Context paramContext)
    {
        try
        {
            ApplicationInfo localApplicationInfo = paramContext.getApplicationInfo();
            int i = localApplicationInfo.labelRes;
            if (i == 0) {
                if (localApplicationInfo.nonLocalizedLabel != null) {
                    return localApplicationInfo.nonLocalizedLabel.toString();
                }
                return paramContext.getPackageManager().getApplicationLabel(localApplicationInfo).toString();
            }
            return paramContext.getString(i);
        }
        catch (Exception localException)
        {
            Logger.debugWithTrace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), localException);
        }
        return null;
    }

    /**
     * Builds a fixed object from no input: two string entries plus an array of two objects, each
     * holding two string entries. It returns null only if a put throws, which is logged.
     */
    public static JSONObject buildSampleJson()
    {
        try
        {
            JSONObject localJSONObject = new JSONObject();
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            JSONArray localJSONArray = new JSONArray();
            JSONObject localJSONObject2 = new JSONObject();
            localJSONObject2.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            localJSONObject2.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            localJSONArray.put(localJSONObject2);
            JSONObject localJSONObject3 = new JSONObject();
            localJSONObject3.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            localJSONObject3.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            localJSONArray.put(localJSONObject3);
            // The array is attached last, after both nested objects were added to it, so the
            // result holds both.
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), localJSONArray);
            return localJSONObject;
        }
        catch (JSONException localJSONException)
        {
            Logger.debugWithTrace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), localJSONException);
        }
        return null;
    }

    /**
     * Fetches a value by a decoded key through ActionDispatcher.getData, passing null for both
     * extra arguments. A result that is not a JSONObject, including null, gives null. Any
     * exception is dropped without logging, so a failure and an absent value look the same to the
     * caller.
     */
    public static JSONObject loadCachedJson(Context paramContext)
    {
        try
        {
            Object localObject = ActionDispatcher.getData(paramContext, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((localObject instanceof JSONObject)) {
                return (JSONObject)localObject;
            }
            return null;
        }
        catch (Exception localException) {}
        return null;
    }

    /**
     * Combines the version pair, package name, app label and JCoreBootstrap.startTime into one
     * object. Only JSONException is caught, so an exception from the helpers or from the Long cast
     * reaches the caller.
     */
    public static JSONObject buildRuntimeInfo(Context context)
    {
        try
        {
            JSONObject localJSONObject = new JSONObject();
            Pair localPair = AppInfoHelper.getVersionInfo(context);
            // The pair's second member must be a Long and is stored as decimal text, for example
            // 42L becomes "42". The first member is stored as it is.
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), Long.toString(((Long)localPair.second).longValue()));
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), PackageHelper.getCachedPackageName(context));
            // getAppLabel may return null, and org.json's put removes the key for a null value, so
            // the label entry is then absent rather than null.
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), getAppLabel(context));
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), JCoreBootstrap.startTime);
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), localPair.first);
            return localJSONObject;
        }
        catch (JSONException localJSONException)
        {
            Logger.debugWithTrace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), localJSONException);
        }
        return null;
    }

    /**
     * Same lookup as loadCachedJson with its own decoded key. A non-JSONObject result or any
     * exception gives null.
     */
    public static JSONObject loadStoredJson(Context paramContext)
    {
        try
        {
            Object localObject = ActionDispatcher.getData(paramContext, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), null, null);
            if ((localObject instanceof JSONObject)) {
                return (JSONObject)localObject;
            }
            return null;
        }
        catch (Exception localException) {}
        return null;
    }

    /**
     * Stores one entry: the app key, a decoded separator and the device id, joined in that order.
     * Java concatenation writes a null key or id as the text null, so a missing value still yields
     * an entry.
     */
    public static JSONObject buildPackageInfo(Context paramContext)
    {
        try
        {
            JSONObject localJSONObject = new JSONObject();
            String str1 = AppInfoHelper.getAppKey(paramContext);
            String str2 = ReportHelper.getDeviceId(paramContext);
            localJSONObject.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), str1 + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + str2);
            return localJSONObject;
        }
        catch (JSONException localJSONException)
        {
            Logger.debugWithTrace(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), localJSONException);
        }
        return null;
    }
}
