/*
 * Connects the verification event lifecycle to a bridge object of type lrptl. getInstance builds
 * one shared handler around lrptl.lrptl() and keeps the application context, and onEvent or
 * onEventFinished store appId, appKey and type. Each of handleStart, handleStop and handleResume
 * first registers through register, then asks the bridge for a result. Every bridge reply is a
 * JSON string passed through dispatch into handleResponse, which picks a status code from a
 * per-call ResultHandler and reports it to the AuthCallback. The stored fields must be set before
 * a handle method runs, because register and the bridge calls read them.
 */
package cn.jiguang.verifysdk.core.auth.impl.verify;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.util2.LogUtil;

import renromex.aRtt.rtle.rtle.rtle.lrptl;
import renromex.aRtt.rtle.rtle.rtle.rtle;

import org.json.JSONException;
import org.json.JSONObject;

public class VerifyEventHandler extends EventHandler {


    /**
     * Also returned by getKey, and passed as the first argument of every AuthCallback.onResult
     * call made by this class.
     */
    public static final String TAG = EventHandler.KEY_VERIFY;
    /**
     * Shared handler. It stays null while construction keeps failing, so callers of getInstance
     * must cope with a null return.
     */
    public static EventHandler instance;
    /**
     * Set only on the first successful getInstance, so contexts passed to later calls are ignored.
     * register hands it to the bridge.
     */
    public static Context appContext;

    /**
     * Double-checked lazy creation under the class lock. If lrptl.lrptl() fails with
     * NoClassDefFoundError or any other Throwable, a warning is logged and instance is never
     * assigned. In that case null is returned, and the next call tries again.
     */
    public static EventHandler getInstance(Context context) {
        if (null == instance) {
            synchronized (VerifyEventHandler.class) {
                if (null == instance) {
                    try {
                        lrptl remoteBridge = lrptl.lrptl();
                        VerifyEventHandler handler = new VerifyEventHandler();
                        handler.bridge = remoteBridge;
                        instance = handler;
                        appContext = context.getApplicationContext();
                    } catch (NoClassDefFoundError ncd) {
                        LogUtil.warn(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + TAG);
                    } catch (Throwable e) {
                        LogUtil.warn(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * Static entry used by the bridge callbacks. It only forwards to the private handleResponse on
     * the given handler.
     */
    public static void dispatch(VerifyEventHandler handler, String data, AuthCallback authCallback, ResultHandler resultHandler) {
        handler.handleResponse(data, authCallback, resultHandler);
    }

    /**
     * Assigned in getInstance and dereferenced by extra and by all three handle methods.
     */
    public lrptl bridge;
    public String appId;
    public String appKey;
    /**
     * Passed unchanged as the first argument of the bridge calls.
     */
    public int type;
    /**
     * Guards register so that bridge registration runs at most once per handler. It uses whatever
     * appId and appKey are stored at that first call.
     */
    public boolean registered = false;

    /**
     * Turns one bridge reply into an AuthCallback result. Without a ResultHandler it only logs and
     * returns, so authCb is never called. Otherwise the raw JSON goes to onMessage first, and then
     * the reply is parsed and a status code is chosen.
     */
    private void handleResponse(String json, AuthCallback authCb, final ResultHandler resultHandler) {
        if (null == resultHandler) {
            LogUtil.warnIfLoggable(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                    new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        resultHandler.onMessage(json);
        try {
            JSONObject jo = new JSONObject(json);
            // A missing inner code reads as -1, so it never counts as success.
            int innerCode = jo.optInt(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                    new byte[]{}), -1);
            // optString yields an empty string rather than null for a missing key, so message and
            // eventName are never null.
            String message = jo.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            String eventName = jo.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            JSONObject jobj = jo.optJSONObject(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            // token and opToken stay null when the nested object is absent.
            String token = null;
            String opToken = null;
            if (null != jobj) {
                token = jobj.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                        new byte[]{}));
                opToken = jobj.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                        new byte[]{}));
            }
            int code;
            // Success needs both an inner code of 0 and a non-empty token. Example in handleStart:
            // inner code 0 with token "abc" gives 2000. Inner code 0 with no nested object leaves
            // token null, and with an empty message the reply falls to the fail code 2001.
            if (innerCode == 0 && !TextUtils.isEmpty(token)) {
                code = resultHandler.getSuccessCode();
            } else if (!TextUtils.isEmpty(message)) {
                // A non-empty message is matched against fixed substrings. Either of the first two
                // gives 2017; otherwise the third gives 6006. This holds whichever handle method
                // started the call. Any other text gets the ResultHandler's fail code.
                if (message.contains(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                        new byte[]{})) || message.contains(
                        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    code = 2017;
                } else if (message.contains(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                        new byte[]{}))) {
                    code = 6006;
                } else {
                    code = resultHandler.getFailCode();
                }
            } else {
                code = resultHandler.getFailCode();
            }
            // The fourth and last arguments are null here, and onComplete runs only after the
            // callback returns.
            authCb.onResult(TAG, json, code, null, innerCode, message, token, opToken,
                    eventName, null);
            resultHandler.onComplete();
        } catch (JSONException e) {
            //数据解析异常
            resultHandler.onError(e);
            // On unparsable JSON the callback still fires once, with the fail code, inner code -1,
            // the parser's message and empty token fields. onComplete is not called on this path.
            int scode = resultHandler.getFailCode();
            authCb.onResult(TAG, json, scode, "", -1, e.getMessage(), "", "", "", null);
        }
    }

    /**
     * The first time, it passes appContext, appId and appKey to rdRe on lrptl.lrptl(), logs appId
     * followed by "***" instead of appKey, and sets registered. Later calls only log the current
     * flag.
     */
    private void register() {
        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                new byte[]{})
                , tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                new byte[]{}) + registered);
        if (!registered) {
            lrptl.lrptl().rdRe(appContext, appId, appKey);
            LogUtil.warn(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + appId + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                    new byte[]{}) + "***");
            registered = true;
        }
    }

    @Override
    public Object extra(int what, Object value) {
        // Only EXTRA_DEBUG is intercepted. Its value is cast to Boolean, so another type throws
        // ClassCastException, and it is handed to the bridge. Every request, including this one,
        // then goes on to the superclass.
        if (EXTRA_DEBUG == what) {
            bridge.dR((Boolean) value);
        }

        return super.extra(what, value);
    }

    /**
     * Registers if needed, then calls ipRdpl on the bridge with the stored type. The reply is
     * reported with 2000 on success and 2001 on failure. onComplete does nothing, and onError only
     * logs the exception's string form.
     */
    @Override
    public void handleStart(final AuthCallback callback) {
        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + appId + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + "***");
        register();
        bridge.ipRdpl(type, new rtle() {
            @Override
            public void onResult(String json) {
                dispatch(VerifyEventHandler.this, json, callback, new ResultHandler() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.warnIfLoggable(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                    }

                    @Override
                    public void onMessage(String message) {
                        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                        new byte[]{}) + message);
                    }

                    @Override
                    public int getSuccessCode() {
                        return 2000;
                    }

                    @Override
                    public int getFailCode() {
                        return 2001;
                    }
                });
            }
        });
    }

    /**
     * Stores the settings that register and the handle methods read later; params is ignored. This
     * or onEventFinished must run before any handle method, or the bridge sees null ids and type
     * 0.
     */
    @Override
    public void onEvent(String appId, String appKey, int type, Bundle params) {
        this.appId = appId;
        this.appKey = appKey;
        this.type = type;
    }

    @Override
    public String getKey() {
        return TAG;
    }

    /**
     * Same flow as handleStart, but through lannoTec and with codes 7000 and 7001. onError logs
     * only the exception message.
     */
    @Override
    public void handleStop(final AuthCallback callback) {
        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                new byte[]{})
                , tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                new byte[]{}) + appId + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + "***");
        register();
        bridge.lannoTec(type, new rtle() {
            @Override
            public void onResult(String json) {
                dispatch(VerifyEventHandler.this, json, callback, new ResultHandler() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.warnIfLoggable(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }

                    @Override
                    public void onMessage(String message) {
                        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                    }

                    @Override
                    public int getSuccessCode() {
                        return 7000;
                    }

                    @Override
                    public int getFailCode() {
                        return 7001;
                    }
                });
            }
        });
    }

    /**
     * Identical to onEvent: it overwrites appId, appKey and type and ignores params. Once
     * registered is set, new ids stored here do not trigger another registration.
     */
    @Override
    public void onEventFinished(String appId, String appKey, int type, Bundle params) {
        this.appId = appId;
        this.appKey = appKey;
        this.type = type;
    }

    /**
     * Uses the same bridge call, lannoTec, as handleStop. Only the ResultHandler differs,
     * reporting 6000 on success and 6001 on failure.
     */
    @Override
    public void handleResume(final AuthCallback callback) {
        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                new byte[]{}),
                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})
                        + appId +
                        tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + "***");
        register();
        bridge.lannoTec(type, new rtle() {
            @Override
            public void onResult(String json) {
                dispatch(VerifyEventHandler.this, json, callback, new ResultHandler() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Exception e) {
                        LogUtil.warnIfLoggable(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }

                    @Override
                    public void onMessage(String message) {
                        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + message);
                    }

                    @Override
                    public int getSuccessCode() {
                        return 6000;
                    }

                    @Override
                    public int getFailCode() {
                        return 6001;
                    }
                });
            }
        });
    }
}
