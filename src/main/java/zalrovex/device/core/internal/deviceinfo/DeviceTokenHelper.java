/*
 * Supplies four device values, each through FetchCache.getOrFetch under its own integer key and
 * freshness window: an apdidToken from APSecuritySdk, a legacy device id, the value from
 * IdentifierFetcher and the active NetworkInfo. Each method converts the Context to its
 * application context and passes a validator that accepts its value type or null. It also passes a
 * Callable that runs only on a cache miss.
 */
package zalrovex.device.core.internal.deviceinfo;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.ConditionVariable;
import android.text.TextUtils;

import com.alipay.apmobilesecuritysdk.face.APSecuritySdk;

import tll.rtle.rtle.support.StringDecoder;
import zalrovex.device.core.internal.config.SdkConfig;
import renromex.lrptl.rtle.rdRe.lookup.IdentifierFetcher;
import zalrovex.device.core.internal.identity.DeviceIdProvider;
import zalrovex.device.core.internal.logging.EventLogger;
import zalrovex.device.core.internal.trace.TraceContext;
import zalrovex.device.core.internal.util.LogUtil;

import java.util.HashMap;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class DeviceTokenHelper {

    /**
     * Keys into FetchCache; they must stay distinct, since a shared key would let one method's
     * cached value be served to, or rejected by, another method's validator.
     */
    private static final int DEVICE_TOKEN = 4;
    private static final int DEV_ID_LEGACY = 3;
    private static final int IS_ALIPAY = 1;
    private static final int NET_WORK = 2;

    /**
     * Cached for 10 seconds; a miss runs on the FetchCache pool with a 3-second limit, and because
     * the final argument is true no fetch happens while the app is in the background.
     */
    public static String fetchApdidToken(final TraceContext ctx,final Context context,final String tokenParam,final String extraParam){
        final Context appContext = FetchCache.toAppContext(context);
        return FetchCache.getOrFetch(DEVICE_TOKEN, 10, TimeUnit.SECONDS, new FetchCache.ValueValidator<Object, Boolean>() {
            @Override
            public Boolean validate(Object t){
                return (t instanceof String) || t == null;
            }
        }, new Callable<String>() {
            @Override
            public String call()
                    throws Exception {

                HashMap<String, String> map = new HashMap<String, String>();
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),tokenParam);
                map.put(StringDecoder.decode(new byte[]{}, new byte[]{}),extraParam);

                // A one-element array lets the listener write the token back; it starts as an
                // empty string, which is what is returned when no callback arrives.
                final String[] tokenHolder = new String[]{""};
            try {
                final APSecuritySdk zalroVexInstance = APSecuritySdk.getInstance(appContext);
                final ConditionVariable conditionVariable = new ConditionVariable();
                // block waits until the listener calls open or 3000 ms pass; since the outer get
                // also allows only 3 seconds, a callback near that limit can make getOrFetch time
                // out and return null without storing anything.
                zalroVexInstance.initToken(0, map, new APSecuritySdk.InitResultListener() {
                    @Override
                    public void onResult(APSecuritySdk.TokenResult tokenResult)
                    {
                        if (tokenResult != null)
                            tokenHolder[0] = tokenResult.apdidToken;

                        conditionVariable.open();
                    }
                });
                // 最多等待3秒的回调结果
                conditionVariable.block(3000L);
            } catch (Throwable t) {
                LogUtil.logThrowable(t);
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                String logKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                EventLogger.logOperation(ctx, logTag, logKey, t.getClass().getName());
            }
            if (TextUtils.isEmpty(tokenHolder[0])){
                String logTag = StringDecoder.decode(new byte[]{}, new byte[]{});
                String logKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                String logDetail = StringDecoder.decode(new byte[]{}, new byte[]{});
                EventLogger.logOperation(ctx,logTag,logKey,logDetail);
            }
            return tokenHolder[0];
            }
        }, true, 3, TimeUnit.SECONDS, ctx, true);
    }

    /**
     * Kept for one day and fetched on the pool with a 3-second limit, even in the background,
     * because the final argument is false.
     */
    public static String fetchCachedToken(final TraceContext ctx,final Context context){
        final Context appContext = FetchCache.toAppContext(context);
        return FetchCache.getOrFetch(DEV_ID_LEGACY, 1, TimeUnit.DAYS, new FetchCache.ValueValidator<Object, Boolean>() {
            @Override
            public Boolean validate(Object t){
                return (t instanceof String) || t == null;
            }
        }, new Callable<String>() {
            @Override
            public String call()
                    throws Exception {
                try {
                    return DeviceIdProvider.getDeviceIdLegacy(appContext);
                } catch (Throwable t) {
                    // Any failure is logged and becomes an empty string, which getOrFetch stores,
                    // so one exception leaves an empty id served for the next day without another
                    // attempt.
                    EventLogger.logOperation(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), t.getClass().getName());
                }
                return "";
            }
        }, true, 3, TimeUnit.SECONDS, ctx, false);
    }

    public static String fetchIfEnabled(final TraceContext ctx,final Context context){
        SdkConfig config = SdkConfig.getInstance();
        // When SdkConfig is disabled the cache is not touched at all; otherwise the value is kept
        // for a day, fetched with a 200 ms limit and skipped in the background.
        if(!config.isEnabled()){
            return "";
        }
        final Context appContext = FetchCache.toAppContext(context);
        return FetchCache.getOrFetch(IS_ALIPAY, 1, TimeUnit.DAYS, new FetchCache.ValueValidator<Object, Boolean>() {
            @Override
            public Boolean validate(Object t){
                return (t instanceof String) || t == null;
            }
        }, new Callable<String>() {
            @Override
            public String call()
                    throws Exception {

                return IdentifierFetcher.getIdentifier(appContext);
            }
        }, true, 200L, TimeUnit.MILLISECONDS, ctx, true);
    }

    public static NetworkInfo fetchNetworkInfo(final TraceContext ctx,final Context context){
        final Context appContext = FetchCache.toAppContext(context);
        // timeout is false, so the worker runs on the calling thread and the 10-second limit given
        // after it has no effect; results live for 10 seconds.
        return FetchCache.getOrFetch(NET_WORK, 10, TimeUnit.SECONDS, new FetchCache.ValueValidator<Object, Boolean>() {
            @Override
            public Boolean validate(Object r){
                return (r instanceof NetworkInfo) || r == null;
            }
        }, new Callable<NetworkInfo>() {
            @Override
            public NetworkInfo call()
                    throws Exception {

                // A null from getActiveNetworkInfo passes the validator and is cached as a hit for
                // 10 seconds; a null context throws here, and getOrFetch turns that into a null
                // result.
                return ((ConnectivityManager) appContext.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
            }
        }, false, 10, TimeUnit.SECONDS, ctx, false);
    }

}
