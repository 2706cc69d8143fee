/*
 * Collects device identifiers from several on-device sources and returns them as plain strings or
 * small JSON texts. loadInfo is the gated, cached entry point: it gives CacheThrottle hooks around
 * cachedInfo and, for a fresh value, runs InfoTask with a two-second limit. InfoTask combines
 * getId2, a key lookup through getValue and queryByKey, and getCachedToken. queryByKey sends a key
 * to one resolver; several of these bind a service, read one string through a proxy, unbind, and
 * keep the answer in a static field. Those caches are shared process-wide without locking, and
 * main-thread checks keep the blocking paths off the UI thread.
 */
package cn.jiguang.device4;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;

import cn.jiguang.control.ActionController;
import cn.jiguang.altid.RemoteBinderConnection;
import cn.jiguang.altid.RemoteStringProxy;
import cn.jiguang.componentid.BinderConnection;
import cn.jiguang.componentid.ComponentProxy;
import cn.jiguang.idcache.IdCacheReader;
import cn.jiguang.oaidlegacy.LegacyOaidFetcher;
import cn.jiguang.log3.Logger;
import cn.jiguang.oaid.OaidFetcher;
import cn.jiguang.stringservice.BinderQueueConnection;
import cn.jiguang.stringservice.StringServiceProxy;
import cn.jiguang.provider.ProviderQuerier;
import cn.jiguang.queryhelper.QueryHelper;
import cn.jiguang.identifier.ReflectIdProvider;
import cn.jiguang.remoteid.RemoteServiceClient;
import cn.jiguang.remoteid.SystemPropertyChecks;
import cn.jiguang.secondaryid.RemoteProxy;
import cn.jiguang.remote2.ServiceBinder;
import cn.jiguang.tertiaryid.TertiaryBinderConnection;
import cn.jiguang.tertiaryid.TertiaryIdProxy;
import cn.jiguang.throttle.CacheThrottle;
import cn.jiguang.binderproxy.InterfaceProxy;
import cn.jiguang.binderproxy.SingleBinderConnection;
import cn.jiguang.util.SdkConfig;
import cn.jiguang.action.SdkUtils;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfo {



    /**
     * For the String caches below, null means not yet resolved. An empty string means an attempt
     * was made and nothing came back, so the getter returns it without trying again. The fields
     * are written with no synchronization by whichever thread calls the resolvers.
     */
    public static String cachedToken;

    /**
     * Holds the last JSONObject accepted by loadInfo. CacheThrottle reads and writes it only
     * through getCachedInfo and setCachedInfo.
     */
    public static JSONObject cachedInfo;
    public static String cachedServiceId;

    public static String cachedServiceIdAlt;

    public static String cachedSubId;

    public static String cachedProviderId;

    public static String cachedExtraId;
    public static String cachedTertiaryId;

    public static String cachedComponentId;

    public static String cachedSecondaryId;

    public static JSONObject getCachedInfo() {
        return cachedInfo;
    }

    /**
     * Returns its argument so loadInfo can store and return the value in one expression.
     */
    public static JSONObject setCachedInfo(JSONObject cachedInfo) {
        DeviceInfo.cachedInfo = cachedInfo;
        return cachedInfo;
    }

    /**
     * Returns null unless both ActionController checks, 1008 then 1900, pass.
     * CacheThrottle.fetchCached, keyed by 1900, uses the provider to read, refresh or store the
     * value; how it chooses is up to CacheThrottle. A result that is not a JSONObject, including
     * null, yields null. A JSONObject is kept in cachedInfo and returned. Any Throwable is logged
     * and becomes null.
     */
    public static JSONObject loadInfo(Context context) {
        try {
            if (!ActionController.getInstance().canAct(1008)) {
                return null;
            }
            if (!ActionController.getInstance().canAct(1900)) {
                return null;
            }
            // The anonymous provider gives the throttle three hooks over cachedInfo: loadCached
            // reads it, saveCached writes it, and fetchRemote builds a new value through InfoTask.
            Object ret = CacheThrottle.fetchCached(context, 1900, new CacheThrottle.BaseProvider() {
                @Override
                public Object loadCached() {
                    // A null cache, or one whose text equals a fixed decoded string, is reported
                    // as absent by returning null.
                    if (DeviceInfo.getCachedInfo() == null || DeviceInfo.getCachedInfo().toString().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        return null;
                    }
                    return DeviceInfo.getCachedInfo();
                }

                @Override
                public void saveCached(Object value) {
                    // Only JSONObject values are stored; any other type passed in is ignored.
                    if (value instanceof JSONObject) {
                        DeviceInfo.setCachedInfo((JSONObject) value);
                    }
                }

                @Override
                public Object fetchRemote() {
                    try {
                        // InfoTask goes to SdkUtils.runOnMainThread, and get waits at most 2
                        // seconds. A timeout, an interruption or a failure inside the task
                        // surfaces from get and is caught below, which turns it into null.
                        FutureTask futureTask =
                                new FutureTask(new InfoTask(context));
                        SdkUtils.runOnMainThread(futureTask);
                        JSONObject jSONObject = (JSONObject) futureTask.get(2L, TimeUnit.SECONDS);
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jSONObject);
                        // A result whose text equals the same fixed decoded string used by
                        // loadCached counts as no result, so both hooks treat that value alike.
                        if (jSONObject.toString().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            return null;
                        }
                        return jSONObject;
                    } catch (Throwable th) {
                        return null;
                    }
                }
            });
            // Whatever the throttle hands back, cached or fresh, is written to cachedInfo again
            // here before it is returned.
            if (ret instanceof JSONObject) {
                return setCachedInfo((JSONObject) ret);
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return null;
    }

    /**
     * Resolves the token once per process through readServiceId. A null, empty or failing result
     * is stored as "", and only null triggers a new read. Once the first call finishes, later
     * calls return the stored value without another bind, including when that first call was made
     * on the main thread, where readServiceId gives "".
     */
    public static String getCachedToken(Context context) {
        try {
            if (cachedToken == null) {
                String serviceId = readServiceId(context);
                cachedToken = TextUtils.isEmpty(serviceId) ? "" : serviceId;
            }
        } catch (Throwable th) {
            cachedToken = "";
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return cachedToken;
    }

    /**
     * InfoTask calls this with the configured lookup key; all matching rules are in queryByKey.
     */
    public static String getValue(Context context,String str) {
        String queryByKey =  queryByKey(context,str);
        return queryByKey;
    }

    // Compares the lowercased key with each decrypted source name and asks the first matching source.
    public static String queryByKey(Context context,String str) {
        try {
            // Several resolvers reached from here wait for a bound service's binder, and bind
            // callbacks arrive on the main thread. For that reason a main-thread call is refused
            // at once with "".
            if (isMainThread()) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            // One JSONObject serves whichever branch wraps a single id. That branch puts one
            // decoded key with the id and returns the text of that one-entry object. An empty id
            // returns "" rather than an object.
            JSONObject jSONObject = new JSONObject();
            String transformer = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String transformer2 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Branches are tested in fixed order and the first match returns. A name that decrypts
            // to empty disables its branch instead of matching. The lowercased key is compared
            // exactly, so a decrypted name containing capitals can never match. A null key throws
            // at toLowerCase; the outer catch turns that into "".
            if ((!TextUtils.isEmpty(transformer) && str.toLowerCase().equals(transformer)) || (!TextUtils.isEmpty(transformer2) && str.toLowerCase().equals(transformer2))) {
                String resolveServiceId = resolveServiceId(context);
                if (TextUtils.isEmpty(resolveServiceId)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resolveServiceId);
                return jSONObject.toString();
            }
            String transformer3 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String transformer4 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if ((!TextUtils.isEmpty(transformer3) && str.toLowerCase().equals(transformer3)) || (
                    !TextUtils.isEmpty(transformer4) && str.toLowerCase().equals(transformer4))) {
                // The result of ReflectIdProvider is returned as is, not wrapped under a key like
                // the single-id branches.
                return getLibraryId(context);
            }
            String transformer5 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(transformer5) && str.toLowerCase().equals(transformer5)) {
                // This branch and the two builder branches below return "{}", not "", when no
                // source answered, because an empty JSONObject still prints as braces.
                return buildQInfoJson(context);
            }
            String transformer5t = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(transformer5t) && str.toLowerCase().equals(transformer5t)) {
                String tertiaryId = resolveTertiaryId(context);
                if (TextUtils.isEmpty(tertiaryId)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tertiaryId);
                return jSONObject.toString();
            }
            String transformer5second = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(transformer5second) && str.toLowerCase().equals(transformer5second)) {
                String secondaryId = resolveSecondaryId(context);
                if (TextUtils.isEmpty(secondaryId)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryId);
                return jSONObject.toString();
            }
            String transformer6 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String transformer7 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if ((!TextUtils.isEmpty(transformer6) && str.toLowerCase().equals(transformer6)) || (
                    !TextUtils.isEmpty(transformer7) && str.toLowerCase().equals(transformer7))) {
                return buildInfoJsonAlt(context);
            }
            String transformer8 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(transformer8) && str.toLowerCase().equals(transformer8)) {
                return buildInfoJson(context);
            }
            String transformer9 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String transformer10 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if ((!TextUtils.isEmpty(transformer9) && str.toLowerCase().equals(transformer9)) || (
                    !TextUtils.isEmpty(transformer10) && str.toLowerCase().equals(transformer10))) {
                String resolveServiceIdAlt = resolveServiceIdAlt(context);
                if (TextUtils.isEmpty(resolveServiceIdAlt)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resolveServiceIdAlt);
                return jSONObject.toString();
            }
            String do11 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(do11) && str.toLowerCase().equals(do11)) {
                String resolveComponentId = resolveComponentId(context);
                if (TextUtils.isEmpty(resolveComponentId)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resolveComponentId);
                return jSONObject.toString();
            }
            String transformer11 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(transformer11) && str.toLowerCase().equals(transformer11)) {
                String resolveSubId = resolveSubId(context);
                if (TextUtils.isEmpty(resolveSubId)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resolveSubId);
                return jSONObject.toString();
            }
            String transformer12 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Besides a name match, this branch runs whenever
            // SystemPropertyChecks.isTargetProperty() is true. On such devices every key that no
            // earlier branch matched ends here. Keys matched earlier are unaffected because they
            // already returned.
            if ((!TextUtils.isEmpty(transformer12) && str.toLowerCase().equals(transformer12)) || SystemPropertyChecks.isTargetProperty()) {
                String resolveProviderId = resolveProviderId(context);
                if (TextUtils.isEmpty(resolveProviderId)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resolveProviderId);
                return jSONObject.toString();
            }
            String transformer13 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Likewise, any remaining key lands here when isNotTargetProperty() is true. The
            // warning below is reached only when no name matched and both property checks were
            // false.
            if ((!TextUtils.isEmpty(transformer13) && str.toLowerCase().equals(transformer13)) || SystemPropertyChecks.isNotTargetProperty()) {
                String resolveExtraId = resolveExtraId(context);
                if (TextUtils.isEmpty(resolveExtraId)) {
                    return "";
                }
                jSONObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), resolveExtraId);
                return jSONObject.toString();
            }
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
        } catch (Throwable th) {
            // Any Throwable is logged and turned into "", for example a JSONException from put or
            // a failure inside a resolver that does not catch its own errors.
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
        }
        return "";
    }


    /**
     * Checks with Class.forName whether a class, named by a string decrypted at run time, can be
     * loaded. Success is logged and gives true. Any Throwable, including a null or empty decrypted
     * name, is logged and gives false.
     */
    public static boolean isClassAvailable() {
        try {
            Class<?> cls = Class.forName(SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{})));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cls.getName());
            return true;
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            return false;
        }
    }


    public static String getId2(Context context) {
        return getIdChecked(context);
    }



    /**
     * Compares the id of the main looper's thread with the caller's. If the check itself throws,
     * true is returned, so callers take their refusing path rather than risk blocking.
     */
    public static boolean isMainThread() {
        try {
            return Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId();
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            return true;
        }
    }


    /**
     * Tries two fetchers in turn. The first decrypted class must load; then OaidFetcher runs
     * through runOnMainThread with a 2-second wait. Any failure there, such as
     * ClassNotFoundException or TimeoutException, moves on to the second class and
     * LegacyOaidFetcher under the same limit. If both fail, "" is returned. A null from either
     * fetcher is passed back unchanged.
     */
    public static String getReflectedId(Context context) {
        try {
            Class.forName(SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{})));
            FutureTask futureTask = new FutureTask(new OaidFetcher(context));
            SdkUtils.runOnMainThread(futureTask);
            return (String) futureTask.get(2L, TimeUnit.SECONDS);
        } catch (Throwable th) {
            // 反射获取失败后尝试旧版路径
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            try {
                Class.forName(SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{})));
                FutureTask futureTask2 = new FutureTask(new LegacyOaidFetcher(context));
                SdkUtils.runOnMainThread(futureTask2);
                return (String) futureTask2.get(2L, TimeUnit.SECONDS);
            } catch (Throwable th2) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th2);
            }
        }
        return "";
    }

    /**
     * Checks run in order: main thread, then isClassAvailable, then getReflectedId. Each failure
     * gives "". A main-thread call therefore never reaches the 2-second waits. The caller gets a
     * non-empty id unchanged; null or empty becomes "".
     */
    public static String getIdChecked(Context context) {
        if (isMainThread()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        } else if (!isClassAvailable()) {
            return "";
        } else {
            String reflectId = getReflectedId(context);
            if (!TextUtils.isEmpty(reflectId)) {
                return reflectId;
            }
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
    }

    /**
     * Builds an intent from a decrypted action, limits it to a decrypted package, binds with flag
     * 1 (BIND_AUTO_CREATE), and reads queryString through InterfaceProxy over the binder the
     * connection delivers. A main-thread call, an empty name or a failed bind gives "". There is
     * no cache here; getCachedToken does the caching.
     */
    public static String readServiceId(Context context) {
        if (isMainThread()) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return "";
        }
        try {
            String transformer = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformer)) {
                return "";
            }
            Intent intent = new Intent(transformer);
            String transformer2 = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformer2)) {
                return "";
            }
            intent.setPackage(transformer2);
            SingleBinderConnection serviceConnection = new SingleBinderConnection();
            // A false return from bindService means nothing was bound, so unbinding is needed only
            // inside this branch. The finally unbinds on every exit after a successful bind,
            // including early returns and exceptions.
            if (context.bindService(intent, serviceConnection, 1)) {
                try {
                    if (serviceConnection.connected) {
                        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return "";
                    }
                    // take() gets the binder the connection queued after binding. The main-thread
                    // refusal above keeps this wait off the thread that delivers that callback.
                    String str = new InterfaceProxy(serviceConnection.binderQueue.take()).queryString();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + str);
                    return str;
                } catch (Throwable th) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
                    return "";
                } finally {
                    context.unbindService(serviceConnection);
                }
            }
            Logger.warn(StringDecoder.decode(new byte[]{9, 80, 8, 81, 44, 68, 37, 70}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.toString());
        }
        return "";
    }

    /**
     * Uses the same bind, query and unbind pattern through BinderQueueConnection and
     * StringServiceProxy, with cachedServiceId as the cache. A null context returns "" at once.
     * This method has no main-thread check of its own; queryByKey applies one before calling it.
     */
    public static String resolveServiceId(Context context) {
        boolean z;
        if (context == null) {
            return "";
        }
        try {
            if (cachedServiceId != null) {
                return cachedServiceId;
            }
            String transformerNoChain = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformerNoChain)) {
                return "";
            }
            // The attempt is marked before binding. After this point a missing action, a failed
            // bind or a failed query leaves "", and later calls return it without binding again.
            // If the package name decrypts to empty, the cache stays null and the next call tries
            // again.
            cachedServiceId = "";
            String transformerNoChainAction = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformerNoChainAction)) {
                return "";
            }
            Intent intent = new Intent(transformerNoChainAction);
            intent.setPackage(transformerNoChain);
            BinderQueueConnection BinderQueueConnection = new BinderQueueConnection();
            z = context.bindService(intent, BinderQueueConnection, 1);
            if (!z) {
                Logger.warn(StringDecoder.decode(new byte[]{-20, -19, -19, -20, -55, -7, -64, -5}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            try {
                String queryString = new StringServiceProxy(BinderQueueConnection.binderQueue.take()).queryString();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + queryString);
                // Stores whatever the proxy returned. A null answer would reset the cache to null,
                // so the next call would bind again.
                cachedServiceId = queryString;
                return queryString;
            } catch (Throwable th) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
            } finally {
                if (z) {
                    context.unbindService(BinderQueueConnection);
                }
            }
            return "";
        } catch (Throwable th2) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th2.toString());
        }
        return "";
    }


    /**
     * Follows resolveServiceId with RemoteBinderConnection and RemoteStringProxy, but has no
     * null-context guard. With a null context, bindService throws after the cache has been set to
     * "". The catch returns "", and later calls keep returning "".
     */
    public static String resolveServiceIdAlt(Context context) {
        try {
            String str = cachedServiceIdAlt;
            if (str != null) {
                return str;
            }
            String transformerNoChain = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformerNoChain)) {
                return "";
            }
            cachedServiceIdAlt = "";
            String transformerNoChainAction = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformerNoChainAction)) {
                return "";
            }
            Intent intent = new Intent(transformerNoChainAction);
            intent.setPackage(transformerNoChain);
            RemoteBinderConnection remoteBinderConnection = new RemoteBinderConnection();
            boolean bindService = context.bindService(intent, remoteBinderConnection, 1);
            if (!bindService) {
                Logger.warn(StringDecoder.decode(new byte[]{5, -108, 4, -107, 32, -128, 41, -126}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            try {
                // take() yields the binder the connection received. The query result replaces the
                // "" marker, even when it is empty.
                String queryString = new RemoteStringProxy(remoteBinderConnection.binderQueue.take()).queryString();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + queryString);
                cachedServiceIdAlt = queryString;
                return queryString;
            } catch (Throwable th) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
                return "";
            } finally {
                if (bindService) {
                    context.unbindService(remoteBinderConnection);
                }
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
            return "";
        }
    }

    /**
     * Runs all three ProviderQuerier lookups first, then puts each non-empty answer under its own
     * decoded key. With no answers the result is "{}"; with only the URI answer it is a one-entry
     * object. Only JSONException is caught here. Any other Throwable from ProviderQuerier reaches
     * the caller, which in queryByKey yields "".
     */
    public static String buildInfoJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            ProviderQuerier querier = new ProviderQuerier(context);
            String queryByUri = querier.queryByUri();
            String queryLegacyByPackage = querier.queryLegacyByPackage();
            String queryByPackage = querier.queryByPackage();
            if (!TextUtils.isEmpty(queryByUri)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), queryByUri);
            }
            if (!TextUtils.isEmpty(queryLegacyByPackage)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), queryLegacyByPackage);
            }
            if (!TextUtils.isEmpty(queryByPackage)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), queryByPackage);
            }
        } catch (JSONException e2) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e2.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Has the same shape as buildInfoJson over IdCacheReader's three reads. Empty reads are left
     * out, and only JSONException is caught here.
     */
    public static String buildInfoJsonAlt(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            IdCacheReader reader = new IdCacheReader(context);
            String primaryId = reader.readPrimaryId();
            String secondaryId = reader.readSecondaryId();
            String tertiaryId = reader.readTertiaryId();
            if (!TextUtils.isEmpty(primaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), primaryId);
            }
            if (!TextUtils.isEmpty(secondaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryId);
            }
            if (!TextUtils.isEmpty(tertiaryId)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tertiaryId);
            }
        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Has the same shape again over QueryHelper. prepare("") is called before the three queries
     * are read, and empty answers are omitted from the JSON.
     */
    public static String buildQInfoJson(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            QueryHelper helper = new QueryHelper(context);
            helper.prepare("");
            String queryByPackageName = helper.queryByPackageName();
            String queryTypeAndPause = helper.queryTypeAndPause();
            String queryBindAi = helper.queryBindAi();
            if (!TextUtils.isEmpty(queryByPackageName)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), queryByPackageName);
            }
            if (!TextUtils.isEmpty(queryTypeAndPause)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), queryTypeAndPause);
            }
            if (!TextUtils.isEmpty(queryBindAi)) {
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), queryBindAi);
            }
        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        return jsonObject.toString();
    }

    /**
     * Needs three decrypted names: a package, an action for the constructor, and a second action
     * applied with setAction. If the package is empty, the cache stays null and a later call
     * retries. Past that point, any empty name, failed bind or failed query leaves the cache at
     * "". TertiaryIdProxy.fetchValue receives the context along with the binder.
     */
    public static String resolveTertiaryId(Context context) {
        try {
            if (cachedTertiaryId != null) {
                return cachedTertiaryId;
            }
            String decryptedPackage = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(decryptedPackage)) {
                return "";
            }
            cachedTertiaryId = "";
            String decryptedIntentAction = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(decryptedIntentAction)) {
                return "";
            }
            Intent intent = new Intent(decryptedIntentAction);
            intent.setPackage(decryptedPackage);
            String decryptedAction = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(decryptedAction)) {
                return "";
            }
            // setAction replaces the action given to the constructor, so the bound intent carries
            // the second decoded action.
            intent.setAction(decryptedAction);
            TertiaryBinderConnection tertiaryConnection = new TertiaryBinderConnection();
            boolean bindService = context.bindService(intent, tertiaryConnection, 1);
            if (!bindService) {
                Logger.warn(StringDecoder.decode(new byte[]{-12, -114, -11, -113, -47, -102, -40, -104}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            try {
                String fetchValue = new TertiaryIdProxy(tertiaryConnection.binderQueue.take()).fetchValue(context);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fetchValue);
                cachedTertiaryId = fetchValue;
                return fetchValue;
            } catch (Throwable th) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
                return "";
            } finally {
                if (bindService) {
                    context.unbindService(tertiaryConnection);
                }
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
            return "";
        }
    }



    /**
     * Sets the cache to "" before checking any name, so an empty service, package or class name
     * fixes the result at "" for later calls. The intent is copied from an action intent and given
     * an explicit ComponentName. A failed bind falls through to "" without a warning. The info
     * logs bracket the bind and the unbind.
     */
    public static String resolveComponentId(Context context) {
        boolean z;
        if (context == null) {
            return "";
        }
        try {
            String str = cachedComponentId;
            if (str != null) {
                return str;
            }
            cachedComponentId = "";
            String transformerNoChainService = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformerNoChainService)) {
                return "";
            }
            Intent intent = new Intent(transformerNoChainService);
            String transformerNoChainPackage = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformerNoChainPackage)) {
                return "";
            }
            String transformerNoChainClass = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(transformerNoChainClass)) {
                return "";
            }
            ComponentName componentName = new ComponentName(transformerNoChainPackage, transformerNoChainClass);
            Intent component = new Intent(intent);
            component.setComponent(componentName);
            Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            BinderConnection serviceConnection = new BinderConnection();
            z = context.bindService(component, serviceConnection, 1);
            if (z) {
                try {
                    // The query result replaces the "" marker, and the finally below unbinds
                    // whether this succeeds or throws.
                    String json = new ComponentProxy(serviceConnection.binderQueue.take()).queryString();
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
                    cachedComponentId = json;
                    return json;
                } catch (Throwable th) {
                    Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage());
                    return "";
                } finally {
                    if (z) {
                        Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        context.unbindService(serviceConnection);
                    }
                }
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
        }
        return "";
    }

    /**
     * Delegates to ReflectIdProvider; this method keeps no cache of its own.
     */
    public static String getLibraryId(Context context) {
        return ReflectIdProvider.collectIdsJson(context);
    }


    /**
     * Calls RemoteServiceClient.fetchIdFromService once and keeps the first answer, with null or
     * empty stored as "". There is no try/catch. If the client throws, the exception reaches
     * queryByKey, which returns "", and the cache stays null so the next call tries again.
     */
    public static String resolveSubId(Context context) {
        if (cachedSubId == null) {
            String fetchIdFromService = new RemoteServiceClient(context).fetchIdFromService();
            cachedSubId = TextUtils.isEmpty(fetchIdFromService) ? "" : fetchIdFromService;
        }
        return cachedSubId;
    }

    /**
     * Follows resolveSubId over the same client call but keeps a separate cache. queryByKey
     * reaches it by name match or whenever isTargetProperty() is true.
     */
    public static String resolveProviderId(Context context) {
        if (cachedProviderId == null) {
            String fetchIdFromService = new RemoteServiceClient(context).fetchIdFromService();
            cachedProviderId = TextUtils.isEmpty(fetchIdFromService) ? "" : fetchIdFromService;
        }
        return cachedProviderId;
    }

    /**
     * Follows resolveSubId with its own cache. queryByKey reaches it by name match or when
     * isNotTargetProperty() is true.
     */
    public static String resolveExtraId(Context context) {
        if (cachedExtraId == null) {
            String fetchIdFromService = new RemoteServiceClient(context).fetchIdFromService();
            cachedExtraId = TextUtils.isEmpty(fetchIdFromService) ? "" : fetchIdFromService;
        }
        return cachedExtraId;
    }

    /**
     * Targets the service by explicit class: setClassName takes the decrypted package and the
     * second decrypted string as the class name. The cache rules match resolveTertiaryId. An empty
     * package leaves null for a retry. Later failures leave "". A successful
     * RemoteProxy.fetchValue result is stored as returned.
     */
    public static String resolveSecondaryId(Context context) {
        try {
            String str = cachedSecondaryId;
            if (str != null) {
                return str;
            }
            String decryptedPackage = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(decryptedPackage)) {
                return "";
            }
            cachedSecondaryId = "";
            String decryptedAction = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (TextUtils.isEmpty(decryptedAction)) {
                return "";
            }
            Intent intent = new Intent();
            intent.setClassName(decryptedPackage, decryptedAction);
            ServiceBinder serviceBinder2 = new ServiceBinder();
            boolean bindService = context.bindService(intent, serviceBinder2, 1);
            if (!bindService) {
                Logger.warn(StringDecoder.decode(new byte[]{125, -19, 124, -20, 88, -7, 81, -5}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return "";
            }
            try {
                RemoteProxy remoteProxy = new RemoteProxy(serviceBinder2.binderQueue.take());
                String fetchValue = remoteProxy.fetchValue(context);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + fetchValue);
                cachedSecondaryId = fetchValue;
                return fetchValue;
            } catch (Throwable th3) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th3.getMessage());
                return "";
            } finally {
                if (bindService) {
                    context.unbindService(serviceBinder2);
                }
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
            return "";
        }
    }

    /**
     * loadInfo's fetchRemote runs this through a FutureTask; call only delegates to collect. It is
     * a raw Callable, so the Object it returns is cast to JSONObject by the caller.
     */
    public static class InfoTask implements Callable {
        public Context context;

        public InfoTask(Context context) {
            this.context = context;
        }

        /**
         * Prefers getId2. Only when that is empty, and SdkConfig.DeviceState.lookupKey is set,
         * does it ask getValue. The chosen text must parse as a JSON object, and the token is then
         * added under a decoded key. If getId2 returns text that is not a JSON object, the
         * JSONException is swallowed, the token step is skipped, and an empty object comes back.
         */
        public JSONObject collect() {
            JSONObject object = new JSONObject();
            try {
                String id = DeviceInfo.getId2(context);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + id);
                if (!TextUtils.isEmpty(id)) {
                    object = new JSONObject(id);
                } else {
                    String lookupKey = SdkConfig.DeviceState.lookupKey;
                    if (!TextUtils.isEmpty(lookupKey)) {
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        String value = DeviceInfo.getValue(context, lookupKey);
                        if (!TextUtils.isEmpty(value)) {
                            object = new JSONObject(value);
                        }
                    }
                }
                // The token is read even when neither id source produced anything, so the result
                // can hold the token alone.
                String token = DeviceInfo.getCachedToken(context);
                if (!TextUtils.isEmpty(token)) {
                    object.put(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
                }
            } catch (Throwable e) {
                // Keep whatever was collected before the failure.
            }
            return object;
        }

        @Override
        public Object call() {
            return collect();
        }
    }



}
