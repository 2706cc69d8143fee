/*
 * Keeps one process-wide verification agent and the authentication handlers it drives. On the
 * first successful getInstance call, each handler that can be created is registered by name in
 * providerNames and providers, the first one becomes the default provider, and the factory set
 * through setFactory builds the concrete agent. doVerify resolves one request: it reuses a cached
 * result for the device, otherwise checks the environment, picks a candidate config and hands it
 * to that candidate's handler. The handler's callback records the outcome, may retry with another
 * candidate and caches successes. All registries and the default provider are static and shared by
 * every instance.
 */
package cn.jiguang.verifysdk.config;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthTask;
import cn.jiguang.verifysdk.auth.ReportItem;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.auth.VerifyStage;
import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.auth.handler.AltAuthImpl;
import cn.jiguang.verifysdk.auth.handler.CmicAuthImpl;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceIdProvider;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public abstract class VerifyAgent implements AuthComponent {
    /**
     * Names in registration order; index 0 decides the default provider. The capacity of 3 is only
     * an initial size.
     */
    public static ArrayList<String> providerNames = new ArrayList<>(3);
    /**
     * Handlers keyed by their own getName value; doVerify looks up each candidate here by its
     * name.
     */
    public static Map<String, EventHandler> providers = new HashMap<>(3);
    /**
     * Default handler used by cancel, setAuthEnabled and getAuthInfo; null until getInstance
     * registers at least one handler.
     */
    public static EventHandler provider;
    public static VerifyAgent instance;
    public static AgentFactory factory;
    /**
     * Per-instance result cache keyed by device id: doVerify reads and fills it, cancel empties
     * it.
     */
    public PacketTask<ReportItem> tokenStore = new TokenStore();

    /**
     * Application context captured on first creation; stays null if that call passed a null
     * context, and doVerify still uses it.
     */
    public static Context appContext;
    /**
     * Signature of the most recent successful result, set by the default doVerify callback.
     */
    public String sessionId;

    public static void setFactory(AgentFactory factory) {
        VerifyAgent.factory = factory;
    }

    /**
     * Yields true also when getInstance returns null (no source allowed or no handler registered);
     * otherwise the agent's own checkSupport decides.
     */
    public static boolean isSupported(Context context) {
        VerifyAgent agent = VerifyAgent.getInstance(context);
        return agent == null || agent.checkSupport(context);
    }

    public static VerifyAgent getInstance(final Context context) {
        // Checked on every call, even after the instance exists, so a disallowed state returns
        // null although an instance may exist.
        if (!(AuthSourceManager.isAllowed(EventHandler.stringConst8)
                || AuthSourceManager.isAllowed(EventHandler.stringConst9)
                || AuthSourceManager.isAllowed(EventHandler.stringConst10))) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        if (instance == null) {
            synchronized (VerifyAgent.class) {
                // The second check under the class lock keeps concurrent first calls from building
                // two agents.
                if (instance == null) {
                    if (context != null) {
                        appContext = context.getApplicationContext();
                    }
                    try {
                        // Each handler is created in its own try block, so a failure in one still
                        // lets the other be registered.
                        try {
                            EventHandler altAuthImpl = AltAuthImpl.create(appContext);
                            if (altAuthImpl != null) {
                                String altName = altAuthImpl.getName();
                                providerNames.add(altName);
                                providers.put(altName, altAuthImpl);
                            }
                        } catch (Throwable e) {
                            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getLocalizedMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        // The second handler is only attempted when EventHandler.defaultFlag is
                        // false.
                        if (!EventHandler.defaultFlag) {
                            try {
                                EventHandler cmcAuthImpl = CmicAuthImpl.create(appContext);
                                if (cmcAuthImpl != null) {
                                    String cmicName = cmcAuthImpl.getName();
                                    providerNames.add(cmicName);
                                    providers.put(cmicName, cmcAuthImpl);
                                }
                            } catch (Throwable e) {
                                LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getLocalizedMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        // If AltAuthImpl registered, it is the default; if nothing registered,
                        // instance stays null and the next call retries the whole setup.
                        if (providerNames.size() > 0) {
                            provider = providers.get(providerNames.get(0));
                            // The factory receives the caller's context, not appContext. With no
                            // factory set, the resulting exception lands in the Throwable catch
                            // and instance stays null.
                            instance = factory.create(context);
                        } else {
                            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    } catch (NoClassDefFoundError e) {
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    } catch (Throwable e) {
                        LogUtil.warnWithCause(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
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
    public void cancel() {
        // Clearing the cache first means the next doVerify cannot reuse an earlier result; the
        // default handler is then told through intConst2.
        tokenStore.clear();
        if (provider != null) {
            provider.extra(EventHandler.intConst2, null);

        }
        EventReporter.report(3004, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public abstract void verify(VerifyListener listener);

    public abstract void prepare(String phoneNo);

    public abstract void verifyWithToken(String authCode, String phoneNo, AuthTask task);

    public void setAuthEnabled(boolean enabled) {
        // No-op when no handler has been registered.
        if (provider != null) {
            provider.extra(EventHandler.intConst1, enabled);
        }
    }

    public abstract boolean isActivityReady(Activity activity);

    public abstract void dismiss(String operator);

    public abstract void verifySmsCode(String operator, String smsCode, AuthTask task);

    public abstract boolean checkSupport(Context context);

    public JSONObject getAuthInfo(Context context) {
        if (provider != null && context != null) {
            // The handler's answer is cast directly, so a non-null value of another type throws
            // ClassCastException.
            Object extra = provider.extra(EventHandler.intConst3, context);
            return extra == null ? null : (JSONObject) extra;
        }
        return null;
    }

    public List<String> getProviderNames() {
        // Returns the shared static list itself, so caller changes affect which name is treated as
        // first.
        return providerNames;
    }

    public abstract boolean isReady();

    /**
     * 执行认证流程
     */
    public void doVerify(SdkConfig.Candidate config, final AuthTask task,
                            AuthCallback callback) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The device id is the cache key, so cached results are shared by all requests on the same
        // device.
        final String deviceId = DeviceIdProvider.getDeviceId(appContext);

        // reuse a cached token that is still valid
        ReportItem reportItem = tokenStore.get(deviceId);
        // A valid cached item finishes the task with 7000 without contacting any handler, copying
        // its region and tag.
        if (reportItem != null && tokenStore.isValid(reportItem)) {
            EventReporter.reportWithName(3002, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), reportItem.tag);
            task.region = reportItem.region;
            task.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            VerifyStage stage = task.stage;
            stage.label = reportItem.tag;
            stage.records.add(reportItem);
            task.finish(7000);
            return;
        }

        Message what = new Message();
        // checkEnvironment reports a detail code through Message.what, which is copied to
        // task.what; any nonzero return ends the task with that return value.
        int i = BaseVerifyService.getInstance().checkEnvironment(appContext, false, what);
        task.what = what.what;
        if (i != 0) {
            task.finish(i);
            return;
        }
        // Only the first call arrives with a null config; fallback retries pass the chosen
        // candidate in directly.
        if (config == null) {
            config = task.config.providerConfig.nextCandidate(null, true);
        }
        // No usable candidate: a record with resultCode 2006 is kept on the stage and the task
        // finishes with 2017.
        if (config == null) {
            reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportItem.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
            reportItem.resultCode = 2006;
            reportItem.message = StringDecoder.decode(new byte[]{}, new byte[]{});
            task.stage.records.add(reportItem);
            task.finish(2017);
            return;
        }
        // A recursive fallback passes this callback back in, so the whole retry chain shares one
        // callback, task and deviceId.
        final AuthCallback finalCallback = callback == null ? new AuthCallback() {
            @Override
            public void onResult(String name, String code, int codeId, final String msg, int type, String requestId, String token, String signature, String region, Bundle extras) {
                try {
                    LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId);
                    ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    item.tag = name;
                    item.applyResult(type, requestId, signature);
                    // Any failure marks the handler name failed; 6006 additionally cancels,
                    // clearing the cache and notifying the default handler.
                    if (7000 != codeId) {
                        if (6006 == codeId) {
                            VerifyAgent.this.cancel();
                        }
                        task.config.providerConfig.markFailed(name);
                        if (1 == task.config.providerConfig.fallbackMode) {
                            // try the next candidate provider
                            SdkConfig.Candidate candidate = task.config.providerConfig.nextCandidate(null, false);
                            // Retries only with a candidate whose name differs from the failing
                            // one. For example, if handler A fails, mode is 1 and nextCandidate
                            // returns B, A's record is kept, the label becomes B and doVerify runs
                            // for B; if B fails and no different candidate comes back, the task
                            // finishes with B's code.
                            if (candidate != null && !name.equals(candidate.name)) {
                                if (task.cancelled) {
                                    LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeId + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId + StringDecoder.decode(new byte[]{}, new byte[]{}) + code);
                                    return;
                                }
                                task.stage.records.add(item);
                                task.stage.label = candidate.name;
                                VerifyAgent.this.doVerify(candidate, task, this);
                                return;
                            }
                            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                    }
                    // Sent for every outcome that reaches this point, before the cancellation
                    // check.
                    task.notifyCode(2005);
                    if (task.cancelled) {
                        LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + name + StringDecoder.decode(new byte[]{}, new byte[]{}) + code + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId);
                        return;
                    }
                    task.stage.label = name;
                    task.stage.records.add(item);
                    // Only success sets sessionId and region and caches the item under deviceId
                    // for later doVerify calls.
                    if (7000 == codeId) {
                        VerifyAgent.this.sessionId = item.signature;
                        task.region = item.region;
                        VerifyAgent.this.tokenStore.put(deviceId, item);
                        task.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                    }
                    task.finish(codeId);
                } catch (Throwable t) {
                    LogUtil.warnWithCause(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage(), t);
                    task.finish(7001);
                }
            }
        } : callback;
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + config);
        EventReporter.reportWithName(3003, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), config.name);
        // Uses the candidate's own handler from providers, not the static default provider; a name
        // with no registered handler finishes the task with 7001.
        EventHandler provider = providers.get(config.name);
        if (provider != null) {
            // The task timeout is narrowed to int before being passed; handleStop then receives
            // the callback that will report the result.
            provider.onEvent(config.primaryCode, config.secondaryCode, (int)task.timeout, null);
            provider.handleStop(finalCallback);
        } else {
            LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + config.name);
            task.finish(7001);
        }
    }

    /**
     * Builds the concrete agent; set it through setFactory before the first getInstance call that
     * reaches creation.
     */
    public interface AgentFactory {
        VerifyAgent create(Context context);
    }
}
