/*
 * Wraps a carrier token SDK service as a lazily built singleton EventHandler and maps its JSON
 * responses into AuthCallback results. getInstance pairs the service from rtle.do__3 with a
 * handler made by the registered Factory. onEvent and onEventFinished record the session id and
 * key that handleStart and handleResume pass to the service. The service answers through
 * TokenCallback instances: start replies go to handleResult (2000/2001), resume replies go to
 * handleTokenResponse (6000-range codes), and handleVerifyResult maps a verification reply to
 * 7000/7001.
 */
package cn.jiguang.verifysdk.auth.handler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.util2.LogUtil;
import cn.jiguang.verifysdk.util2.StringUtils;

import renromex.dR.rtle.rtle.messaging.lannoTec_2;
import renromex.dR.rtle.rtle.messaging.rtle;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public abstract class VerifyHandler extends EventHandler {
    /**
     * Returned by getKey and passed as the first argument of every callback.onResult call below.
     */
    public static String sdkName = CHANNEL_KEY;
    /**
     * Assigned only inside getInstance, after the service, handler and appContext are all in
     * place; it stays null if any of those steps throws.
     */
    public static EventHandler sInstance;
    public static Context appContext;

    /**
     * Written by onEvent/onEventFinished and read by handleStart/handleResume, so an event must
     * arrive before a start or resume call.
     */
    public String sessionId;
    public String sessionKey;
    public rtle service;
    /**
     * Must be set through setFactory before the first getInstance call; otherwise create throws a
     * NullPointerException, which getInstance catches and logs, and it returns null.
     */
    public static Factory factory;

    public interface Factory {
        VerifyHandler create(Context context);
    }

    public static void setFactory(Factory factory) {
        VerifyHandler.factory = factory;
    }

    /**
     * Double-checked lazy creation under the class lock. A failed attempt leaves sInstance null,
     * so the next call tries again instead of caching the failure.
     */
    public static EventHandler getInstance(Context context) {
        if (sInstance == null) {
            synchronized (VerifyHandler.class) {
                if (sInstance == null) {
                    try {
                        rtle instance = rtle.do__3(context);
                        VerifyHandler handler = factory.create(context);
                        handler.service = instance;
                        appContext = context.getApplicationContext();
                        sInstance = handler;
                    } catch (NoClassDefFoundError e) {
                        LogUtil.debugWhenEnabled(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkName);
                    } catch (Throwable e) {
                        LogUtil.warn(StringDecoder.decode(new byte[]{},
                                new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    }
                }
            }
        }
        return sInstance;
    }

    @Override
    public boolean isSupported() {
        return true;
    }

    @Override
    public String getKey() {
        return sdkName;
    }

    // Dispatches an action code to the carrier SDK
    @Override
    public Object extra(int ftnum, Object arg) {
        if (ACTION_SET_FLAG == ftnum) {
            lannoTec_2.renromex((boolean) arg);
        } else if (ACTION_CALL_SERVICE == ftnum) {
            this.service.tttldRrrp();
        }else if(ACTION_QUERY_SERVICE == ftnum){
            // The service is handed the application context rather than the caller's context.
            return this.service.tpir(((Context)arg).getApplicationContext());
        }

        return super.extra(ftnum, arg);
    }

    @Override
    public void onEvent(String sessionId, String key, int cmd, Bundle bundle) {
        this.sessionId = sessionId;
        this.sessionKey = key;
    }

    @Override
    public void onEventFinished(String sessionId, String key, int cmd, Bundle bundle) {
        this.sessionId = sessionId;
        this.sessionKey = key;
    }

    @Override
    public void handleStart(final AuthCallback callback) {
        LogUtil.info(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{},
                new byte[]{}) + sessionId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionKey);
        final VerifyHandler handler = this;
        service.olp(sessionId, sessionKey, new TokenCallback() {
            @Override
            public void onResult(boolean success, int retCode, JSONObject response) {
                forwardResult(handler, response, callback);
            }
        });
    }

    @Override
    public void handleResume(final AuthCallback callback) {
        LogUtil.info(StringDecoder.decode(new byte[]{},
                new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{})
                + sessionId + StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionKey);
        final VerifyHandler handler = this;
        service.raldeLia(sessionId, sessionKey, new TokenCallback() {
            @Override
            public void onResult(boolean success, int retCode, JSONObject response) {
                handler.handleTokenResponse(response, callback);
            }
        });
    }

    /**
     * Static bridge that lets the anonymous callback in handleStart reach the private
     * handleResult.
     */
    public static void forwardResult(final VerifyHandler handler, JSONObject ret, AuthCallback callback) {
        handler.handleResult(ret, callback);
    }


    /**
     * Reads the code (default -1 when absent) and a token, then chooses the operator by code. Only
     * 103000 with a non-empty token reports 2000; for example, 103000 with an empty token gives
     * 2001 with OPERATOR_DEFAULT. A null response throws at optInt and goes to the catch.
     */
    private void handleResult(JSONObject response, AuthCallback callback) {
        try {
            String operator = "";
            int code = response.optInt(StringDecoder.decode(new byte[]{},
                    new byte[]{}), -1);
            String token = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String raw = response.toString();
            boolean success;
            switch (code) {
                case 103000:
                    operator = OPERATOR_DEFAULT;
                    success = !TextUtils.isEmpty(token);
                    break;
                case 105012:
                    operator = OPERATOR_FALLBACK;
                    success = false;
                    break;
                case 105013:
                    operator = OPERATOR_ALTERNATE;
                    success = false;
                    break;
                default:
                    success = false;
                    break;
            }
            String phone = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String accessToken = response.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            String oauthToken = response.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));

            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), oauthToken);
            int ret;
            if (success) {
                ret = 2000;
            } else {
                ret = 2001;
            }
            // Phone comes before token in this argument order; the catch below passes the error
            // message in the phone slot.
            callback.onResult(sdkName, raw, ret, operator, code, phone, token, "", accessToken, bundle);
        } catch (Throwable th) {
            LogUtil.warnIfLoggable(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
            String errMessage = th.getMessage();
            String raw = null == response ? null : response.toString();
            // Failure path: result 2001, code -1, empty operator and no bundle; raw is null when
            // the response itself was null.
            callback.onResult(sdkName, raw, 2001, "", -1, errMessage, "", "", "", null);
        }
    }

    /**
     * Maps a resume reply to 6000-range codes. 103000 with a non-empty msg value succeeds; 200020
     * and 200040 fail but still report OPERATOR_DEFAULT.
     */
    public void handleTokenResponse(JSONObject ret, AuthCallback callback) {
        String progress = "";
        try {
            byte[] tagBytes = new byte[14];
            tagBytes[0] = -3;
            tagBytes[1] = -89;
            tagBytes[2] = -1;
            tagBytes[3] = -65;
            tagBytes[4] = -54;
            tagBytes[5] = -94;
            tagBytes[6] = -9;
            tagBytes[7] = -89;
            tagBytes[8] = -50;
            tagBytes[9] = -90;
            tagBytes[10] = -4;
            tagBytes[11] = -85;
            tagBytes[12] = -51;
            tagBytes[13] = -81;
            LogUtil.warn(StringDecoder.decode(tagBytes, new byte[]{}),
                    StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            boolean success;
            String operator = "";
            String oauthToken;
            String raw = ret.toString();
            int code = ret.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    -1);
            String msg = ret.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            switch (code) {
                case 103000:
                    operator = OPERATOR_DEFAULT;
                    success = !TextUtils.isEmpty(msg);
                    break;
                case 200020:
                case 200040:
                    success = false;
                    operator = OPERATOR_DEFAULT;
                    break;
                default:
                    success = false;
                    break;
            }

            // When the first token field is blank, a second field is tried as the token.
            String token = ret.optString(StringDecoder.decode(new byte[]{},
                    new byte[]{}));
            if (StringUtils.isBlank(token)) {
                token = ret.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            oauthToken = ret.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{},
                    new byte[]{}), oauthToken);
            // Map the SDK's return code to a result code
            int resultCode;
            // Example: code 200040 gives 6003, 103119 gives 2017 and 103902 gives 6006. 103000
            // with a blank msg is not a success and falls to 6001, as does a missing code (-1).
            if (success) {
                resultCode = 6000;
            } else {
                if (code == 200020) {
                    resultCode = 6002;
                } else if (code == 200040) {
                    resultCode = 6003;
                } else if (code == 103119) {
                    resultCode = 2017;
                } else if (code == 103902) {
                    resultCode = 6006;
                } else{
                    resultCode = 6001;
                }
            }
            // Here the token fills the slot that handleResult uses for phone, and msg fills the
            // slot handleResult uses for token.
            callback.onResult(sdkName, raw, resultCode, operator, code, token, msg, "", "", bundle);
        } catch (Throwable e) {
            LogUtil.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            // A null ret reaches this catch through ret.toString(); progress is still the empty
            // string at that point, so that is what is reported as raw.
            String ret2 = ret != null ? ret.toString() : progress;
            String msg = e.getMessage();
            callback.onResult(sdkName, ret2, 6001, "", -1, msg, "", "", "", null);
        }
    }

    /**
     * For a success reply, verification needs code 103000 and a true boolean field. For a failure
     * reply, code 103000 alone counts, and token and operator are also read.
     */
    public void handleVerifyResult(boolean success, JSONObject ret, AuthCallback callback) {
        try {
            String operator = "";
            String token = "";
            String progress = "";
            LogUtil.warn(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{})
                    + ret);
            LogUtil.warn(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + success);
            int code;
            int resultCode;
            if (ret != null) {
                progress = ret.toString();
                boolean verified;
                if (success) {
                    code = ret.optInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), -1);
                    boolean b = ret.optBoolean(StringDecoder.decode(new byte[]{},
                            new byte[]{}));
                    verified = code == 103000 && b;
                } else {
                    code = ret.optInt(StringDecoder.decode(new byte[]{},
                            new byte[]{}), -1);
                    token = ret.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    operator = ret.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    verified = code == 103000;
                }
                // 103119 maps to 2017 and keeps any token read above; every other unverified code
                // replaces the token with a fixed decoded string and reports 7001.
                if (verified) {
                    resultCode = 7000;
                } else if (code == 103119) {
                    resultCode = 2017;
                } else {
                    token = StringDecoder.decode(new byte[]{}, new byte[]{});
                    resultCode = 7001;
                }
            } else {
                LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                operator = "";
                token = "";
                resultCode = 7001;
                code = -1;

            }
            // The operator goes in the eighth argument here, not the fourth slot used by the other
            // handlers, which stays empty.
            callback.onResult(sdkName, progress, resultCode, "", code, token, "", operator, "", null);
        } catch (Throwable th) {
            String error = th.getMessage();
            LogUtil.warn(StringDecoder.decode(new byte[]{},
                    new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + th.getMessage(), th);
            String responseData = ret == null ? "" : ret.toString();
            // An exception from logging or parsing still reports 7001 with code -1, using the
            // exception message as the token argument.
            callback.onResult(sdkName, responseData, 7001, "", -1, error, "", "", "", null);

        }
    }


}
