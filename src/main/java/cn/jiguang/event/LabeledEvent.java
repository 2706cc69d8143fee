/*
 * Like the code event plus a label: recordCode stamps the start time and error code, and
 * recordDetailCodeLabel sets detail, result code and label, then stamps the end time.
 */
package cn.jiguang.event;

import android.content.Context;

public class LabeledEvent extends SimpleEvent {
    public LabeledEvent(Context context) {
        super(context, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void recordCode(int code){
        markStart();
        setErrorCode(code);
    }

    public void recordDetailCodeLabel(String detail,int code,String label){
        setDetail(detail);
        setCode(code);
        setLabel(label);
        markEnd();
    }

}
