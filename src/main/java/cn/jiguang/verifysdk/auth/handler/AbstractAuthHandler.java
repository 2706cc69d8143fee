/*
 * Wraps an AuthSdk as an EventHandler. A single handler per process is built lazily through a
 * pluggable Factory. It receives the app id and key through onEvent or onEventFinished, then
 * starts asynchronous load, resume and (in subclasses) verify calls on the SDK. Each TokenCallback
 * reply is a JSONObject, which one of three translators (processResult, handleResponse,
 * handleLoginResult) turns into an AuthCallback.onResult call carrying a numeric result code, the
 * raw JSON text and selected fields. setFactory must run before the first getInstance. The static
 * tag, appContext, sInstance and factory are shared by every subclass.
 */
package cn.jiguang.verifysdk.auth.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.util2.LogUtil;
import cn.jiguang.verifysdk.util2.StringUtils;

import gateway.login.core.base.messaging.AuthSdk;
import gateway.login.core.base.messaging.RequestManager;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 认证处理抽象类
 */
public abstract class AbstractAuthHandler extends EventHandler {

    /**
     * Application context taken from the first successful getInstance call; left null if
     * construction fails.
     */
    public static Context appContext;
    /**
     * Key passed as the first argument of every onResult and returned by getKey; because it is
     * static, a subclass reassigning it changes it for all handlers.
     */
    public static String tag = EventHandler.DEFAULT_KEY;
    /**
     * Assigned only after a handler is fully built with its sdk set, so it stays null after a
     * failed attempt and the next getInstance tries again.
     */
    public static EventHandler sInstance;
    /**
     * Injected by getInstance right after factory.create; handleStart, handleResume and extra
     * dereference it, so it must be set before they run.
     */
    public AuthSdk sdk;
    /**
     * Overwritten by both onEvent and onEventFinished; read when load, resume or verify calls are
     * started, so it is null until one of those has run.
     */
    public String appId;
    public String appKey;
    /**
     * Read by getInstance inside its try block; if it is still null there, the resulting
     * NullPointerException is caught and logged, and getInstance returns null.
     */
    public static Factory factory;

    public static void setFactory(Factory sFactory) {
        factory = sFactory;
    }

    /**
     * Static entry used by the handleStart reply to forward to the private processResult of the
     * given handler.
     */
    public static void dispatchResult(AbstractAuthHandler handler, JSONObject json, AuthCallback callback) {
        handler.processResult(json, callback);
    }

    /**
     * Maps a loadAsync reply onto 2000 (success) or 2001. Only err 103000 with a non-empty token
     * field yields 2000; 105012 and 105013 merely pick a message and still report 2001. For
     * example, err 105012 gives the gateway-closed message, loginSucceed false, code 2001.
     */
    private void processResult(JSONObject json, AuthCallback callback) {
        try {
            String msg = "";
            // A missing key gives -1, which reaches the default branch and leaves msg empty.
            int err = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            String sdkToken = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String content = json.toString();
            boolean loginSucceed = false;
            switch (err) {
                case 103000:
                    msg = EventHandler.MESSAGE_SUCCESS;
                    // The success code alone is not enough: err 103000 with an empty token still
                    // reports 2001 with the success message.
                    loginSucceed = !TextUtils.isEmpty(sdkToken);
                    break;
                case 105012:
                    msg = EventHandler.MESSAGE_GATEWAY_CLOSED;
                    break;
                case 105013:
                    msg = EventHandler.MESSAGE_GATEWAY_FAILED;
                    break;
                default:
                    break;
            }

            // Read whatever err is; optString returns an empty string for absent keys, so these
            // never become null.
            String errorMsg = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String token = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String resId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Bundle extra = new Bundle();
            extra.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), resId);
            callback.onResult(tag, content, (!loginSucceed ? 2001 : 2000), msg,
                    err, errorMsg, sdkToken, "", token, extra
            );
        } catch (Throwable e) {
            // A null json fails at the first optInt and ends up here, reporting 2001 with err -1,
            // the exception message, null content and no extras.
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            String message = e.getMessage();
            String content = (json == null) ? null : json.toString();
            callback.onResult(tag, content, 2001,
                    "", -1, message,
                    "", "", "", null
            );
        }
    }

    /**
     * Double-checked creation: the first caller builds the handler under the class lock, and later
     * callers get the cached one. The SDK instance is fetched before factory.create, and sdk is
     * assigned before sInstance is published. When any step throws, nothing is cached and null is
     * returned.
     */
    public static EventHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (AbstractAuthHandler.class) {
                if (sInstance == null) {
                    try {
                        AuthSdk authHelper = AuthSdk.getInstance2(context);
                        AbstractAuthHandler handler = factory.create(context);
                        handler.sdk = authHelper;
                        appContext = context.getApplicationContext();
                        sInstance = handler;
                    } catch (NoClassDefFoundError noClassDefFoundError) {
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + tag);
                    } catch (Throwable throwable) {
                        LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), throwable);
                    }
                }
            }
        }
        return sInstance;
    }

    /**
     * For the debug action, extras must be a non-null Boolean, or unboxing throws. For the status
     * query, extras must be a Context; that query returns the SDK's answer directly. Every other
     * tag, including debug and clear-cache after their work, falls through to super.extra.
     */
    @Override
    public Object extra(int tag, Object extras) {
        if (EventHandler.ACTION_SET_DEBUG == tag) {
            RequestManager.setDebug(((Boolean) extras).booleanValue());
        } else if (EventHandler.ACTION_CLEAR_CACHE == tag) {
            sdk.clearCache();
        } else if (EventHandler.ACTION_QUERY_STATUS == tag) {
            return sdk.queryStatus(((Context) extras).getApplicationContext());
        }
        return super.extra(tag, extras);
    }

    @Override
    public void handleStart(final AuthCallback callback) {
        LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appKey);
        this.sdk.loadAsync(this.appId, this.appKey, new TokenCallback() {
            @Override
            public void onResult(boolean result, int code, JSONObject json) {
                AbstractAuthHandler.dispatchResult(AbstractAuthHandler.this, json, callback);
            }
        });
    }

    @Override
    public void onEvent(String appId, String appKey, int eventType, Bundle eventArgs) {
        this.appId = appId;
        this.appKey = appKey;
    }

    /**
     * Maps a resumeAsync reply into the 6000 range. The order of checks is: loginSucc gives 6000;
     * then 200020 gives 6002, 200040 gives 6003, 103119 gives 2017 and 103902 gives 6006; anything
     * else gives 6001. For example, err 103000 with an empty field read into errorMsg leaves
     * loginSucc false, so the result is 6001 while the message still says success.
     */
    public void handleResponse(JSONObject json, AuthCallback callback) {
        String fallback = "";
        try {
            byte[] bs = new byte[15];
            bs[0] = -89;
            bs[1] = 83;
            bs[2] = -42;
            bs[3] = 127;
            bs[4] = -111;
            bs[5] = 74;
            bs[6] = -116;
            bs[7] = 119;
            bs[8] = -119;
            bs[9] = 78;
            bs[10] = -120;
            bs[11] = 124;
            bs[12] = -123;
            bs[13] = 77;
            bs[14] = -127;
            LogUtil.warn(StringDecoder.decode(bs, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
            // A null json survives the log concatenation above but throws here, so the catch block
            // reports 6001 with empty content.
            String content = json.toString();
            int err = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            String errorMsg = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String code;
            boolean loginSucc;
            if (err != 103000) {
                // 200020 and 200040 carry the success message even though loginSucc stays false.
                code = err != 200020 && err != 200040 ? "" : EventHandler.MESSAGE_SUCCESS;
                loginSucc = false;
            } else {
                code = EventHandler.MESSAGE_SUCCESS;
                loginSucc = !TextUtils.isEmpty(errorMsg);
            }
            String tes = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // If the first field is blank by StringUtils.isBlank, a second key is tried instead.
            if (StringUtils.isBlank(tes)) {
                tes = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            String resId = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            Bundle extra = new Bundle();
            extra.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), resId);
            int resultCode;
            if (loginSucc) {
                resultCode = 6000;
            } else if (err == 200020) {
                resultCode = 6002;
            } else if (err == 200040) {
                resultCode = 6003;
            } else if (err == 103119) {
                resultCode = 2017;
            } else if (err == 103902) {
                resultCode = 6006;
            } else {
                resultCode = 6001;
            }
            callback.onResult(tag, content, resultCode, code,
                    err, tes, errorMsg, "", "", extra);
        } catch (Throwable throwable) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), throwable);
            String sdkToken = (json == null) ? fallback : json.toString();
            String message = throwable.getMessage();
            callback.onResult(tag, sdkToken, 6001,
                    "", -1, message, "",
                    "", "", null
            );
        }
    }

    /**
     * Maps a verify reply into the 7000 range. When authResult is true, success also needs a
     * boolean field set to true. When it is false, err 103000 alone is enough, and the message and
     * fallback token are read from the JSON. Success gives 7000 and err 103119 gives 2017; any
     * other error gives 7001, with the message replaced by a fixed decoded text.
     */
    public void handleLoginResult(boolean authResult, JSONObject json, AuthCallback callback) {
        try {
            String fallbackToken = "";
            String errorMsg = "";
            String sdkToken = "";
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + json);
            byte[] bs = new byte[15];
            bs[0] = 75;
            bs[1] = -8;
            bs[2] = 58;
            bs[3] = -44;
            bs[4] = 125;
            bs[5] = -31;
            bs[6] = 96;
            bs[7] = -36;
            bs[8] = 101;
            bs[9] = -27;
            bs[10] = 100;
            bs[11] = -41;
            bs[12] = 105;
            bs[13] = -26;
            bs[14] = 109;
            LogUtil.warn(StringDecoder.decode(bs, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + authResult);
            int err;
            int resultCode;
            if (json != null) {
                boolean success;
                // Holds the whole JSON text, which is passed as the content argument rather than
                // as a token.
                sdkToken = json.toString();
                if (authResult) {
                    err = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    boolean isBind = json.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    success = (err == 103000 && isBind);
                } else {
                    err = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    errorMsg = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    fallbackToken = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    success = err == 103000;
                }

                if (success) {
                    resultCode = 7000;
                } else if (err == 103119) {
                    resultCode = 2017;
                } else {
                    // Overwrites any message read from the JSON, so callers see one fixed text for
                    // every failure other than 103119.
                    errorMsg = StringDecoder.decode(new byte[]{}, new byte[]{});
                    resultCode = 7001;
                }
            } else {
                // A null reply is handled here without an exception: 7001, err -1, empty content
                // and empty message.
                byte[] bs1 = new byte[15];
                bs1[0] = 99;
                bs1[1] = 56;
                bs1[2] = 18;
                bs1[3] = 20;
                bs1[4] = 85;
                bs1[5] = 33;
                bs1[6] = 72;
                bs1[7] = 28;
                bs1[8] = 77;
                bs1[9] = 37;
                bs1[10] = 76;
                bs1[11] = 23;
                bs1[12] = 65;
                bs1[13] = 38;
                bs1[14] = 69;
                LogUtil.errorIfLoggable(StringDecoder.decode(bs1, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                fallbackToken = "";
                errorMsg = "";
                resultCode = 7001;
                err = -1;
            }
            callback.onResult(tag, sdkToken, resultCode, "",
                    err, errorMsg, "", fallbackToken, "", null
            );
        } catch (Throwable throwable) {
            // Any failure inside the translation reports 7001 with err -1 and the exception
            // message.
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + throwable.getMessage(), throwable);
            String message = throwable.getMessage();
            String toKen = (json == null) ? "" : json.toString();
            callback.onResult(tag, toKen, 7001,
                    "", -1, message, "",
                    "", "", null
            );
        }
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getKey() {
        return tag;
    }

    @Override
    public void onEventFinished(String appId, String appKey, int eventType, Bundle eventArgs) {
        this.appId = appId;
        this.appKey = appKey;
    }

    @Override
    public void handleResume(final AuthCallback callback) {
        LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appKey);
        this.sdk.resumeAsync(this.appId, this.appKey, new TokenCallback() {
            @Override
            public void onResult(boolean result, int code, JSONObject json) {
                AbstractAuthHandler.this.handleResponse(json, callback);
            }
        });
    }

    /**
     * Called at most once per successful getInstance, under the class lock, to supply the concrete
     * subclass that will hold the SDK.
     */
    public interface Factory {
        AbstractAuthHandler create(Context context);
    }
}
