/*
 * Runs a one-click login flow. setConfig either reuses a still-valid cached result for this device
 * or calls preLogin on a selected candidate, and may move on to another candidate after a failure;
 * on success it starts CtLoginActivity with the candidate's codes. requestVerify then posts a
 * main-thread timeout and hands an AuthCallback to the EventHandler registered under the current
 * candidate's name, and the login outcome is reported through the task. startVerify is a separate
 * path driven by the sim configuration, with its own retry to another candidate. The fields task,
 * config, listener and loginDone are shared by these callbacks, the timeout handler and
 * onLoginPageResult, and lock guards the result and reset paths.
 */
package cn.jiguang.verifysdk.facade;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.verifysdk.CtLoginActivity;
import cn.jiguang.verifysdk.AuthSession;
import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.api.VerifyListener;
import cn.jiguang.verifysdk.auth.AuthTask;
import cn.jiguang.verifysdk.auth.ReportItem;
import cn.jiguang.verifysdk.auth.Candidate;
import cn.jiguang.verifysdk.config.AbstractVerifier;
import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceIdProvider;
import cn.jiguang.verifysdk.util2.DeviceInfo;
import cn.jiguang.verifysdk.util2.LogUtil;
import cn.jiguang.verifysdk.util2.StringUtils;

import java.lang.ref.WeakReference;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Relies on members inherited from AbstractVerifier: context, lock, cache, the verifiers map keyed
 * by candidate name, preLogin and invalidate.
 */
public class CtLoginSession extends AbstractVerifier {
    /**
     * The task of the current attempt. setConfig stores it, and onLoginPageResult and reset clear
     * it. While it is null, isReady is false and late callbacks drop their results.
     */
    public AuthTask task;
    /**
     * Candidate whose name selects the EventHandler in requestVerify and whose primary and
     * secondary codes go to the login page. It can change during setConfig's retries.
     */
    public Candidate config;
    /**
     * Set once requestVerify's callback has reported, so that onLoginPageResult does not report a
     * second outcome. setConfig clears it for each new attempt.
     */
    public boolean loginDone = false;
    public VerifyListener listener;
    /**
     * Held weakly so this session does not keep the AuthSession alive; requestToken uses it at
     * most once.
     */
    public WeakReference<AuthSession> controller;
    /**
     * Optional value from setToken, added to the login intent only when it is non-null.
     */
    public String token2;

    public CtLoginSession(Context context) {
        super(context);
    }


    /**
     * Records the codes on the task before launching: token in task.token and region in
     * task.requestId. Callers pass the candidate's primaryCode, secondaryCode and the report
     * item's region.
     */
    private void startLoginActivity(String token, String operatorType, String region) {
        try {
            this.task.token = token;
            this.task.requestId = region;
            Intent intent = new Intent();
            intent.setClass(this.context, CtLoginActivity.class);
            // The value is Intent.FLAG_ACTIVITY_NEW_TASK. Android requires it when startActivity
            // is called from a Context that is not an Activity, which this.context may be.
            intent.setFlags(268435456);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), region);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), operatorType);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), this.task.signature);
            if (this.token2 != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), this.token2);
            }
            this.context.startActivity(intent);
        } catch (Throwable e) {
            LogUtil.alert(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }


    @Override
    public void onLoginPageResult(int wakeupFrom) {
        synchronized (this.lock) {
            if (this.task != null && !this.loginDone) {
                if (wakeupFrom == 6002) {
                    this.task.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                } else if (wakeupFrom == 6003) {
                    this.task.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                this.task.report.owner = this.config.name;
                this.task.resultCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.setResult(StringDecoder.decode(new byte[]{}, new byte[]{}), 6010, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                item.tag = this.config.name;
                this.task.report.items.add(item);
                this.task.notifyStatus(wakeupFrom);
            }
            // Cleared whether or not a report was sent, so the verify callback and timeout that
            // come later find no task and do nothing.
            this.task = null;
            this.listener = null;
        }
    }

    @Override
    public boolean isReady() {
        // True from setConfig until onLoginPageResult or reset clears the task.
        return this.task != null;
    }

    @Override
    public void setController(AuthSession controller) {
        this.controller = new WeakReference<AuthSession>(controller);
    }

    @Override
    public void requestVerify(VerifyListener verifyListener) {
        this.task.begin();
        // If no result arrives within task.timeout milliseconds, timeoutHandler notifies 2005. The
        // result callback removes this message first.
        this.timeoutHandler.sendEmptyMessageDelayed(2005, this.task.timeout);
        this.listener = verifyListener;
        this.task.report.flush();
        AuthCallback eventCa2 = new AuthCallback() {
            @Override
            public void onResult(String defaultSpId, String defaultSpName, int innerCode, String data, int version, String ctLoginTaskId, String bizId, String partnerId, String clientCode, Bundle extraData) {
                try {
                    LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultSpId + StringDecoder.decode(new byte[]{}, new byte[]{}) + innerCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + ctLoginTaskId + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultSpName);
                    // Removed before any other check, so a result that arrives in time stops the
                    // timeout from also reporting.
                    timeoutHandler.removeMessages(2005);
                    // A null task means reset or onLoginPageResult already ended the attempt, so
                    // the result is only logged.
                    if (task == null) {
                        LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultSpId + StringDecoder.decode(new byte[]{}, new byte[]{}) + innerCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + ctLoginTaskId + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultSpName);
                        return;
                    }
                    if (task.cancelled) {
                        LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultSpId + StringDecoder.decode(new byte[]{}, new byte[]{}) + innerCode + StringDecoder.decode(new byte[]{}, new byte[]{}) + ctLoginTaskId + StringDecoder.decode(new byte[]{}, new byte[]{}) + defaultSpName);
                        return;
                    }
                    task.report.owner = defaultSpId;
                    // Set before the report is sent, so onLoginPageResult sees loginDone and skips
                    // its own report.
                    loginDone = true;
                    ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    item.tag = defaultSpId;
                    item.setLoginResult(StringDecoder.decode(new byte[]{}, new byte[]{}), version, ctLoginTaskId, bizId, clientCode);
                    String msg;
                    // On code 6000 the message is the item's mobile and the result data is
                    // replaced. For the default-named handler, null is saved under this device's
                    // id in the cache.
                    if (6000 == innerCode) {
                        msg = item.mobile;
                        data = StringDecoder.decode(new byte[]{}, new byte[]{});
                        if (EventHandler.DEFAULT_NAME.equals(config.name)) {
                            String deviceId = DeviceIdProvider.getDeviceId(context);
                            cache.save(deviceId, null);
                        }
                    } else {
                        msg = item.message;
                        // Any other code reports the item's message, and 6006 also calls
                        // invalidate.
                        if (6006 == innerCode) {
                            invalidate();
                        }
                    }
                    // The task is checked again because this callback does not hold lock, and
                    // reset can clear the task meanwhile.
                    if (task != null) {
                        task.message = msg;
                        task.report.owner = config.name;
                        task.resultCode = data;
                        task.report.items.add(item);
                        task.notifyStatus(innerCode);
                    }
                    // The listener always gets (0, "", "") whatever innerCode is. The real outcome
                    // reaches the caller only through task.notifyStatus.
                    if (listener != null) {
                        listener.onResult(0, "", "");
                    }
                } catch (Throwable e) {
                    // Any exception while handling the result is reported as 6001.
                    LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                    if (task != null) {
                        task.notifyStatus(6001);
                    }
                }
            }
        };
        // The handler is looked up by the current candidate's name. With no handler, the code logs
        // the name and reports 6001.
        EventHandler verifier = verifiers.get(this.config.name);
        if (verifier != null && this.config != null) {
            // The timeout is cast to int before it is passed on. handleResume then receives the
            // callback that reports the login result.
            verifier.onEvent(this.config.primaryCode, this.config.secondaryCode, (int) this.task.timeout, null);
            verifier.handleResume(eventCa2);
            return;
        }
        String pw = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (this.config != null) {
            pw = this.config.name;
        }
        LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + pw);
        if (this.task != null) {
            this.task.notifyStatus(6001);
        }
    }

    @Override
    public void startVerify(Candidate cur, AuthTask task) {
        try {
            LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (cur == null) {
                ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                reportItem.resultCode = 2006;
                reportItem.message = StringDecoder.decode(new byte[]{}, new byte[]{});
                task.report.items.add(reportItem);
                task.notifyStatus(2017);
                return;
            }
            // Final copy so the anonymous callback can compare against the candidate it was
            // started for.
            final Candidate candidate = cur;
            AuthCallback b3 = new AuthCallback() {
                @Override
                public void onResult(String simVendor, String source, int value, String desc, int version, String ctloginOperator, String bizId, String numberFromSp, String clientCode, Bundle extraData) {
                    try {
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + simVendor + StringDecoder.decode(new byte[]{}, new byte[]{}) + value + StringDecoder.decode(new byte[]{}, new byte[]{}) + ctloginOperator + StringDecoder.decode(new byte[]{}, new byte[]{}) + source);
                        ReportItem reportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        reportItem.tag = simVendor;
                        reportItem.setPreLoginResult(desc, version, ctloginOperator, bizId, clientCode);
                        // After a failure the vendor is parsed into simConfig. Only in mode 1 is
                        // another candidate tried; otherwise the code falls through and reports
                        // the failure.
                        if (2000 != value) {
                            if (6006 == value) {
                                invalidate();
                            }
                            task.sdkConfig.simConfig.parse(simVendor);
                            if (1 == task.sdkConfig.simConfig.mode) {
                                Candidate currentSimuCan = task.sdkConfig.simConfig.pickCandidate(false);
                                // The name check ends the retry chain. If "A" fails and
                                // pickCandidate returns "B", B is tried. If it returns "A" again,
                                // the failure is reported instead of looping.
                                if (currentSimuCan != null && !candidate.name.equals(currentSimuCan.name)) {
                                    if (task.cancelled) {
                                        LogUtil.warn(StringDecoder.decode(new byte[]{38, 13, 48, 49, 50, 49, 7, 44, 59, 33, 31, 52, 22, 54}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + source);
                                        return;
                                    }
                                    // Retry with the next candidate
                                    task.report.items.add(reportItem);
                                    task.report.owner = simVendor;
                                    startVerify(currentSimuCan, task);
                                    return;
                                }
                                LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            } else {
                                LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        // The state is set before the cancel check, so a cancelled task still
                        // moves to 2005 but gets no status.
                        task.setState(2005);
                        if (task.cancelled) {
                            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + source);
                            return;
                        }
                        task.report.owner = simVendor;
                        task.report.items.add(reportItem);
                        if (2000 == value) {
                            // On success resultCode is the item's operator, or a fixed default
                            // when that is blank, and the message is the mobile.
                            task.resultCode = StringUtils.isBlank(reportItem.operator) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : reportItem.operator;
                            task.message = reportItem.mobile;
                        } else {
                            task.message = reportItem.message;
                        }
                        // The callback's own code is passed through unchanged, such as 2000 on
                        // success.
                        task.notifyStatus(value);
                    } catch (Throwable th) {
                        // Any exception in the callback is reported as 2001, with the vendor
                        // recorded as the report owner.
                        LogUtil.debugError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), th);
                        task.report.owner = simVendor;
                        task.notifyStatus(2001);
                    }
                }
            };
            EventReporter.record(4001, StringDecoder.decode(new byte[]{}, new byte[]{}), cur.name);
            EventHandler verifier = verifiers.get(cur.name);
            if (verifier != null) {
                // onEventFinished receives the codes and the int-cast timeout, then handleStart
                // runs the attempt with the callback above.
                verifier.onEventFinished(cur.primaryCode, cur.secondaryCode, (int) task.timeout, null);
                verifier.handleStart(b3);
                return;
            }
            LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cur.name);
            task.notifyStatus(6001);
        } catch (Throwable th) {
            // Exceptions thrown while setting up the attempt are also reported as 2001.
            LogUtil.debugError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            task.notifyStatus(2001);
        }
    }

    @Override
    public void setConfig(AuthTask task) {
        LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.loginDone = false;
        this.task = task;
        final String deviceId = DeviceIdProvider.getDeviceId(this.context);
        ReportItem reportItem = this.cache.getCached(deviceId);
        // A valid cached result opens the login page directly
        if (reportItem != null && this.cache.isValid(reportItem)) {
            // In the cached branch each failure clears the cache. A cancelled task gets 2005, and
            // an empty tag or a candidate without a primary code gets 2021.
            task.setState(2005);
            if (task.cancelled) {
                this.cache.clear();
                task.notifyStatus(2005);
                return;
            }
            String tag = reportItem.tag;
            if (TextUtils.isEmpty(tag)) {
                this.cache.clear();
                task.notifyStatus(2021);
                return;
            }
            EventReporter.recordDetail(3002, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), tag);
            // The cached item's tag chooses the candidate, so the login page opens with the same
            // candidate that produced the cached result.
            Candidate candidate = task.sdkConfig.providerConfig.selectCandidate(tag, true);
            if (candidate != null && !TextUtils.isEmpty(candidate.primaryCode)) {
                this.config = candidate;
                startLoginActivity(candidate.primaryCode, candidate.secondaryCode, reportItem.region);
                return;
            } else {
                this.cache.clear();
                task.notifyStatus(2021);
                return;
            }
        }
        // Without a usable cache the default candidate is chosen. If there is none, or it has no
        // primary code, the code falls to the end and reports item 2006 with status 2017.
        Candidate candidate = task.sdkConfig.providerConfig.selectCandidate(null, true);
        if (candidate != null && !TextUtils.isEmpty(candidate.primaryCode)) {
            this.config = candidate;
            preLogin(candidate, task, new AuthCallback() {
                @Override
                public void onResult(String simType, String eventCheckTxt, int eventCheckCode, String subType, int obfuscatedType, String expectedPhone, String carrier, String regionIn, String realPhone, Bundle eventBundle) {
                    try {
                        LogUtil.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + eventCheckTxt);
                        task.report.owner = simType;
                        ReportItem gzReportItem = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        gzReportItem.tag = simType;
                        // The ReportItem records this attempt's fields; its mobile and region are
                        // used below if the code is 7000.
                        gzReportItem.setVerifyResult(StringDecoder.decode(new byte[]{}, new byte[]{}), obfuscatedType, expectedPhone, carrier, regionIn, realPhone);
                        // After a failure, 6006 first calls invalidate and the vendor is parsed
                        // into providerConfig. A new candidate is tried only when refreshTimeout
                        // is 1 and selectCandidate returns a different name.
                        if (7000 != eventCheckCode) {
                            if (6006 == eventCheckCode) {
                                invalidate();
                            }
                            task.sdkConfig.providerConfig.parse(simType);
                            if (1 == task.sdkConfig.providerConfig.refreshTimeout) {
                                Candidate nextCandidate = task.sdkConfig.providerConfig.selectCandidate(null, false);
                                if (nextCandidate != null && !simType.equals(nextCandidate.name)) {
                                    if (task.cancelled) {
                                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + eventCheckTxt);
                                        return;
                                    }
                                    task.report.items.add(gzReportItem);
                                    // config moves to the new candidate, so a later success opens
                                    // the login page, and runs requestVerify, with that
                                    // candidate's codes.
                                    config = nextCandidate;
                                    // Passing this reuses the same callback, so the chain runs
                                    // until a code 7000, a repeated name or no further candidate.
                                    preLogin(nextCandidate, task, this);
                                    return;
                                }
                            }
                        }
                        task.setState(2005);
                        // A cancelled task is only logged here and gets no status.
                        if (task.cancelled) {
                            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + eventCheckTxt);
                        } else if (7000 == eventCheckCode) {
                            // On 7000 the item is cached under the device id read when setConfig
                            // began, so the next setConfig can open the page directly while the
                            // cache holds it valid.
                            cache.save(deviceId, gzReportItem);
                            token = gzReportItem.mobile;
                            task.resultCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            startLoginActivity(config.primaryCode, config.secondaryCode, gzReportItem.region);
                        } else {
                            task.message = gzReportItem.message;
                            task.report.items.add(gzReportItem);
                            // Code 7001 is reported as 6001, and every other failure code is
                            // reported as received.
                            if (7001 == eventCheckCode) {
                                eventCheckCode = 6001;
                            }
                            task.notifyStatus(eventCheckCode);
                        }
                    } catch (Throwable th) {
                        LogUtil.debugError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), th);
                        // Any exception in the pre-login callback is reported as 6001.
                        task.notifyStatus(6001);
                    }
                }
            });
            return;
        }
        ReportItem reportItem2 = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
        reportItem2.resultCode = 2006;
        reportItem2.message = StringDecoder.decode(new byte[]{}, new byte[]{});
        task.report.items.add(reportItem2);
        task.notifyStatus(2017);
    }

    @Override
    public void setToken(String token) {
        // Used only by the next startLoginActivity, which adds it to the intent.
        this.token2 = token;
    }

    @Override
    public void requestToken(boolean wakeup, RequestCallback<String> loginAuthToken) {
        if (this.controller != null && this.controller.get() != null) {
            this.controller.get().fetchToken(wakeup, loginAuthToken);
            releaseController();
        }
    }

    @Override
    public void releaseController() {
        if (this.controller != null) {
            this.controller.clear();
            this.controller = null;
        }
    }

    @Override
    public boolean isSupported(Context context) {
        try {
            if (!isInitialized()) {
                return true;
            }
            if (DeviceInfo.isActivityRegistered(context, CtLoginActivity.class)) {
                return true;
            }
            LogUtil.alert(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + CtLoginActivity.class.getCanonicalName());
            return false;
        } catch (Throwable th) {
            LogUtil.warnError(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), th);
            return false;
        }
    }

    @Override
    public void cancelLogin() {
        if (this.task != null) {
            this.task.dismiss(1);
        }
    }

    @Override
    public void reset() {
        synchronized (this.lock) {
            if (this.task != null) {
                this.task = null;
            }
            this.listener = null;
        }
    }

    @Override
    public void onDestroy() {
    }

    // Fires when the login page gives no result within the task timeout
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This unlocked check skips quickly, and task is checked again inside lock because
            // reset may clear it in between.
            if (msg.what == 2005 && task != null) {
                synchronized (lock) {
                    if (listener != null) {
                        listener.onResult(0, "", "");
                        listener = null;
                    }
                    if (task != null) {
                        task.notifyStatus(2005);
                    }
                }
            }
        }
    };
}
