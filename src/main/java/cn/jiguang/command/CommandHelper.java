/*
 * Static bridge that turns Bundle-plus-array arguments into calls on the SDK's dispatcher, action
 * runner, HTTP and reporting classes. A command is a Bundle of name and flag fields plus a payload
 * object: buildCommand packs these into a Setting, which the dispatch, send, queue and cancel
 * methods hand to ActionRunner. HTTP follows the same shape: createHttpRequest builds a request
 * from a Bundle and five positional objects, executeHttpRequest runs it through HttpUtils, and
 * packResponse flattens the reply into a Bundle and a header map. handleCmdResponse and
 * applyRemoteConfig read server JSON and update reporting, peer-wake state, log settings and
 * static flags in JCoreBootstrap and JConstants.
 */
package cn.jiguang.command;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import cn.jiguang.action2.ActionDispatcher;
import cn.jiguang.anr.CrashHandler;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.c.ServiceEventHelper;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.LogFileManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.packageutil.DateUtils;
import cn.jiguang.peersync.PeerWakeManager;
import cn.jiguang.report4.EventReporter;

import java.util.Map;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.X509TrustManager;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class CommandHelper {
    /**
     * Both init fields are boxed, so each is null-checked before unboxing; with both null the
     * result is false rather than a NullPointerException.
     */
    public static boolean isEnabled() {
        //初始化结果为true，或者初始化码为0
        return JCoreBootstrap.initResult != null && JCoreBootstrap.initResult ||
                JCoreBootstrap.initCode != null && JCoreBootstrap.initCode == 0;
    }

    /**
     * Reads the static EventReporter flag at call time, so the answer can change between calls.
     */
    public static boolean isLoggable() {
        return EventReporter.enabled;
    }

    /**
     * Returns the dispatcher's getRegFlags value unchanged; the method name does not alter what
     * that value is.
     */
    public static long getElapsedTime() {
        return ActionDispatcher.getInstance().getRegFlags();
    }

    public static byte getNetworkType(Context context) {
        return ActionDispatcher.getInstance().getLoginByte(context);
    }

    /**
     * Delegates to ServiceEventHelper, returning its stored pair of a string and a long.
     */
    public static Pair<String, Long> getProcessInfo(Context context) {
        return ServiceEventHelper.getStoredPair(context);
    }

    public static Map<Integer, Bundle> getCachedBundles() {
        return ActionDispatcher.getInstance().getPInfoMap();
    }

    /**
     * The default value is passed through untouched; any fallback logic lives in the dispatcher's
     * getData.
     */
    public static Object readConfig(Context context, String key, int defalutIntValue) {
        return ActionDispatcher.getInstance().getData(context, key, defalutIntValue);
    }

    public static String getStringValue(int key) {
        return ActionDispatcher.getInstance().getStringValue(key);
    }

    /**
     * Null in gives null out. Otherwise the result is a two-slot array read by position: index 0
     * is a Bundle with URL, body, type, expiry, cache flag, response code and status code; index 1
     * is the header map from getResponseHeaders.
     */
    public static Object[] packResponse(HttpResponse response) {
        if (response == null)
            return null;
        Bundle bundle = new Bundle();
        Map<String, Object> map = response.getResponseHeaders();
        Object[] data = new Object[2];
        data[0] = bundle;
        data[1] = map;
        // Each field goes under its own key, and whoever reads this Bundle must use the same keys
        // or get Bundle defaults back.
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getUrl());
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getResponseBody());
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getType());
        bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getExpiredTime());
        bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), response.isInCache());
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getResponseCode());
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), response.getStatusCode());
        return data;

    }

    /**
     * params is positional: 0 body, 1 parameter map, 2 request properties, 3 trust manager, 4
     * hostname verifier. Fewer than five entries or a wrong type throws inside the try, so the
     * caller gets null after an error log rather than an exception.
     */
    public static HttpRequest createHttpRequest(Bundle bundle, Object... params) {
        try {
            String url = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int connectTimeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int readTimeout = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean doOutput = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean doInput = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean useCaches = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean haveRspData = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean rspDataZip = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean needErrorInput = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            boolean needRetryIfHttpsFailed = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Object body = params[0];
            Map paraMap = (Map<String, String>) params[1];
            Map requestProperty = (Map<String, String>) params[2];
            X509TrustManager sslTrustManager = (X509TrustManager) params[3];
            HostnameVerifier hostnameVerifier = (HostnameVerifier) params[4];
            HttpRequest request = new HttpRequest(url);
            // A missing timeout key makes getInt return 0, which passes this check and sets a zero
            // timeout; only an explicit negative value such as -1 leaves the request's own default
            // in place.
            if (connectTimeout >= 0)
                request.setConnectTimeout(connectTimeout);
            if (readTimeout >= 0)
                request.setReadTimeout(readTimeout);
            request.setDoOutPut(doOutput);
            request.setDoInPut(doInput);
            request.setUseCaches(useCaches);
            request.setHaveRspData(haveRspData);
            request.setRspDatazip(rspDataZip);
            request.setNeedErrorInput(needErrorInput);
            request.setNeedRetryIfHttpsFailed(needRetryIfHttpsFailed);
            request.setBody(body);
            request.setParasMap(paraMap);
            request.setRequestProperties(requestProperty);
            request.setSslTrustManager(sslTrustManager);
            request.setHostnameVerifier(hostnameVerifier);
            return request;
        } catch (Throwable th) {
            Logger.errorPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
        return null;
    }

    /**
     * Only params[0] is used as the command payload; an empty params array throws
     * ArrayIndexOutOfBoundsException, which is not caught here. The cast to T is unchecked, so a
     * wrong T fails at the caller's assignment.
     */
    public static <T> T dispatchCommand(Context context, Bundle bundle, Object... params) {
        return (T) ActionRunner.dispatch(context, buildCommand(bundle, params[0]));
    }

    /**
     * Same payload rule as dispatchCommand, but goes through ActionRunner.dispatchAsync.
     */
    public static <T> T dispatchCommandAsync(Context context, Bundle bundle, Object... params) {
        return (T) ActionRunner.dispatchAsync(context, buildCommand(bundle, params[0]));
    }

    /**
     * The boolean read first defaults to false and is passed as the third argument to
     * HttpUtils.httpResponse. A null request from createHttpRequest is passed on as is; a null
     * response becomes a null result, and any thrown error is logged and also yields null.
     */
    public static Object[] executeHttpRequest(Context context, Bundle bundle, Object... params) {
        try {
            boolean defStatus = bundle.getBoolean(StringDecoder.decode(new byte[]{},
                    new byte[]{}), false);
            HttpRequest request = createHttpRequest(bundle, params);//注意有可能为null
            HttpResponse response = HttpUtils.httpResponse(context, request, defStatus);
            return packResponse(response);
        } catch (Throwable th) {
            Logger.errorPlain(StringDecoder.decode(new byte[]{},
                    new byte[]{}), StringDecoder.decode(new byte[]{},
                            new byte[]{}) + th);
        }
        return null;
    }

    /**
     * params[0] must be a Bundle[] and params[1] an Object[] paired by index, so bundles[i] is
     * built with args[i]. If args is shorter than bundles the loop throws and nothing is sent. An
     * empty Bundle[] still sends an empty Setting array. Null or fewer than two params only logs
     * an error.
     */
    public static void sendCommands(Context context, Object... params) {
        boolean injected = false;
        if (params != null && params.length > 1) {
            Bundle[] bundles = (Bundle[]) params[0];
            Object[] args = (Object[]) params[1];
            Setting[] settings = new Setting[bundles.length];
            for (int i = 0; i < bundles.length; i++)
                settings[i] = buildCommand(bundles[i], args[i]);
            ActionRunner.send(context, settings);
            injected = true;
        }
        if (!injected) {
            Logger.errorPlain(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        }
    }

    /**
     * Same input shape and pairing rules as sendCommands, but the built settings go to
     * ActionRunner.queue.
     */
    public static void queueCommands(Context context, Object... params) {
        boolean injected = false;
        if (params != null && params.length > 1) {
            Bundle[] bundles = (Bundle[]) params[0];
            Object[] args = (Object[]) params[1];
            Setting[] settings = new Setting[bundles.length];
            for (int i = 0; i < bundles.length; i++)
                settings[i] = buildCommand(bundles[i], args[i]);
            ActionRunner.queue(context, settings);
            injected = true;
        }
        if (!injected) {
            Logger.errorPlain(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        }
    }

    /**
     * Same input shape and pairing rules as sendCommands, but the built settings go to
     * ActionRunner.cancel.
     */
    public static void cancelCommands(Context context, Object... params) {
        boolean injected = false;
        if (params != null && params.length > 1) {
            Bundle[] bundles = (Bundle[]) params[0];
            Object[] args = (Object[]) params[1];
            Setting[] settings = new Setting[bundles.length];
            for (int i = 0; i < bundles.length; i++)
                settings[i] = buildCommand(bundles[i], args[i]);
            ActionRunner.cancel(context, settings);
            injected = true;
        }
        if (!injected) {
            Logger.errorPlain(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                            new byte[]{}));
        }
    }

    /**
     * Forwards the thread and throwable to the CrashHandler singleton without catching anything
     * itself.
     */
    public static void handleUncaughtException(Thread thread, Throwable ex) {
        CrashHandler.getInstance().reportCrash(thread, ex);
    }

    /**
     * Reads a nested object from resp; a missing key makes getJSONObject throw, and that, like a
     * null resp, is caught below and logged as a warning. The command code comes from optInt with
     * default -1, so an absent or non-numeric code stops early.
     */
    public static void handleCmdResponse(Context context, JSONObject resp) {
        try {
            JSONObject object = resp.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + object);

            int command = object.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);

            if (command == -1) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                return;
            }
            // Code 0 only reports a count; code 1 also acknowledges to peers and removes the cache
            // file; any other value is just logged with the code appended.
            if (command == 0) {
                Logger.debug(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                EventReporter.reportCount(context, command);
            } else if (command == 1) {
                Logger.debug(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                                new byte[]{}));
                EventReporter.reportCount(context, command);
                // The acknowledgement carries the last report time and is sent before the cache
                // file for this app's own package name is deleted.
                PeerWakeManager.getInstance().sendAck(context, ReportHelper.getLastReportTime(context));
                PeerWakeManager.deleteCacheFile(context, context.getPackageName());
            } else {
                Logger.warn(StringDecoder.decode(new byte[]{},
                        new byte[]{}),
                        StringDecoder.decode(new byte[]{},
                        new byte[]{}) + command);
            }
        } catch (Exception ex) {
            Logger.warn(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}) + ex.getMessage());
        }
    }

    /**
     * One string from the bundle is the dispatch key; a missing entry passes null to
     * dispatchByKey, and a null bundle throws here.
     */
    public static void sendBundleCommand(Context context, Bundle bundle) {
        ActionRunner.dispatchByKey(context, bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
    }
    /**
     * Returns the dispatcher's getLoginString result unchanged.
     */
    public static String getDeviceInfo(Context context) {
        return ActionDispatcher.getInstance().getLoginString(context);
    }
    /**
     * If the nested config object is absent nothing changes. Any error is swallowed silently, so a
     * failure midway leaves earlier settings already sent and later ones skipped.
     */
    public static void applyRemoteConfig(Context context, JSONObject jsonObject) {
        try{
            JSONObject commonCfg = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (commonCfg != null){
                // optInt without a default gives 0 for missing keys, so an absent log switch or
                // print-all value is treated as off.
                int log_switch_on = commonCfg.optInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}));

                int print_all_log = commonCfg.optInt(StringDecoder.decode(new byte[]{},
                        new byte[]{}));

                // keep_days defaults to 7 when missing and is reset to 7 below when zero or
                // negative: 0 becomes 7, -3 becomes 7, 30 stays 30. The value sent is
                // DateUtils.rollDayOfYear(keep_days), not the day count itself.
                int keep_days = commonCfg.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 7);

                ActionRunner.send(context, new Setting[]{Setting.createLogSwitchSetting().setValue(log_switch_on)});

                // The static flag is true only for exactly 1; a value of 2 sets it false yet is
                // still sent as 2 in the setting on the next line.
                JConstants.CMD_TO_PRINT_ALL_LOG = print_all_log == 1;
                ActionRunner.send(context, new Setting[]{Setting.createReadOnlyIntZero().setValue(print_all_log)});


                if (keep_days <= 0) keep_days = 7;//设置默认为7天
                ActionRunner.send(context, new Setting[]{Setting.createReadOnlyLongZero().setValue(DateUtils.rollDayOfYear(keep_days))});

                // Only exactly 1 turns the debug window flag on; the entry count defaults to 10
                // and is raised to at least 10, so 5 becomes 10 while 25 stays. Any other value
                // turns the flag off and clears the log cache.
                if (log_switch_on == 1){
                    JCoreBootstrap.debugWindowActive = true;
                    int total_count = commonCfg.optInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), 10);
                    if (total_count < 10) total_count = 10;
                    ActionRunner.send(context, new Setting[]{Setting.createLogCountSetting().setValue(total_count)});
                }else {
                    JCoreBootstrap.debugWindowActive = false;
                    // Clearing runs on a pool thread through SafeRunnable, so this method returns
                    // before the cache directory is emptied.
                    ThreadPoolManager.execute(StringDecoder.decode(new byte[]{},
                            new byte[]{}), new SafeRunnable() {
                        @Override
                        public void doWork() {
                            LogFileManager.clearCacheDir();
                        }
                    });
                }
            }
        }catch (Throwable e){
        }
    }

    /**
     * Missing string keys give null names; the read-only flag falls back to Bundle's default of
     * false and the cached flag to an explicit false. Names and payload are logged at debug before
     * the Setting is built. A null bundle throws here and is not caught, so it reaches dispatch
     * callers.
     */
    public static <T> Setting buildCommand(Bundle bundle,Object subObj) {
        String cmdName = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String busName = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isReadOnly = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isCached = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                new byte[]{}) + cmdName);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{},
                new byte[]{}) + busName);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + subObj);
        return new Setting(cmdName,busName,subObj,isReadOnly,isCached);



    }
}
