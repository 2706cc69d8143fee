/*
 * Runs a carrier-based phone number check for one AuthTask at a time. prepare picks a configured
 * candidate and either reuses a still-valid cached check result for this device or requests a
 * fresh one. On success it launches CtLoginActivity with the candidate's codes and the result's
 * region, operator and mobile. The task is later completed by setListener(VerifyListener) from the
 * cached result, or by onError. prepareWithKeys is a separate path that sets up currentProvider
 * with an explicit key and secret and completes the task straight from its callback. The session
 * field links these calls; onError and reset clear it under lock.
 */
package cn.jiguang.verifysdk.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.AuthSession;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthTask;
import cn.jiguang.verifysdk.auth.ReportItem;
import cn.jiguang.verifysdk.auth.SdkConfig;
import cn.jiguang.verifysdk.config.VerifyProvider;
import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceIdProvider;
import cn.jiguang.verifysdk.util2.DeviceInfo;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.lang.ref.WeakReference;

import tll.rtle.rtle.support.StringDecoder;

public class LoginController2 extends VerifyProvider
{
    /**
     * The task of the flow in progress. prepare sets it; onError, setListener(VerifyListener),
     * cancelSession and isAvailable read it; onError and reset null it.
     */
    public AuthTask session;
    public VerifyListener verifyListener;
    /**
     * Candidate whose codes go to the login activity. A retry replaces it, and onError uses its
     * name as the report tag, so onError relies on prepare having set it.
     */
    public SdkConfig.Candidate cachedAuth;
    /**
     * Held weakly so the listener can still be collected; dispatchCallback forwards to it once and
     * then drops it.
     */
    public WeakReference<AuthSession> listenerRef;
    public String token;
    /**
     * Guards session and verifyListener in onError and reset, so a late error and a reset cannot
     * interleave their updates.
     */
    public final Object lock = new Object();
    /**
     * prepare resets it to false; when true, onError skips reporting but still clears the session.
     */
    public boolean aborted = false;

    /**
     * Copies the chosen primary code and the result's region and tag into the session before
     * launching, so the report and the activity see the same values. An exception is only logged
     * and leaves the task unfinished.
     */
    private void startLoginActivity(Context context, String primaryCode, String secondaryCode, ReportItem item)
    {
        try
        {
            this.session.primaryCode = primaryCode;
            this.session.region = item.region;
            this.session.report.tag = item.tag;
            Intent intent = new Intent();
            intent.setClass(context, CtLoginActivity.class);

            // Needed because the context may not be an Activity; Android rejects starting an
            // activity from a non-Activity context without this flag.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), item.region);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), item.operator);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), primaryCode);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), item.mobile);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryCode);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), this.session.extraData);

            // The session id from setSessionId is passed only when it has been set.
            if (token != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            }

            context.startActivity(intent);
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    @Override
    public void prepareWithKeys(Context context, String appKey, String appSecret, AuthTask task)
    {
        // An empty or null key or secret is rejected before any provider call: the report item
        // carries 2006 and the task finishes with 2017.
        try {
            if ((TextUtils.isEmpty(appKey)) || (TextUtils.isEmpty(appSecret)))
            {
                ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));

                reportItem.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                reportItem.resultCode = 2006;
                reportItem.message = StringDecoder.decode(new byte[]{}, new byte[]{});

                task.report.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                task.report.items.add(reportItem);

                task.finish(2017);
                return;
            }

            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

            EventReporter.report(4001, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The task timeout is narrowed to int for the provider.
            currentProvider.setup(appKey, appSecret, (int) task.timeout, null);
            currentProvider.authorize(new AuthCallback()
            {
                @Override
                public void onResult(
                        String token,
                        String seqId,
                        int sdkCode,
                        String carrier,
                        int appCode,
                        String appMsg,
                        String appSign,
                        String appTime,
                        String staffId,
                        Bundle payload)
                {
                    {
                        try {
                            // The stage is marked before the expiry check, so it is recorded even
                            // for a late callback.
                            task.markStage(2005);

                            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + appSign + StringDecoder.decode(new byte[]{}, new byte[]{}) + appMsg + StringDecoder.decode(new byte[]{}, new byte[]{}) + carrier);

                            // A callback after expiry only logs and returns without finishing the
                            // task.
                            if (task.expired)
                            {
                                LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + appSign + StringDecoder.decode(new byte[]{}, new byte[]{}) + appMsg + StringDecoder.decode(new byte[]{}, new byte[]{}) + carrier);
                                return;
                            }

                            task.report.tag = token;
                            ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            reportItem.tag = token;
                            reportItem.applyCheckResult(
                                    appCode, appSign, appMsg, carrier);
                            task.report.items.add(reportItem);
                            // 2000 stores the mobile as content; 6006 releases the provider and
                            // finishes with 6006, content untouched; any other code, e.g. 1234,
                            // sets operator and content = appMsg and finishes with 1234.
                            if (2000 == sdkCode) {
                                task.content = reportItem.mobile;
                                task.operator = reportItem.operator;
                            } else if (6006 == sdkCode) {
                                LoginController2.this.release();
                            } else {
                                task.operator = reportItem.operator;
                                task.content = appMsg;
                            }

                            task.finish(sdkCode);
                        } catch (Throwable e) {
                            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + appSign);

                            // Any exception while handling the result finishes the task with 2001.
                            task.finish(2001); }
                    }
                }
                });
        } catch (Throwable e) {
            {
                LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                reportItem.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                reportItem.message = e.toString();
                task.report.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                task.report.items.add(reportItem);
                // A failure to set up or start the provider is reported with the exception text
                // and also finishes with 2001.
                task.finish(2001);
            }
        }
    }

    @Override
    public void prepare(Context context, final AuthTask task)
    {
        // Kept because setListener(VerifyListener) needs a context to look up the device id later.
        this.appContext = context;

        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

        this.aborted = false;
        this.session = task;

        // The device id keys the cache, so a stored result is reused only for the same id.
        final String installId = DeviceIdProvider.getDeviceId(context);
        ReportItem currentCheck = this.cache.load(installId);

        // Fast path: a valid cached result skips the network check and goes straight to the login
        // activity.
        if ((currentCheck != null) && (this.cache.isValid(currentCheck))) {
            task.markStage(2005);
            // Expired after the stage mark: the cache is cleared so a stale result is not reused,
            // and the task finishes with 2005.
            if (task.expired) {
                this.cache.clear();
                task.finish(2005);
                return;
            }

            final String operatorTag = currentCheck.tag;
            // Without the cached tag no matching candidate can be chosen, so the cache is dropped
            // and the task finishes with 2021.
            if (TextUtils.isEmpty(operatorTag)) {
                this.cache.clear();
                task.finish(2021);
                return;
            }
            SdkConfig.Candidate candidate = task.config.candidates.pick(operatorTag, true);
            // A candidate lacking a primary code cannot launch the activity; same outcome as an
            // empty tag.
            if ((candidate == null) || (TextUtils.isEmpty(candidate.primaryCode)))
            {
                this.cache.clear();
                task.finish(2021);
                return;
            }
            this.cachedAuth = candidate;

            EventReporter.trace(3002, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), operatorTag);
            startLoginActivity(context, candidate.primaryCode, candidate.secondaryCode, currentCheck);
            return;
        }

        // No usable cache: pick with a null tag instead of a cached one.
        SdkConfig.Candidate candidate = task.config.candidates.pick(null, true);
        if ((candidate == null) || (TextUtils.isEmpty(candidate.primaryCode)))
        {
            // No candidate with a primary code: item 2006, task finishes with 2017, and nothing is
            // requested.
            ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
            reportItem.resultCode = 2006;
            reportItem.message = StringDecoder.decode(new byte[]{}, new byte[]{});

            task.report.items.add(reportItem);
            task.finish(2017);
            return;
        }
        this.cachedAuth = candidate;

        // The callback may pass itself back to requestVerify, so one instance handles every
        // attempt in a retry chain.
        requestVerify(context, candidate, task, new AuthCallback()
        {
            @Override
            public void onResult(
                    String token,
                    String seqId,
                    int sdkCode,
                    String carrier,
                    int appCode,
                    String appMsg,
                    String appSign,
                    String appTime,
                    String staffId,
                    Bundle payload)
            {
                {
                    try {
                        task.markStage(2005);

                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + seqId);
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + token);

                        if (task.expired) {
                            LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + seqId + StringDecoder.decode(new byte[]{}, new byte[]{}) + appMsg);
                            return;
                        }

                        task.report.tag = token;

                        ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        reportItem.tag = token;
                        reportItem.applyFullResult(
                                StringDecoder.decode(new byte[]{}, new byte[]{}), appCode, appMsg, appSign, appTime, carrier, payload != null ? payload.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) : null);

                        // 7000 is the only success code; every other code goes through failure
                        // handling.
                        if (7000 != sdkCode) {
                            // 6006 releases the provider but still allows a retry with another
                            // candidate.
                            if (6006 == sdkCode) {
                                LoginController2.this.release();
                            }
                            LogUtil.warn(StringDecoder.decode(new byte[]{95, -118, 73, -73, 75, -74, 126, -85, 66, -90, 102, -77, 111, -79}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));

                            // The failed candidate is marked by name before the next pick.
                            task.config.candidates.markFailed(token);

                            // In retry mode, try the next candidate if it differs from the failed one
                            if (1 == task.config.candidates.retryMode) {
                                SdkConfig.Candidate next = task.config.candidates.pick(null, false);
                                LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + next);

                                // Retry only with a candidate of a different name; if pick returns
                                // the same one or none, control falls through to finishing with
                                // the failure code, which stops an endless loop.
                                if ((next != null) && (!token.equals(next.name)))
                                {
                                    if (task.expired) {
                                        LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + token + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + appMsg + StringDecoder.decode(new byte[]{}, new byte[]{}) + seqId);
                                        return;
                                    }

                                    // The failed attempt's item is added before retrying, so the
                                    // report gains one item per failed attempt.
                                    LoginController2.setCachedAuth(LoginController2.this, next);
                                    task.report.items.add(reportItem);
                                    LoginController2.this.requestVerify(context, next, task, this);
                                    return;
                                }
                            }
                        }

                        // On success the result is cached under the device id and the activity is
                        // launched with cachedAuth's codes, which belong to the retried candidate
                        // if one was switched in. The task is not finished here;
                        // setListener(VerifyListener) or onError finishes it.
                        if (7000 == sdkCode) {
                            LoginController2.this.cache.save(installId, reportItem);
                            task.operator = reportItem.operator;
                            LoginController2.startLogin(LoginController2.this, context, LoginController2.getCachedAuth(LoginController2.this).primaryCode, LoginController2.getCachedAuth(LoginController2.this).secondaryCode, reportItem);
                        }
                        else
                        {
                            task.report.items.add(reportItem);
                            task.content = appMsg;
                            // 7001 is reported as 6001; any other failure code is kept, e.g. 7003
                            // finishes with 7003.
                            int resultCode = 7001 == sdkCode ? 6001 : sdkCode;
                            task.finish(resultCode);
                        }
                    } catch (Throwable e) {
                        LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                        // An exception in the result handler finishes the task with 6001.
                        task.finish(6001); }
                }
            }
            });
    }

    /**
     * Records a failure only while a session exists and is not aborted. 6002 and 6003 set their
     * own content, other codes leave it as is. The report item always carries 6010, while the task
     * finishes with errorCode itself. Session and listener are cleared in every case, so a second
     * call does nothing.
     */
    @Override
    public void onError(int errorCode)
    {
        synchronized (lock) {
            if ((this.session != null) && (!this.aborted)) {
                switch (errorCode) {
                    case 6002:
                        this.session.content = StringDecoder.decode(new byte[]{}, new byte[]{});
                        break;
                    case 6003:
                        this.session.content = StringDecoder.decode(new byte[]{}, new byte[]{});
                }

                this.session.report.tag = this.cachedAuth.name;
                this.session.operator = StringDecoder.decode(new byte[]{}, new byte[]{});

                ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                reportItem.update(StringDecoder.decode(new byte[]{}, new byte[]{}), 6010, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                reportItem.tag = this.cachedAuth.name;

                this.session.report.items.add(reportItem);

                this.session.finish(errorCode);
            }

            this.session = null;
            this.verifyListener = null;
        }
    }

    @Override
    public void setListener(AuthSession listener) {
        this.listenerRef = new WeakReference<AuthSession>(listener);
    }

    /**
     * Completes the session from the cached result. With a cached mobile, content, signature,
     * operator and tag are copied and the task finishes with 6000; otherwise it finishes with
     * 6006. The listener is then called with 0 whatever the outcome, and the provider is released.
     */
    @Override
    public void setListener(VerifyListener listener)
    {
        try {
            String installId = DeviceIdProvider.getDeviceId(this.appContext);
            if (this.session != null) {
                // The timer is stopped first so a timeout cannot finish the task while it is being
                // completed here.
                this.session.stopTimer();
                ReportItem currentCheck = this.cache.load(installId);
                // The report is cleared before adding the cached item, so it ends up holding that
                // item alone.
                this.session.report.reset();

                if ((currentCheck != null) && (!TextUtils.isEmpty(currentCheck.mobile)))
                {
                    this.session.report.items.add(currentCheck);

                    this.session.content = currentCheck.mobile;
                    this.session.signature = currentCheck.signature;
                    this.session.operator = currentCheck.operator;
                    this.session.report.tag = currentCheck.tag;

                    this.session.finish(6000);
                } else {
                    LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + currentCheck);
                    this.session.finish(6006);
                }
            } else {
                LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            this.verifyListener = listener;
            if (listener != null) {
                listener.onResult(0, "", "");
            }
            release();
        } catch (Throwable e) {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            // If anything throws, the task finishes with 6001 provided a session is still set.
            if (this.session != null)
                this.session.finish(6001);
        }
    }

    @Override
    public void setSessionId(String sessionId)
    {
        this.token = sessionId;
    }

    @Override
    public void dispatchCallback(boolean result, RequestCallback<String> callback) {
        if ((this.listenerRef != null) && (this.listenerRef.get() != null)) {
            this.listenerRef.get().handleResult(result, callback);
            clearListener();
        }
    }

    @Override
    public void clearListener() {
        if (this.listenerRef != null) {
            this.listenerRef.clear();
            this.listenerRef = null;
        }
    }

    @Override
    public boolean checkEnvironment(Context context) {
        try {
            if (!VerifyProvider.isInitialized()) {
                return true;
            }

            if (!DeviceInfo.isActivityRegistered(context, CtLoginActivity.class)) {
                LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + CtLoginActivity.class.getCanonicalName());
                return false;
            }

            return true;
        } catch (Throwable e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }return false;
    }

    @Override
    public void release2() {
    }

    @Override
    public void cancelSession() {
        if (this.session != null)
            this.session.cancel(1);
    }

    @Override
    public boolean isAvailable()
    {
        return this.session != null;
    }

    /**
     * Static accessor used by the anonymous callback in prepare.
     */
    public static SdkConfig.Candidate getCachedAuth(LoginController2 controller)
    {
        return controller.cachedAuth;
    }

    /**
     * Returns the candidate it stores, so a call can be used as an expression.
     */
    public static SdkConfig.Candidate setCachedAuth(LoginController2 controller, SdkConfig.Candidate candidate)
    {
        controller.cachedAuth = candidate; return candidate;
    }

    /**
     * Static entry used by the success branch of prepare's callback to launch the activity.
     */
    public static void startLogin(LoginController2 controller, Context context, String primaryCode, String secondaryCode, ReportItem item)
    {
        controller.startLoginActivity(context, primaryCode, secondaryCode, item);
    }

    @Override
    public void reset() {
        synchronized (lock) {
            if (this.session != null)
                this.session = null;
            this.verifyListener = null;
        }
    }
}
