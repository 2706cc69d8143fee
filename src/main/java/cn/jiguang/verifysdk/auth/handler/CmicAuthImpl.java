/*
 * Concrete AbstractAuthHandler bound to GenLoginAuthActivity. create installs a factory that makes
 * CmicAuthImpl and returns the shared handler. extra adds a session start and two activity checks
 * ahead of the base actions. handleStop runs sdk.verifyAsync and translates the reply with
 * handleLoginResult (7000-range codes). handleResume applies a default ViewConfig, then takes the
 * base resume path (6000-range codes).
 */
package cn.jiguang.verifysdk.auth.handler;

import android.content.Context;

import cn.jiguang.verifysdk.page.event.AuthCallback;
import cn.jiguang.verifysdk.page.event.EventHandler;
import cn.jiguang.verifysdk.util2.DeviceInfo;
import cn.jiguang.verifysdk.util2.LogUtil;

import com.cmic.gen.sdk.view.GenLoginAuthActivity;

import renromex.dR.rtle.rtle.report.ViewConfig;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 中国移动号码认证处理
 */
public class CmicAuthImpl extends AbstractAuthHandler {

    /**
     * If a handler already exists, getInstance returns it without calling this new factory, so the
     * result may not be a CmicAuthImpl.
     */
    public static EventHandler create(Context context) {
        AbstractAuthHandler.setFactory(new AbstractAuthHandler.Factory() {
            @Override
            public AbstractAuthHandler create(Context context) {
                return new CmicAuthImpl();
            }
        });
        return AbstractAuthHandler.getInstance(context);
    }

    @Override
    public Object extra(int tag, Object extras) {
        // Session start calls sdk.startSession, then still falls through to super.extra, whose
        // value is returned.
        if (EventHandler.ACTION_START_SESSION != tag) {
            if (EventHandler.ACTION_CHECK_ACTIVITY == tag) {
                // A non-Context extras throws ClassCastException here, outside the try inside
                // isLoginActivityAvailable.
                return isLoginActivityAvailable((Context) extras);
            }
            if (EventHandler.ACTION_IS_AUTH_ACTIVITY == tag) {
                return (extras instanceof GenLoginAuthActivity);
            }
        } else {
            sdk.startSession();
        }
        return super.extra(tag, extras);
    }

    @Override
    public void handleStop(final AuthCallback callback) {
        // tag is static, so this resets the key reported by every handler, not just this one.
        tag = EventHandler.DEFAULT_KEY;
        LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appKey);
        this.sdk.verifyAsync(this.appId, this.appKey, new TokenCallback() {
            @Override
            public void onResult(boolean result, int code, JSONObject json) {
                // Routes the reply through handleLoginResult, producing 7000, 7001 or 2017.
                CmicAuthImpl.this.handleLoginResult(result, json, callback);
            }
        });
    }

    /**
     * Returns false both when the activity is not registered and when the check throws; each case
     * is logged as an error.
     */
    public boolean isLoginActivityAvailable(Context context) {
        try {
            if (!DeviceInfo.isActivityRegistered(context, GenLoginAuthActivity.class)) {
                LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) +
                                GenLoginAuthActivity.class.getCanonicalName());
                return false;
            }
            return true;
        } catch (Throwable e) {
            LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), e);
        }
        return false;
    }

    @Override
    public void handleResume(final AuthCallback callback) {
        tag = EventHandler.DEFAULT_KEY;
        LogUtil.error(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appId
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.appKey);
        // Settings are replaced before super.handleResume, so they are in place when resumeAsync
        // starts.
        this.sdk.setSettings(new ViewConfig.ViewConfigBuilder().build());
        super.handleResume(callback);
    }
}
