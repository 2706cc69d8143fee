/*
 * Builds one shared verification provider and runs verification requests against registered login
 * handlers. getInstance registers the handler from LoginProvider in the static providerNames and
 * providerMap, then asks the installed Factory for the singleton. requestVerify first answers from
 * a per-device cache of successful results, then runs a pre-check, then picks an SdkConfig
 * candidate and sends the request to that candidate's handler. The handler's callback records a
 * ReportItem, may retry with another candidate, caches successes and finishes the AuthTask.
 * setFactory must be called before the first getInstance, and release clears the shared cache.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthTask;
import cn.jiguang.verifysdk.auth.ReportItem;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.e.a.a.verify.LoginProvider;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceIdProvider;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public abstract class VerifyProvider implements Releasable {

    /**
     * Consulted only inside getInstance, the first time it builds the singleton; if it is still
     * null then, the resulting exception is caught and logged, and getInstance returns null.
     */
    public static Factory factory;
    /**
     * Handler keys in registration order; getInstance makes the handler under index 0 the
     * currentProvider.
     */
    public static ArrayList<String> providerNames = new ArrayList<>(2);
    /**
     * Maps a handler key to its handler; requestVerify looks up a candidate's providerKey here, so
     * that key must have been registered by getInstance.
     */
    public static Map<String, EventHandler> providerMap = new HashMap<>(2);
    public static EventHandler currentProvider;
    public static VerifyProvider instance;


    public Context context;


    /**
     * Successful ReportItems keyed by device id: requestVerify reads it before any network step,
     * the result callback writes to it on code 7000, and release empties it.
     */
    public Cache<ReportItem> cache = new DefaultStore();

    public VerifyProvider() {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public static void setFactory(Factory factory) {
        VerifyProvider.factory = factory;
    }


    /**
     * When no instance can be built, returns true without any environment check; otherwise defers
     * to the subclass's checkEnvironment.
     */
    public static boolean isSupported(Context context) {
        VerifyProvider provider = getInstance(context);
        if (provider == null) {
            return true;
        }
        return provider.checkEnvironment(context);
    }


    public static VerifyProvider getInstance(Context context) {
        // Returns null whenever none of the three handler types is allowed, even if the singleton
        // was already built, so this check runs before the instance field is read.
        if (!AuthSourceManager.isAllowed(EventHandler.TYPE_PRIMARY) && !AuthSourceManager.isAllowed(EventHandler.TYPE_SECONDARY) && !AuthSourceManager.isAllowed(EventHandler.TYPE_TERTIARY)) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            return null;
        }

        // Double-checked creation: the second null test inside the lock keeps two racing callers
        // from both registering the handler and calling the factory.
        if (instance == null) {
            synchronized (VerifyProvider.class) {
                if (instance == null) {
                    try {
                        try {

                            // A failure to load the handler is logged and swallowed here, so the
                            // size check below decides whether creation goes on.
                            EventHandler mainHandler = LoginProvider.getInstance(context);

                            if (mainHandler != null) {
                                String tempKey = mainHandler.getKey();
                                providerNames.add(tempKey);
                                providerMap.put(tempKey, mainHandler);
                            }
                        } catch (Throwable loadError) {
                            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), loadError.getLocalizedMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        if (providerNames.size() > 0) {
                            currentProvider = providerMap.get(providerNames.get(0));

                            // Runs only after at least one handler key is registered, so
                            // subclasses can rely on currentProvider being set.
                            instance = factory.create(context);
                        } else {
                            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } catch (NoClassDefFoundError no) {
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } catch (Throwable t) {
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), t);
                    }
                }
            }
        }
        return instance;
    }


    public static boolean isInitialized() {
        return instance != null;
    }


    @Override
    public void release() {
        // Also reached from the result callback when a handler returns 6006, so later requests on
        // any device skip the cache and ask a handler again.
        cache.clear();
        EventReporter.report(3004, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public abstract void setListener(VerifyListener listener);


    public abstract void setSessionId(String sessionId);


    public abstract void prepare(Context context, AuthTask task);


    public abstract void prepareWithKeys(Context context, String appId, String appKey, AuthTask task);


    /**
     * Entry point for one verification attempt, reused recursively for fallbacks: callback is null
     * on the first call and is the same callback object on each retry, so every retry reports into
     * the same authTask and the deviceKey captured on the first call.
     */
    public void requestVerify(final Context context, SdkConfig.Candidate next, final AuthTask authTask, AuthCallback callback) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        final String deviceKey = DeviceIdProvider.getDeviceId(context);
        ReportItem cached = cache.get(deviceKey);
        // a still valid cached result finishes the task at once
        if (cached != null && cache.isValid(cached)) {
            EventReporter.report(3002, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), cached.providerKey);
            authTask.resultData = cached.resultData;
            authTask.report.items.add(cached);
            authTask.token = StringDecoder.decode(new byte[]{}, new byte[]{});
            authTask.report.providerKey = cached.providerKey;
            authTask.finish(7000);
            return;
        }
        Message message = new Message();
        // The pre-check fills message; its what code is kept on the task even when the check
        // passes, and any non-zero result ends the task with that code.
        int checkResult = BaseVerifyService.getInstance().preCheck(context, false, message);
        authTask.messageCode = message.what;
        if (checkResult != 0) {
            authTask.finish(checkResult);
            return;
        }
        // A caller-supplied candidate is used as is; otherwise the config picks one, with true as
        // the second argument, unlike the false used when picking a fallback.
        if (next == null) {
            next = authTask.settings.sdkConfig.nextCandidate(null, true);
        }
        if (next != null && !TextUtils.isEmpty(next.appId)) {
            AuthCallback resultCallback = callback == null ? new AuthCallback() {
                @Override
                public void onResult(String providerKey, String result, int code, String detail, int innerCode, String message, String data, String extra, String reserved, Bundle bundle) {
                    try {
                        authTask.recordStep(2005);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + providerKey);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                        // Late results after the task has finished are logged and dropped, so one
                        // task is finished once by this callback.
                        if (authTask.finished) {
                            LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + result + StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                            return;
                        }
                        authTask.report.providerKey = providerKey;
                        ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        item.providerKey = providerKey;
                        String bundleValue;
                        if (bundle != null) {
                            bundleValue = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            bundleValue = null;
                        }
                        item.setResult(StringDecoder.decode(new byte[]{}, new byte[]{}), innerCode, message, data, extra, detail, bundleValue);
                        // Failure path: the provider is marked failed in the config before any
                        // fallback is chosen, so nextCandidate can skip it.
                        if (7000 != code) {
                            if (6006 == code) {
                                VerifyProvider.this.release();
                            }
                            authTask.settings.sdkConfig.markFailed(providerKey);
                            String tag;
                            String text;
                            // Only strategy 1 retries. For example, if provider A fails and
                            // nextCandidate returns B, A's item is added, the report switches to B
                            // and the request repeats; if B then returns 7000, the report holds
                            // A's item then B's, and the task finishes with 7000.
                            if (1 == authTask.settings.sdkConfig.strategy) {
                                SdkConfig.Candidate fallback = authTask.settings.sdkConfig.nextCandidate(null, false);
                                // retry with another provider when one is left
                                if (fallback != null && !providerKey.equals(fallback.providerKey)) {
                                    if (authTask.finished) {
                                        LogUtil.info(StringDecoder.decode(new byte[]{(byte) -108, (byte) -5, (byte) -106, (byte) -6, (byte) -93, (byte) -25, (byte) -97, (byte) -22, (byte) -69, (byte) -1, (byte) -78, (byte) -3}, new byte[]{}),
                                                StringDecoder.decode(new byte[]{}, new byte[]{}) + providerKey
                                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + code
                                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + message
                                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + result);
                                        return;
                                    }
                                    authTask.report.items.add(item);
                                    authTask.report.providerKey = fallback.providerKey;
                                    VerifyProvider.this.requestVerify(context, fallback, authTask, this);
                                    return;
                                }
                                // No different candidate is left, so the failure falls through and
                                // finishes the task with the handler's code.
                                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                                text = StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else {
                                tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                                text = StringDecoder.decode(new byte[]{}, new byte[]{});
                            }
                            LogUtil.warn(tag, text);
                        }
                        // Reached for success and for a failure with no retry; a retried failure
                        // has already added its item and returned.
                        authTask.report.items.add(item);
                        if (7000 == code) {
                            VerifyProvider.this.cache.put(deviceKey, item);
                            authTask.resultData = item.resultData;
                            authTask.token = item.token;
                        } else {
                            authTask.message = message;
                        }
                        authTask.finish(code);
                    } catch (Throwable t) {
                        LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
                        authTask.finish(7001);
                    }
                }
            } : callback;
            String providerKey = next.providerKey;
            EventHandler handler = providerMap.get(providerKey);
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + next);
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + providerMap.size());
            EventReporter.report(3003, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), providerKey);
            // The task timeout is narrowed to int before it is passed to the handler, and the
            // handler is initialised with the candidate's appId and appKey on every request.
            handler.init(next.appId, next.appKey, (int) authTask.timeout, null);
            handler.request(resultCallback);
            return;
        }
        // Reached when no candidate exists or its appId is empty: a failure item with code 2006 is
        // recorded and the task finishes with 2017.
        ReportItem failure = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
        failure.code = 2006;
        failure.message = StringDecoder.decode(new byte[]{}, new byte[]{});
        authTask.report.items.add(failure);
        authTask.finish(2017);
    }


    public abstract boolean checkEnvironment(Context context);


    public List<String> getProviderNames() {
        // Returns the shared static list itself, so changes made through it affect every caller.
        return providerNames;
    }


    public abstract boolean isAvailable();


    /**
     * Supplies the concrete provider; getInstance calls create under the class lock, at most once
     * per successful build.
     */
    public interface Factory {

        VerifyProvider create(Context context);
    }


}
