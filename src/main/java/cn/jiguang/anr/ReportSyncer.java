/*
 * Decides once a day whether to fetch a remote switch for crash and ANR reporting, then applies
 * it. init compares the stored last-fetch time with now. When more than a day has passed, it posts
 * a background task that calls fetchConfig, stores the new time and flag, and calls refresh.
 * Otherwise it reads the stored flag and calls flush at once. flush starts report sending, handler
 * registration and ANR monitoring only while enabled is true, and the static flags are shared by
 * all callers.
 */
package cn.jiguang.anr;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import cn.jiguang.appinfo.AppInfoHelper;
import cn.jiguang.base.ByteDecoder;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.eventcache2.CacheManager;
import cn.jiguang.co.SafeRunnable;
import cn.jiguang.co.ThreadPoolManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;
import cn.jiguang.net.HttpUtils;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.runtime.config.AppKeyHolder;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;

import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ReportSyncer {

    /**
     * Default endpoint for the config request; requestConfig uses cachedUrl instead only when
     * AppKeyHolder.enabled is true and cachedUrl is non-empty.
     */
    public static final String reportUrl = ByteDecoder.decode(new byte[]{});
    public static String cachedUrl = "";
    /**
     * Shared reporting switch read by flush; it is false until init's stored-flag path or the
     * background fetch task sets it.
     */
    public static AtomicBoolean enabled = new AtomicBoolean(false);
    /**
     * False while requestConfig is running and true once it has finished, whether it returned a
     * config or null.
     */
    public static AtomicBoolean inProgress = new AtomicBoolean(false);

    public static AtomicBoolean getInProgress() {
        return inProgress;
    }

    public static void init(final Context context) {
        // now is captured before the task is posted, so the stored fetch time is when init ran,
        // not when the request finished.
        final long now = System.currentTimeMillis();
        final long last = ActionRunner.get(context, Setting.lastFetchTime()).longValue();
        Logger.debug(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + now +
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + last);
        // 86400000 ms is 24 hours: a last fetch 90,000,000 ms ago (25 hours) takes the fetch path,
        // while one 3,600,000 ms ago uses the stored flag.
        if (now - last > 86400000L) { //已到达下次更新时间
            // 主动更新配置
            ThreadPoolManager.execute(StringDecoder.decode(new byte[]{}, new byte[]{}), new SafeRunnable() {
                @Override
                public void doWork() {
                    // Blocks on the network inside the pool thread; null means no network, no app
                    // key, a non-200 reply, a reply code other than 2000 or a thrown error.
                    JSONObject object = fetchConfig(context);

                    // requestConfig sets this flag true in its finally block, so after fetchConfig
                    // returns it reads true unless another request has begun and reset it.
                    if (!getInProgress().get()) {
                        return;
                    }
                    // The fetch time is stored even when the request yielded null, so a failed
                    // fetch is not retried until another day has passed.
                    ActionRunner.set(context, new Setting[]{Setting.lastFetchTime().setValue(Long.valueOf(now))});
                    if (object != null) {
                        // The same boolean key is read three times: to persist it, for the
                        // in-memory switch and for the event cache; a missing key counts as false.
                        ActionRunner.set(context, new Setting[]{Setting.reportEnabled().setValue(Boolean.valueOf(object.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false)))});
                        getEnabled().set(object.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                        CacheManager.getInstance().setEnabled(context, object.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false));
                    }
                    // Runs even when object is null, in which case flush uses whatever value
                    // enabled already held.
                    refresh(context);
                }
            });
        } else {
            // The persisted flag must become the in-memory switch before flush reads it, so these
            // two lines keep this order.
            enabled.set(ActionRunner.get(context, Setting.reportEnabled()).booleanValue());
            flush(context);
            // Only this path calls CacheManager init; the fetch path calls setEnabled instead.
            CacheManager.getInstance().init(context);
        }
    }

    public static AtomicBoolean getEnabled() {
        return enabled;
    }

    public static JSONObject fetchConfig(Context context) {
        return requestConfig(context);
    }

    public static void refresh(Context context) {
        flush(context);
    }

    public static void flush(Context context) {
        // Nothing starts while the switch is false; when it is true, the three calls run in this
        // order on each call to flush.
        if (enabled.get()) {
            CrashHandler.getInstance().sendCachedReports(context);
            CrashHandler.getInstance().register();
            AnrMonitor.startMonitoring(context);
        }
    }

    public static JSONObject requestConfig(Context context) {
        JSONObject response = null;
        // Reset before any early return; the finally block sets it back to true on every exit,
        // including the two early returns.
        inProgress.set(false);
        try {
            if (!PackageHelper.isNetworkAvailable(context)) {
                return null;
            }

            String appKey = AppInfoHelper.getAppKey(context);
            if (TextUtils.isEmpty(appKey)) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return null;
            }


            String url = reportUrl;
            // The cached endpoint overrides the default only if both conditions hold; an empty
            // cachedUrl falls back to reportUrl.
            if (AppKeyHolder.enabled && !TextUtils.isEmpty(cachedUrl)) {
                url = cachedUrl;
            }
            JSONObject params = new JSONObject();
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), JCoreBootstrap.sdkTag);
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.toString(Build.VERSION.SDK_INT));
            String content = PackageHelper.queryStringValue();
            // A null or empty value from queryStringValue is sent as an empty string, so this key
            // is always present in the body.
            params.put(StringDecoder.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(content) ? "" : content);
            HttpResponse httpResponse = null;
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + url + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + params.toString()
            );
            HttpRequest httpRequest = new HttpRequest(url);
            httpRequest.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            httpRequest.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            httpRequest.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            httpRequest.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), appKey);
            httpRequest.setRequestProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            httpRequest.setBody(params.toString());
            // A null response or a failure here lands in the Throwable catch, and the method
            // returns null.
            httpResponse = HttpUtils.httpPost(context, httpRequest);
            int status = httpResponse.getResponseCode();
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + status
            );
            // Any status other than 200 falls through to the final return null.
            if (HttpURLConnection.HTTP_OK == status) {
                String respString = httpResponse.getResponseBody();
                Logger.debug(StringDecoder.decode(new byte[]{-89, 125, -102, 108, -122, 97, -79, 118, -128, 106, -115, 80, -111, 116, -124, 125, -122}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + respString
                );
                if (!TextUtils.isEmpty(respString)) {
                    Logger.debug(StringDecoder.decode(new byte[]{-10, -26, -53, -9, -41, -6, -32, -19, -47, -15, -36, -53, -64, -17, -43, -26, -41}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + respString
                    );
                    // A body that is not valid JSON throws here and is caught below.
                    response = new JSONObject(respString);
                    int errorCode = response.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    JSONObject hostConfig = response.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Both checks must pass: code 2000 without the nested object, or the nested
                    // object with any other code, gives null.
                    if (2000 == errorCode && null != hostConfig) {
                        return hostConfig;
                    }
                }
            }
        } catch (Throwable e) {
            // Every error, including JSON and network failures, is logged and swallowed, so the
            // caller only sees null.
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        } finally {
            inProgress.set(true);
        }
        return null;
    }

}
