/*
 * Connects a carrier login service to the EventHandler contract through a lazily built singleton
 * that holds two network clients. The host hands over credentials with onEvent and onEventFinished
 * before it calls the handle methods. handleStart sets up NetworkVerifier with the login pair, and
 * handleStop sets up the lrptl client with the session pair and parses its JSON reply. Values
 * parsed in handleStop are kept as pending fields, which handleResume reports once and then
 * clears. Each path reduces the raw code to a small set of result codes.
 */
package cn.jiguang.verifysdk.e.a.a.verify;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.e.a.crypto.ExecuteCallback;
import cn.jiguang.verifysdk.util2.LogUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import network.sdk.client.common.util.idlRdeaal_2;
import network.sdk.client.common.util.lrptl;
import network.sdk.client.common.util.poo_2;
import network.sdk.client.common.util.rdRe_2;

public class LoginProvider extends EventHandler {
    public static final String serviceName = EventHandler.PROVIDER_NAME;
    /**
     * Set only inside getInstance; it stays null when construction throws, so callers of
     * getInstance must allow for a null return.
     */
    public static EventHandler instance;
    /**
     * Static and shared by both clients; it holds the application context, not the Context passed
     * in, and is first set by a successful getInstance.
     */
    public static Context appContext;
    public NetworkVerifier apiClient;
    public lrptl requestClient;
    /**
     * The login pair and type are written by onEventFinished; handleStart passes loginId and
     * loginToken to NetworkVerifier.init.
     */
    public String loginId;
    public String loginToken;
    public int loginType;
    /**
     * The session pair is written by onEvent and is used only by handleStop.
     */
    public String sessionId;
    public String sessionToken;

    public int authType;

    /**
     * Written by the handleStop response handler and read, then cleared, by handleResume; they
     * carry one response across to one resume.
     */
    public String pendingToken, lastToken, pendingSign;
    /**
     * Raw codes in this list map to 2017 in both handleStart and handleStop, checked after the
     * success test and before the 30901 test.
     */
    public static final List<Integer> specialErrorCodes = new ArrayList<Integer>() {
        {
            add(-6);
            add(-20005);
            add(-20006);
        }
    };


    /**
     * Double-checked creation under the class lock. If either client lookup or construction
     * throws, the error is only logged, instance stays null and null is returned, so the next call
     * tries again. If lrptl.rtle throws, appContext is never set.
     */
    public static EventHandler getInstance(Context ctx) {
        if (instance == null) {
            synchronized (LoginProvider.class) {
                if (instance == null) {
                    try {
                        lrptl httpClient = lrptl.rtle();
                        NetworkVerifier apiClient = NetworkVerifier.getInstance();
                        LoginProvider loginProvider = new LoginProvider();
                        loginProvider.apiClient = apiClient;
                        loginProvider.requestClient = httpClient;
                        appContext = ctx.getApplicationContext();
                        instance = loginProvider;
                    } catch (NoClassDefFoundError e) {
                        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceName);
                    } catch (Throwable e) {
                        LogUtil.warn(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), e);
                    }
                }
            }
        }
        return instance;
    }

    /**
     * These static helpers let the anonymous response callback in handleStop read and write the
     * pending fields; each setter returns the value it stored.
     */
    public static String getLastToken(LoginProvider provider) {
        return provider.lastToken;
    }

    public static String setPendingToken(LoginProvider provider, String value) {
        provider.pendingToken = value;
        return value;
    }

    public static String setPendingSign(LoginProvider provider, String value) {
        provider.pendingSign = value;
        return value;
    }

    public static String setLastToken(LoginProvider provider, String value) {
        provider.lastToken = value;
        return value;
    }

    @Override
    public void onEvent(String loginId, String secToken, int initResult, Bundle settings) {
            this.sessionId = loginId;
            this.sessionToken = secToken;
            this.authType = initResult;
    }

    @Override
    public String getKey() {
        return serviceName;
    }


    @Override
    public void onEventFinished(String loginId, String secToken, int initResult, Bundle settings) {
            this.loginId = loginId;
            this.loginToken = secToken;
            this.loginType = initResult;
    }


    @Override
    public void handleStart(final AuthCallback callback) {
        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + this.loginId + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + this.loginToken);
        // init is called before startVerify so the verifier holds the context and the login pair
        // when verification begins.
        this.apiClient.init(appContext, this.loginId, this.loginToken);
        this.apiClient.startVerify(new ExecuteCallback() {
            @Override
            public void onFailure(int errorCode, String errorMessage) {
                LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMessage);
                // Every failure is reported as 2001, with the raw code and message passed in the
                // later slots.
                callback.onResult(serviceName, "", 2001, "", errorCode, errorMessage, "", "", "", null);
            }

            @Override
            public void onSuccess(int operator, String carrier, String number, String errorResult) {
                LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + operator + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + carrier + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + number + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + errorResult);
                // success only with code 0, the expected operator type and a non-empty value
                int authCode = operator == 0 && EventHandler.OPERATOR_TYPE.equals(errorResult) && !TextUtils.isEmpty(carrier) ? 2000 : specialErrorCodes.contains(operator) ? 2017 : operator == 30901 ? 6006 : 2001;
                // errorResult goes in the fourth slot, after it the raw code, then number and
                // carrier.
                callback.onResult(serviceName, "", authCode, errorResult, operator, number, carrier, "", "", null);
            }
        });
    }


    @Override
    public void handleStop(final AuthCallback callback) {
        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + this.sessionId + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + this.sessionToken);
        // Sets up the lrptl client with the session pair and a logger that forwards its three
        // levels to LogUtil.
        this.requestClient.rdRe(appContext, this.sessionId, this.sessionToken, new idlRdeaal_2() {
            public void debug(String tag, String msg) {
                LogUtil.debugWhenEnabled(tag, msg);
            }

            @Override
            public void info(String tag, String msg) {
                LogUtil.info(tag, msg);
            }

            @Override
            public void warn(String tag, String msg, Throwable t) {
                // Only the throwable's message is appended to the text; the stack trace is not
                // passed on.
                LogUtil.warnIfLoggable(tag, msg + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
            }
        });
        rdRe_2 timeouts = new rdRe_2(10000, 10000, 20000);
        poo_2 resultCallback = new poo_2() {
            @Override
            public void onResult(String response) {
                try {
                    LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + response);
                    // A malformed response throws here and falls to the catch branch, which
                    // reports 7001 with raw code -1.
                    JSONObject responseObj = new JSONObject(response);
                    int state = responseObj.optInt(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String message = responseObj.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // If the data object is missing, token, operator and loginNumber stay null and
                    // the pending fields keep their earlier values.
                    JSONObject dataObj = responseObj.optJSONObject(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String token = null;
                    String operator = null;
                    String loginNumber = null;
                    if (dataObj != null) {
                        token = dataObj.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Saved for handleResume as well as being reported below.
                        LoginProvider.setPendingToken(LoginProvider.this, token);
                        loginNumber = dataObj.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                        operator = dataObj.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                        LoginProvider.setPendingSign(LoginProvider.this, operator);
                        String authNumber = dataObj.optString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // This value is stored in lastToken and is also what the result bundle
                        // below carries.
                        LoginProvider.setLastToken(LoginProvider.this, authNumber);
                        LogUtil.info(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + dataObj.optInt(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})));
                    }
                    // For example, state 0 with operator equal to OPERATOR_TYPE and a non-empty
                    // token gives 7000. With no data object, operator is null, so the result is
                    // decided by state alone: 2017, 6006 for 30901, or else 7001.
                    int authCode = state == 0 && EventHandler.OPERATOR_TYPE.equals(operator) && !TextUtils.isEmpty(token) ? 7000 : specialErrorCodes.contains(state) ? 2017 : state == 30901 ? 6006 : 7001;
                    Bundle bundle = new Bundle();
                    // This reads lastToken, not the local value, so without a data object the
                    // bundle holds whatever an earlier response left there, or null.
                    bundle.putString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), LoginProvider.getLastToken(LoginProvider.this));
                    callback.onResult(serviceName, response, authCode, operator, state, message, token, loginNumber, null, bundle);
                } catch (Throwable e) {
                    LogUtil.warnIfLoggable(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
                    // Any Throwable in the try block reaches here, including one thrown by the
                    // first onResult call; in that case the callback is called again with 7001.
                    callback.onResult(serviceName, response, 7001, "", -1, e.getMessage(), "", "", "", null);
                }
            }
        };
        // The reply string arrives in resultCallback, which parses it and reports it.
        this.requestClient.ipRdpl(timeouts, resultCallback);
    }

    @Override
    public void handleResume(AuthCallback callback) {
        // the pending values are consumed once
        String token = pendingToken;
        // Values are copied and then cleared, so a second handleResume with no new handleStop
        // response finds them empty and reports 6006.
        String authNumber = lastToken;
        String operator = pendingSign;
        pendingToken = null;
        lastToken = null;
        pendingSign = null;
        LogUtil.debugWhenEnabled(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + this.loginId + tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + this.loginToken);
        int authCode;
        Bundle bundle = null;
        // Both the token and the stored number must be non-empty to report 6000 with a bundle; the
        // operator value is not checked.
        if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(authNumber)) {
            bundle = new Bundle();
            bundle.putString(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), authNumber);
            authCode = 6000;
        } else {
            LogUtil.warnIfLoggable(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            authCode = 6006;
        }
        // The raw code passed here is always 0, whichever result code was chosen.
        callback.onResult(serviceName, "", authCode, operator, 0, "", token, "", "", bundle);
    }


}
