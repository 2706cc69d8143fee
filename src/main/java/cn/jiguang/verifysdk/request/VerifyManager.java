/*
 * Holds the SDK's process-wide state in a lazily created singleton: init must run first to store
 * the application context and set initialized, and requestToken then validates its input and
 * starts a VerifyTask. Validation failures go to the ResponseHandler with 3001 when init has not
 * completed and 3002 for an empty number, while requestToken adapts that handler to a
 * RequestCallback and reports success as code 3000. setTimeout clamps its value into the static
 * timeoutMillis shared by all callers.
 */
package cn.jiguang.verifysdk.request;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.verifysdk.api.RequestCallback;
import cn.jiguang.verifysdk.verify.callback.ResponseHandler;
import cn.jiguang.verifysdk.verify.task.VerifyConfig.VerifyTask;
import cn.jiguang.verifysdk.test.EventReporter;
import cn.jiguang.verifysdk.util.DeviceInfo;
import cn.jiguang.verifysdk.util2.LogUtil;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 校验管理
 */
public class VerifyManager {

    public static VerifyManager instance;

    /**
     * Static, so one value serves every instance; it starts at 30 seconds and setTimeout writes
     * clamped values here.
     */
    public static long timeoutMillis = 30 * 1000;

    public Context appContext;
    //校验是否初始化
    public boolean initialized;

    public static VerifyManager getInstance() {
        if (instance == null) {
            instance = new VerifyManager();
        }
        return instance;
    }

    /**
     * 验证请求
     *
     * @param number  号码
     * @param handler 响应Handler
     */
    private void startRequest(Context context, String number, String lable, String sign,int retryConut,int timeoutSec, ResponseHandler handler) {
        // Any failure is already reported to the handler inside checkParams, so this only stops.
        if (!checkParams(number,lable,sign, handler)) {
            return;
        }
        // Retry count and timeout seconds pass through unchanged; requestToken supplies 0 for
        // both.
        new VerifyTask(context, number,lable,sign,retryConut,timeoutSec, handler).start();
    }

    private boolean checkParams(String number,String lable,String sign, ResponseHandler handler) {
        // Checked before the number, so an SDK that has not finished init reports 3001 even when
        // the number is also empty.
        if (!initialized || appContext == null) {
            LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            handler.onFailure(3001, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        if (TextUtils.isEmpty(number)) {
            LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            handler.onFailure(3002, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        // Once the first two checks pass, a null handler is logged and the request is dropped
        // without any callback.
        if (handler == null) {
            LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        return true;
    }

    /**
     * 设置请求超时时间
     *
     * @param timeoutMillis 请求超时时间（单位：毫秒；有效范围：(0,300)秒；超出范围时使用默认值：30秒）
     */
    public void setTimeout(long timeoutMillis) {
        VerifyManager.timeoutMillis = clampTimeout(timeoutMillis);
    }

    /**
     * sdk初始化
     *
     * @param context 上下文
     */
    public void init(Context context) {
        // A repeated call only reports event 1007 and keeps the context from the first successful
        // init.
        if (initialized) {
            EventReporter.report(1007, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (context == null) {
            LogUtil.errorIfLoggable(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // The application context is stored instead of the passed one, so a short-lived context
        // such as an Activity is not kept in appContext.
        appContext = context.getApplicationContext();
        DeviceInfo.getInstance().init(context);
        EventReporter.report(1008, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Set last, so the early return on a null context leaves the SDK uninitialized and init
        // can be called again.
        initialized = true;
    }

    /**
     * 获取登录验证码
     *
     * @param context  上下文
     * @param number   号码
     * @param lable
     * @param sign
     * @param callback 登录验证码回调
     */
    public void requestToken(Context context, String number, String lable, String sign, RequestCallback<String> callback) {
        // A null callback silently drops both outcomes; the anonymous handler only forwards codes
        // and content.
        startRequest(context, number, lable,sign,0,0 ,new ResponseHandler() {
            @Override
            public void onFailure(int code, String content) {
                if (callback != null) {
                    callback.onResult(code, content);
                }
            }

            @Override
            public void onSuccess(String content) {
                if (callback != null) {
                    callback.onResult(3000, content);
                }
            }
        });
    }

    // 超时时间有效范围：(0,300)秒，超出范围时返回默认值30秒
    public long clampTimeout(long timeoutMillis) {
        // The bound 5 * 60 * 1000 is 300000 ms; for example 45000 is returned as is, while 0, -1
        // or 300000 each become the 30000 default.
        if (timeoutMillis <= 0 || timeoutMillis >= 5 * 60 * 1000) {
            return 30 * 1000;
        } else {
            return timeoutMillis;
        }
    }
}
