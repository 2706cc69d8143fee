/*
 * Runs a phone-number login session in three phases: pre-login, login and token verification, each
 * reporting through a shared AuthTask. The entry point verifySmsCode first tries a cached
 * pre-login result for this device, then falls back to provider pre-login, which can retry with
 * the next provider. After pre-login it either calls the provider in-process (startLogin) or opens
 * CtLoginActivity (launchLoginActivity). verify and onPause arm a main-thread timeout that
 * delivers 2005 unless an operator callback removes it first. authSession, currentConfig and the
 * cancelled flag are shared between callbacks and lifecycle methods, and release, finishLogin and
 * onError clear the session.
 */
package cn.jiguang.verifysdk.facade;

import android.app.Activity;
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
import cn.jiguang.verifysdk.auth.SdkConfig.Candidate;
import cn.jiguang.verifysdk.config.PageManager;
import cn.jiguang.verifysdk.config.VerifyAgent;
import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.impl.BaseVerifyService;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util2.DeviceIdProvider;
import cn.jiguang.verifysdk.util2.LogUtil;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Relies on state inherited from VerifyAgent: appContext, providers (handlers by candidate name),
 * the default provider, the pre-login cache store, cachedMobile, startPreLogin and cancel().
 */
public class LoginController extends VerifyAgent {
    /**
     * Set by prepare; when non-null it is passed to the login activity as an extra.
     */
    public String phoneNumber;
    /**
     * The session being served; null means no session, which isReady reports and the timeout
     * handler checks before acting.
     */
    public AuthTask authSession;
    public Candidate currentConfig;
    /**
     * Reset to false at the start of verifySmsCode and set true once an operator result arrives in
     * startLogin or verify; onError and finishLogin then skip their own failure reports.
     */
    public boolean cancelled = false;

    /**
     * Held only while verify is in progress; the timeout path invokes it once and clears it, and
     * onError and release also clear it.
     */
    public VerifyListener verifyCallback;
    // Delivers the 2005 timeout result when no operator answer arrived in time.
    public Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The message code 2005 doubles as the result code sent to the session, so one value
            // identifies both the timer and the outcome.
            if (msg.what == 2005) {
                // A null session means release, finishLogin or onError already ran, so a late
                // timeout does nothing.
                if (authSession == null) {
                    return;
                }
                // Clearing the listener after one call keeps a later operator callback from
                // invoking it a second time through this path.
                if (verifyCallback != null) {
                    verifyCallback.onResult(0, "", "");
                    verifyCallback = null;
                }
                PageManager.refreshPage();
                // The page is refreshed before the result is sent, and closed afterwards only when
                // the session asks for it through needsRefresh.
                authSession.notifyResult(2005);
                if(authSession.needsRefresh){
                    PageManager.closeCurrentPage(null,null);
                }
            }
        }
    };

    /**
     * Performs login in-process for in-app providers: a pre-check through BaseVerifyService, then
     * the handler named by currentConfig, whose callback writes the outcome into task.
     */
    private void startLogin(final AuthTask task) {

        Message tmp = new Message();
        // The temporary Message works as an out-parameter; its what field is copied to
        // task.lastWhat whether the request succeeds or not.
        int resultCode = BaseVerifyService.instance().sendRequest(appContext, false, tmp);
        task.lastWhat = tmp.what;
        // Any non-zero code ends the attempt with that code before the report items are cleared,
        // so earlier items stay in the report.
        if (resultCode != 0) {
            task.notifyResult(resultCode);
            return;
        }

        // Items gathered before this point are dropped, so the report holds only this login's
        // result.
        task.store.items.clear();
        task.updateStage(2005);

        // currentConfig must already be set by verifySmsCode, and a handler must be registered
        // under its name.
        EventHandler handler = providers.get(currentConfig.name);
        if(handler.isSupported()) {
            handler.handleStart(new AuthCallback() {

                @Override
                public void onResult(String bundle, String operator, int i, String detail, int wight,
                                       String action, String seq, String content, String mobile, Bundle extras) {
                    try {
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                        // Cancels the pending timeout so that it cannot send a second result after
                        // this one.
                        timeoutHandler.removeMessages(2005);
                        // Reads the cancelled flag on the task, not the controller's own cancelled
                        // field written just below.
                        if (task.cancelled) {
                            LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                            return;
                        }
                        // Marks that a result was received, which keeps onError and finishLogin
                        // from adding a 6010 failure item afterwards.
                        cancelled = true;
                        ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        item.tag = bundle;
                        item.update(wight,seq,detail,action,extras!=null?extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),""):"");
                        task.store.items.add(item);
                        task.store.tokenValue =bundle;
                        
                        // The 6000 branch takes its error code from item.mobile; any other code
                        // keeps item.operator as the message, 6003 gets a fixed code, and 103902
                        // also calls cancel().
                        if (6000 == i) {
                            task.errorCode = item.mobile;
                            task.errorMessage = item.operator;
                        } else {
                            task.errorMessage = item.operator;
                            if (6003 == i) {
                                task.errorCode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            }else if (i == 103902) {
                                cancel();
                            }
                        }
                        task.notifyResult(i);
                        
                        // The page is closed before it is refreshed, which is the reverse of the
                        // timeout path.
                        if(task.needsRefresh){
                            PageManager.closeCurrentPage(null,null);
                        }
                        PageManager.refreshPage();
                        
                    } catch (Throwable e) {
                        // Any exception while building the report is turned into result 6001, so
                        // the session still gets an answer.
                        LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                        task.notifyResult(6001);
                    }
                }
            });
        }
    }

    /**
     * Stores provider and token on the session before starting the activity, so the session keeps
     * them even if the start throws.
     */
    private void launchLoginActivity(String provider, String secondaryCode, String token) {
        try {
            authSession.keyHint=provider;
            authSession.token = token;
            Intent intent = new Intent();
            intent.setClass(appContext, CtLoginActivity.class);
            // appContext is an application context, and Android requires FLAG_ACTIVITY_NEW_TASK to
            // start an activity from outside an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), token);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), provider);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), secondaryCode);
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),authSession.needsRefresh);
            // The phone-number extra is added only when prepare supplied one, so the activity must
            // handle it being absent.
            if (phoneNumber != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), phoneNumber);
            }
            appContext.startActivity(intent);
        } catch (Throwable e) {
            LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }

    }

    @Override
    public void onStart() {
    }

    @Override
    public void onAuthEvent(AuthSession auth) {

    }

    /**
     * Repeats the start of verify (start the session, arm the timeout, flush the store) but
     * without a listener or provider call; it does nothing unless both the session and its store
     * exist.
     */
    @Override
    public void onPause() {
        if (authSession == null || authSession.store == null) {
            return;
        }
        
        authSession.start();
        // Delay example: with timeoutMs of 5000 the handler receives 2005 five seconds later
        // unless an operator callback removes it first.
        timeoutHandler.sendEmptyMessageDelayed(2005, authSession.timeoutMs);
        authSession.store.flush();
    }

    /**
     * Reports the failure code it is given (6002 and 6003 also set a fixed error code), adds a
     * 6010 report item, and always ends by dropping the session and listener.
     */
    @Override
    public void onError(int mobile) {
        // A result already received (cancelled true) or no session means there is nothing to
        // report; the state is still cleared so later calls see no session.
        if (authSession == null || cancelled) {
            authSession=null;
            verifyCallback = null;
            return;
        }
        if (mobile == 6002) {
            authSession.errorCode = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else if (mobile == 6003) {
            authSession.errorCode = StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        // Overwrites any token value set by an earlier callback with a fixed value before the
        // failure item is added.
        authSession.store.tokenValue = StringDecoder.decode(new byte[]{}, new byte[]{});
        
        authSession.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
        
        ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
        item.setResult(StringDecoder.decode(new byte[]{}, new byte[]{}),
                6010, StringDecoder.decode(new byte[]{}, new byte[]{}),null);
        item.tag=StringDecoder.decode(new byte[]{}, new byte[]{});
        authSession.store.items.add(item);
        // The result code is the argument itself, while the report item always carries 6010.
        authSession.notifyResult(mobile);
        authSession=null;
        verifyCallback = null;
    }

    /**
     * Starts login through the provider named by currentConfig, arms the 2005 timeout and keeps
     * callback until a result or the timeout arrives.
     */
    @Override
    public void verify(final VerifyListener callback) {
        authSession.start();
        // The timer is armed before the handler is looked up, so an early 6001 return below leaves
        // it pending; the handler's null check on authSession and the cleared state make it
        // harmless only once the session is dropped.
        timeoutHandler.sendEmptyMessageDelayed(2005, authSession.timeoutMs);
        verifyCallback = callback;
        authSession.store.flush();
        AuthCallback authCallback=new AuthCallback() {

            @Override
            public void onResult(String bundle, String operator, int i, String detail, int wight,
                                   String action, String seq, String content, String mobile, Bundle extras) {
                try {
                    LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle + StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + action + StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
                    timeoutHandler.removeMessages(2005);
                    // The session may have been cleared by release or finishLogin while the
                    // provider was working; such a late result is only logged.
                    if (authSession == null) {
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle + StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + action + StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
                        return;
                    }
                    if (authSession.cancelled) {
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle + StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + action + StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
                        return;
                    }

                    authSession.store.tokenValue = bundle;
                    // Marks that a result was received before any branch runs, so a later onError
                    // or finishLogin will not add its own failure.
                    cancelled = true;
                    ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    item.tag = bundle;
                    item.updateVerifyResult(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            wight, action, seq, mobile);
                    String errorCode;
                    String errorMsg;

                    if (6000 == i) {
                        errorCode = item.mobile;
                        errorMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                        // For the device-cache provider, a successful result saves an entry for
                        // this device id with a null item.
                        if (EventHandler.DEVICE_CACHE_PROVIDER.equals(currentConfig.name)) {
                            String id = DeviceIdProvider.getDeviceId(appContext);
                            store.save(id,null);
                        }
                    } else {
                        errorCode = item.message;
                        if (6006 == i) {
                            cancel();
                        }
                        errorMsg = detail;
                    }

                    // Checked again because cancel() on the 6006 path runs before this point.
                    if(authSession!=null){
                        authSession.errorCode = errorCode;
                        // Replaces the token value set from the callback's bundle a few lines
                        // above with the provider name, so the report carries the name.
                        authSession.store.tokenValue = currentConfig.name;
                        authSession.errorMessage = errorMsg;
                        authSession.store.items.add(item);
                        authSession.notifyResult(i);
                    }
                    // The listener is invoked whenever it is still set, whatever the result code,
                    // and it is not cleared here, unlike on the timeout path.
                    if (verifyCallback != null) {
                        verifyCallback.onResult(0, "", "");
                    }
                } catch (Throwable e) {
                    LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                    if (authSession != null) {
                        authSession.notifyResult(6001);
                    }
                }
            }
        };
        EventHandler handler = providers.get(currentConfig.name);
        
        // currentConfig has already been dereferenced to look up the handler, so in practice this
        // branch handles a missing handler and reports 6001.
        if(handler==null || currentConfig==null) {
            String name= StringDecoder.decode(new byte[]{}, new byte[]{});
            if(currentConfig!=null){
                name=currentConfig.name;
            }
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}) + name);
            if(authSession!=null) {
                authSession.notifyResult(6001);
            }
            return;
        }

        // The timeout in milliseconds is cast to int for the handler; values above
        // Integer.MAX_VALUE would wrap.
        handler.configure(currentConfig.primaryCode, currentConfig.secondaryCode, (int) authSession.timeoutMs, null);

        handler.handleStart(authCallback);
    }

    @Override
    public void dismiss(String token) {
        if (authSession != null) {
            authSession.token = token;
        }
    }

    @Override
    public void prepare(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    @Override
    public boolean isActivityReady(Activity instance) {
        return (boolean) provider.extra(EventHandler.ACTION_CHECK_ACTIVITY,instance);
    }

    /**
     * Ends the login page; if a session is still in the handling stage with no result yet, it
     * first reports 6002 with a 6010 item.
     */
    @Override
    public void finishLogin(boolean exit, RequestCallback<String> callback) {
        // STAGE_HANDLE is read through a null-typed reference; because it is a static member this
        // resolves at compile time and does not throw.
        if (authSession != null && authSession.stageCode == ((AuthTask.VerifyContextConfig) null).STAGE_HANDLE) {
            // A result already received means the session has its outcome, so no cancellation is
            // reported over it.
            if (!cancelled) {
                authSession.errorCode =  StringDecoder.decode(new byte[]{}, new byte[]{});
                ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                item.setResult(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        6010,  StringDecoder.decode(new byte[]{}, new byte[]{}),null);
                item.tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                authSession.store.items.add(item);
                authSession.notifyResult(6002);
            }
        }
        // If closing the page throws, the exception is only logged and authSession is not cleared.
        try {
            PageManager.closeCurrentPage(exit, callback);
            
            provider.extra(EventHandler.ACTION_CLOSE_PAGE,null);
            
            authSession = null;
        } catch (Throwable e1) {
            LogUtil.warnIfLoggable( StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})+e1);
        }
    }

    @Override
    public boolean isReady() {
        return authSession != null;
    }

    @Override
    public void onCancel() {
        if (authSession != null) {
            authSession.notifyError(1);
        }
    }

    /**
     * Before VerifyAgent is initialized this returns true without asking the provider; the
     * provider's answer must unbox to boolean, and any throwable yields false.
     */
    @Override
    public boolean isSupported(Context context) {
        try {
            if (VerifyAgent.isInitialized()) {
                return (boolean) provider.extra(EventHandler.ACTION_CHECK_SUPPORT,context);
            }
            return true;
        } catch (Throwable e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return false;
        }
    }

    /**
     * The session object is not told anything; a pending timeout message stays queued but does
     * nothing because the session is now null.
     */
    @Override
    public void release() {
        if(authSession!=null) {
            authSession = null;
        }
        verifyCallback=null;
    }


    /**
     * Main entry for a login session: it stores the session, then either reuses a valid cached
     * pre-login result or runs pre-login with the first provider. The parameter shadows the field,
     * so the callbacks below keep this session even if the field is later cleared.
     */
    @Override
    public void verifySmsCode(String primaryCode, String secondaryCode, AuthTask authSession) {
        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        
        // Clears the result-received flag from a previous session before any callback can fire.
        cancelled = false;
        this.authSession = authSession;

        // The device id keys the pre-login cache, both for this lookup and for the save after a
        // successful pre-login.
        String deviceId = DeviceIdProvider.getDeviceId(appContext);
        
        // A still valid cached pre-login result lets the flow skip pre-login.
        ReportItem item = store.find(deviceId);
        if (item != null && store.isValid(item)) {
            authSession.updateStage(2005);

            // Stale cache entries are removed on every early exit of the cached path, so the next
            // attempt runs a fresh pre-login.
            if (authSession.cancelled) {
                store.clear();

                authSession.notifyResult(2005);
                return;
            }
            String tag = item.tag;
            // An empty tag cannot name a provider, so the cache is dropped and 2021 is reported.
            if (TextUtils.isEmpty(tag)) {
                store.clear();

                authSession.notifyResult(2021);
                return;
            }

            EventReporter.log(3002, StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}),tag);
            // The cached tag picks the provider that produced the cached result, so login goes to
            // the same provider as the pre-login did.
            Candidate c = authSession.config.providerConfig.selectProvider(tag, true);
            if (c != null && !TextUtils.isEmpty(c.primaryCode)) {
                currentConfig = c;

                authSession.keyHint=c.primaryCode;
                authSession.token = item.region;

                authSession.store.tokenValue = c.name;
                // Two provider names log in in-process through startLogin; any other provider goes
                // through the login activity.
                if (EventHandler.IN_APP_PROVIDER.equals(authSession.store.tokenValue)
                        || EventHandler.IN_APP_PROVIDER_SECONDARY.equals(currentConfig.name)) {
                    startLogin(authSession);
                } else {
                    launchLoginActivity(currentConfig.primaryCode, currentConfig.secondaryCode, item.region);
                }
                return;
            }
            // Reached when the tag names no usable provider (null or with an empty primaryCode);
            // the flow is the same as for an empty tag.
            store.clear();
            authSession.notifyResult(2021);
            return;
        }
        // A null tag asks for the first available provider; the true argument matches the cached
        // lookup, and the retry below passes false.
        Candidate config = authSession.config.providerConfig.selectProvider(null, true);
        if (config != null && !TextUtils.isEmpty(config.primaryCode)) {
            currentConfig = config;
            startPreLogin(config, authSession, new AuthCallback() {
                @Override
                public void onResult(String bundle, String operator, int i, String detail, int wight,
                                       String action, String seq, String content, String mobile, Bundle extras) {
                    try {
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
                        authSession.store.tokenValue = bundle;
                        ReportItem result = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        result.tag = bundle;
                        result.updateFromPreLogin(StringDecoder.decode(new byte[]{}, new byte[]{}), wight, action, seq, content, mobile);
                        // 7000 is the only pre-login result that is cached and leads on to login;
                        // any other code marks the provider as failed first.
                        if (7000 != i) {
                            if (6006 == i) {
                                cancel();
                            }
                            authSession.config.providerConfig.markFailed(bundle);
                            // Switch to the next provider when the config allows it.
                            if (1 == authSession.config.providerConfig.switchMode) {
                                Candidate next = authSession.config.providerConfig.selectProvider(null, false);
                                // Comparing names stops the flow from retrying the provider that
                                // just failed.
                                if (next != null && !bundle.equals(next.name)) {
                                    if (authSession.cancelled) {
                                        LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
                                        return;
                                    }
                                    authSession.store.items.add(result);
                                    currentConfig = next;
                                    LoginController.this.startPreLogin(next, authSession, this);
                                    return;
                                }
                            }
                        }
                        // The stage advances before the cancelled check, so a cancelled session is
                        // left in that stage without a result from here.
                        authSession.updateStage(2005);
                        if (authSession.cancelled) {
                            LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + operator);
                            return;
                        }
                        // A successful result is cached under the device id, so the next call can
                        // skip pre-login while store.isValid accepts the entry.
                        if (7000 == i) {
                            store.save(deviceId, result);
                            cachedMobile = result.mobile;
                            authSession.errorMessage = StringDecoder.decode(new byte[]{}, new byte[]{});
                            authSession.keyHint = currentConfig.primaryCode;
                            authSession.token = result.region;
                            authSession.store.tokenValue = currentConfig.name;
                            if (!EventHandler.IN_APP_PROVIDER.equals(currentConfig.name)
                                    && !EventHandler.IN_APP_PROVIDER_SECONDARY.equals(currentConfig.name)) {
                                launchLoginActivity(currentConfig.primaryCode, currentConfig.secondaryCode, result.region);
                            } else {
                                startLogin(authSession);
                            }
                        } else {
                            authSession.errorCode = result.message;
                            authSession.store.items.add(result);
                            // 7001 is reported as 6001; any other failure code passes through
                            // unchanged, e.g. 6006 is reported as 6006 after cancel() runs.
                            int code = 7001 == i ? 6001 : i;
                            authSession.notifyResult(code);
                        }
                    } catch (Throwable e) {
                        LogUtil.warnWithCause(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                        authSession.notifyResult(6001);
                    }
                }
            });
            return;
        }
        // Reached when no provider has a primaryCode; the item records 2006 while the session
        // receives 2017.
        ReportItem failure = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
        failure.code = 2006;
        failure.message = StringDecoder.decode(new byte[]{}, new byte[]{});
        authSession.store.items.add(failure);
        authSession.notifyResult(2017);
    }

    /**
     * Verifies through the default provider rather than currentConfig; the callbacks use the
     * authSession parameter, not the field, so release does not detach them.
     */
    @Override
    public void verifyWithToken(String primaryCode, String secondaryCode, AuthTask authSession) {
        EventReporter.report(4001, StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}),StringDecoder.decode(new byte[]{}, new byte[]{}));
        
        // Passes the codes and the timeout, cast to int, to the provider before the verify
        // callback is registered.
        provider.onEventFinished(primaryCode, secondaryCode, (int) authSession.timeoutMs, null);
        
        provider.handleVerify(new AuthCallback() {
            @Override
            public void onResult(String bundle, String operator, int i, String detail, int wight,
                                   String action, String seq, String content, String mobile, Bundle extras) {
                try {
                    // The stage is updated before the cancelled check, so even an ignored result
                    // moves the session on.
                    authSession.updateStage(2005);

                    LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle + StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                    if (authSession.cancelled) {
                        LogUtil.verbose(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle + StringDecoder.decode(new byte[]{}, new byte[]{}) + i + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
                        return;
                    }
                    ReportItem item = new ReportItem(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    item.tag = bundle;
                    authSession.store.tokenValue = bundle;

                    item.tag = bundle;
                    item.updateWithExtra(wight,seq,detail,action,mobile,extras!=null?extras.getString(StringDecoder.decode(new byte[]{}, new byte[]{}),""):"");

                    authSession.errorMessage = item.operator;
                    // Only 2000 copies item.mobile into the error code; every result sets the
                    // message from item.operator and is passed on unchanged.
                    if (2000 == i) {
                        
                        authSession.errorCode = item.mobile;
                    }
                    authSession.notifyResult(i);
                } catch (Throwable e) {
                    LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                    
                    // Exceptions in this path report 2001, unlike the 6001 used by the login and
                    // pre-login callbacks.
                    authSession.notifyResult(2001);
                }
            }
        });
    }
}
