/*
 * Base for the labeled event types. It adds report mode, label, detail and result code to
 * TimedEvent and serializes those four in getFields, which TimedEvent's buildBody then merges with
 * the shared fields.
 */
package cn.jiguang.event;

import android.content.Context;

import cn.jiguang.report4.EventReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleEvent extends TimedEvent {
    public int mode;//上报类型
    public String label;//事件标签
    public String detail;//事件详情
    public int code;//事件结果码

    public void setLabel(String eventLabel){
        label = eventLabel;
    }

    public void setDetail(String eventDetail){
        detail = eventDetail;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * label and detail start empty rather than null. mode is read once here from
     * EventReporter.immediateReport, 0 when it is true and 1 otherwise, so a later change to that
     * flag does not reach existing events.
     */
    public SimpleEvent(Context context,String eventType) {
        super(context, eventType);
        label ="";
        detail = "";
        mode = 0;
        if(!EventReporter.immediateReport){
            mode = 1;
        }
    }

    @Override
    public JSONObject getFields() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), mode);
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), label);
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), detail);
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), code);
        return object;
    }

}
