/*
 * Abstract base for timed report events. It holds count, timing, error, retry, device id and
 * channel fields, and builds the report body by taking a subclass's getFields object and adding
 * these shared fields. markStart and markEnd stamp the wall clock. buildBody computes duration
 * from whatever stamps exist when it runs, and an unset stamp is 0.
 */
package cn.jiguang.event;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.DeviceInfo;
import cn.jiguang.report5.Report;

public abstract class TimedEvent extends Report {

    public int count;//计数
    public long duration;//持续时间
    public int errorCode;//错误码
    public int retryCount;
    public long endTime;//结束时间
    public long startTime;//开始时间
    public String deviceId;//设备id
    public String channel;//渠道

    /**
     * deviceId comes from getDefaultDeviceId and is replaced by getPreferredDeviceId only when
     * that returns non-empty text. DeviceInfo here is the packageutil class, not the deviceinfo
     * one. channel keeps its decoded constant.
     */
    public TimedEvent(Context context,String eventType) {
        super(eventType);
        deviceId = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        channel = tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        deviceId = DeviceInfo.getDefaultDeviceId(context);
        String did = DeviceInfo.getPreferredDeviceId(context);
        if (!TextUtils.isEmpty(did)) {
            deviceId = did;
        }
    }

    @Override
    public JSONObject buildBody() {
        try {
            duration = startTime - endTime;
            // A JSONException from getFields or from any put is logged and turns the body into
            // null, which makes Report.toJson return null too.
            JSONObject object = getFields();
            object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
            object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), channel);
            object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), count);
            object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), duration);
            object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), errorCode);
            object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), retryCount);
            object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), retryCount);
            return object;
        }catch(JSONException e){
            Logger.debug(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return null;
        }
    }

    public abstract JSONObject getFields() throws JSONException;

    public void setRetryCount(int count){
        retryCount = count;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
    public void markStart(){
        startTime = System.currentTimeMillis();
    }
    public void markEnd(){
        endTime = System.currentTimeMillis();
    }

}
