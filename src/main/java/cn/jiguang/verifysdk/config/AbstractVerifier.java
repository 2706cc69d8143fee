/*
 * Runs the one-click login flow. getInstance lazily builds a single process-wide verifier through
 * the injected factory, once at least one auth source is allowed and the event center yields a
 * handler, which it registers by key. requestLogin first serves a cached, still-valid result for
 * this device. Otherwise it checks the environment, picks a candidate, dispatches to the handler
 * registered under that candidate's name, and completes the task from a callback. In mode 1 that
 * callback marks a failed candidate and retries with the next one. setFactory must run before the
 * first getInstance call that reaches creation.
 */
package cn.jiguang.verifysdk.config;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthTask;
import cn.jiguang.verifysdk.auth.ReportItem;
import cn.jiguang.verifysdk.auth.Candidate;
import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.config.event.provider.verify.EventCenter;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceIdProvider;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public abstract class AbstractVerifier implements AuthComponent {

    /**
     * Set through setFactory. getInstance calls it without a null check, so an unset factory
     * throws inside the guarded block; that error is only logged and instance stays null.
     */
    public static VerifierFactory factory;

    /**
     * Handler keys in registration order; index 0 becomes primaryVerifier.
     */
    public static ArrayList<String> verifierNames = new ArrayList<>(2);
    /**
     * Handlers by key; requestLogin looks up each candidate's name here, and an unknown name ends
     * the task.
     */
    public static Map<String, EventHandler> verifiers = new HashMap<>(2);

    public static EventHandler primaryVerifier;
    public static AbstractVerifier instance;
    public final Object lock = new Object();
    public Context context;
    /**
     * Per-device result cache keyed by device id. requestLogin reads and fills it, and close
     * clears it.
     */
    public PacketTask<ReportItem> cache = new DefaultResultQueue();

    /**
     * Set from the mobile field of a successful result in requestLogin's default callback.
     */
    public String token;

    /**
     * Stores the application context rather than the one passed in; a null argument leaves context
     * null.
     */
    public AbstractVerifier(Context context) {
        if (context != null) {
            this.context = context.getApplicationContext();
        }
    }

    public static void setFactory(VerifierFactory factory) {
        AbstractVerifier.factory = factory;
    }

    public abstract boolean isSupported(Context context);

    public abstract void setConfig(AuthTask secretInfo);

    /**
     * Returns true when no verifier could be obtained, whether because no source is allowed or
     * because creation failed. Otherwise it defers to the instance's isSupported.
     */
    public static boolean canVerify(Context context) {
        AbstractVerifier instance = getInstance(context);
        if (instance == null) {
            return true;
        } else {
            return instance.isSupported(context);
        }
    }

    /**
     * Uses double-checked lazy creation. The unsynchronized read returns quickly once the verifier
     * is built, and the re-check inside the class lock stops two threads from both registering the
     * handler and calling the factory. When none of the three sources is allowed it returns null
     * without touching instance.
     */
    public static AbstractVerifier getInstance(Context context) {
        if (!AuthSourceManager.isAllowed(EventHandler.PRIMARY_SOURCE) && !AuthSourceManager.isAllowed(EventHandler.SECONDARY_SOURCE)
                && !AuthSourceManager.isAllowed(EventHandler.TERTIARY_SOURCE)) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        if (instance != null) {
            return instance;
        }

        synchronized (AbstractVerifier.class) {
            if (instance != null) {
                return instance;
            }
            try {
                try {
                    // A failure while fetching the handler is only logged and treated as no
                    // handler, so control falls through to the empty-list branch.
                    EventHandler event = EventCenter.getInstance(context);
                    if (event != null) {
                        verifierNames.add(event.getKey());
                        verifiers.put(event.getKey(), event);
                    }
                } catch (Throwable e) {
                    LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getLocalizedMessage() + StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // Creation happens only when a handler was registered. Otherwise instance stays
                // null and a later call tries again.
                if (verifierNames.size() > 0) {
                    primaryVerifier = verifiers.get(verifierNames.get(0));
                    instance = factory.create(context);
                } else {
                    LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Throwable e) {
                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            }
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public abstract void requestVerify(VerifyListener verifyCallBack);

    public abstract void setToken(String token);

    /**
     * Clears the device result cache so the next requestLogin goes to a handler, then reports
     * event 3004. The default callback also calls this on code 6006.
     */
    @Override
    public void close() {
        cache.clear();
        EventReporter.report(3004, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public abstract void startVerify(Candidate candidate, AuthTask authTask);

    public interface VerifierFactory {
        AbstractVerifier create(Context context);
    }

    /**
     * Forwards the flag only to the first registered handler, and does nothing before getInstance
     * has registered one.
     */
    public void updateLoginFlag(boolean loginFlag) {
        if (primaryVerifier != null) {
            primaryVerifier.extra(EventHandler.LOGIN_FLAG, loginFlag);
        }
    }

    /**
     * Returns the live static list, not a copy.
     */
    public List<String> getVerifierNames() {
        return verifierNames;
    }

    public abstract boolean isReady();

    /**
     * sim may be null, in which case a candidate is selected from the task settings. cb may be
     * null, in which case a default callback records the result, caches successes and retries
     * failures. That callback passes itself on each retry, so one callback serves the whole chain.
     */
    public void requestLogin(Candidate sim, AuthTask authTask, AuthCallback cb) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Results are cached per device id, so a valid result is reused by later calls on the same
        // device.
        String key = DeviceIdProvider.getDeviceId(context);

        ReportItem result = cache.get(key);
        // A valid cached item completes the task with 7000 at once and never reaches the
        // environment check or a handler.
        if (result != null && cache.isValid(result)) {
            EventReporter.report(3002, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), result.tag);
            authTask.region = result.region;
            authTask.record.items.add(result);
            authTask.record.channel = result.tag;
            authTask.resultInfo = StringDecoder.decode(new byte[]{}, new byte[]{});
            authTask.complete(7000);
            return;
        }

        Message msg = new Message();
        // The check writes its detail into msg.what, which is kept on the task even when the check
        // passes. Any nonzero return completes the task with that code.
        int ioCheck = BaseVerifyService.getInstance().checkEnvironment(context, false, msg);
        authTask.checkResult = msg.what;
        if (ioCheck != 0) {
            authTask.complete(ioCheck);
            return;
        }
        if (sim == null) {
            // When no candidate is given, one is picked from the settings. If none comes back, the
            // task ends with 2017 below.
            sim = authTask.settings.candidates.select(null, true);
        }
        if (sim != null) {
            AuthCallback cb2 = cb;
            if (cb2 == null) {
                cb2 = new AuthCallback() {
                    @Override
                    public void onResult(String tag, String event,
                                         int msToken, String token, int verifyResult, String loginId,
                                         String loginEvent, String params, String sdkTag, Bundle data) {
                        try {
                            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + msToken + StringDecoder.decode(new byte[]{}, new byte[]{}) + loginId + StringDecoder.decode(new byte[]{}, new byte[]{}) + event);
                            ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            item.tag = tag;
                            item.update(StringDecoder.decode(new byte[]{}, new byte[]{}), verifyResult, loginId, loginEvent, params, sdkTag);
                            // Any code other than 7000 counts as failure, and 6006 additionally
                            // clears the cache through close.
                            if (7000 != msToken) {
                                if (6006 == msToken) {
                                    AbstractVerifier.this.close();
                                }
                                authTask.settings.candidates.markFailed(tag);
                                // Only mode 1 retries. It re-selects after marking this tag
                                // failed, and gives up when nothing is left or the same tag comes
                                // back, so one candidate is not tried in a loop.
                                if (1 == authTask.settings.candidates.mode) {
                                    Candidate sim = authTask.settings.candidates.select(null, false);
                                    if (sim == null || tag.equals(sim.name)) {
                                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    } else {
                                        // A task that is already finished gets no retry; the
                                        // failure is only logged.
                                        if (authTask.finished) {
                                            LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + msToken + StringDecoder.decode(new byte[]{}, new byte[]{}) + loginId + StringDecoder.decode(new byte[]{}, new byte[]{}) + event);
                                            return;
                                        }
                                        authTask.record.items.add(item);
                                        authTask.record.channel = sim.name;
                                        // The retry reuses this callback and the same cache key,
                                        // so its outcome comes back through this method again.
                                        requestLogin(sim, authTask, this);
                                        return;
                                    }
                                } else {
                                    LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            }
                            // The stage is marked for every final outcome, success or failure,
                            // before the finished check.
                            authTask.markStage(2005);

                            if (authTask.finished) {
                                LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + tag + StringDecoder.decode(new byte[]{}, new byte[]{}) + msToken + StringDecoder.decode(new byte[]{}, new byte[]{}) + loginId + StringDecoder.decode(new byte[]{}, new byte[]{}) + event);
                                return;
                            }
                            authTask.record.channel = tag;
                            authTask.record.items.add(item);
                            // On success the item is cached under the device id and its mobile
                            // becomes token; on failure the item's message is copied to the task.
                            if (7000 == msToken) {
                                AbstractVerifier.this.token = item.mobile;
                                authTask.region = item.region;
                                cache.put(key, item);
                                authTask.resultInfo =
                                        StringDecoder.decode(new byte[]{}, new byte[]{});
                            } else {
                                authTask.errorMessage = item.message;
                            }
                            authTask.complete(msToken);
                        } catch (Throwable e) {
                            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                            authTask.complete(7001);
                        }
                    }
                };
            }
            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})
                    + sim);
            EventReporter.report(3003, StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), sim.name);
            // A candidate name with no registered handler ends the task with 7001.
            EventHandler verifier = verifiers.get(sim.name);
            if (verifier != null) {
                // The task timeout is narrowed to int. handleStop then receives the callback that
                // will deliver the result.
                verifier.onEvent(sim.primaryCode, sim.secondaryCode, (int) authTask.timeout, null);
                verifier.handleStop(cb2);
            } else {
                LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sim.name);
                authTask.complete(7001);
            }
        } else {
            // With no candidate, a report with result code 2006 is recorded and the task completes
            // with 2017.
            ReportItem report = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
            report.resultCode = 2006;
            report.message =
                    StringDecoder.decode(new byte[]{}, new byte[]{});
            authTask.record.items.add(report);
            authTask.complete(2017);
        }
    }
}
