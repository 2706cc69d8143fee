/*
 * Sets detail, result code, label and retry count in one call. recordFull stamps no start or end
 * time, so it leaves both at 0.
 */
package cn.jiguang.event;

import android.content.Context;

public class ExtendedEvent extends SimpleEvent {
    public ExtendedEvent(Context context) {
        super(context, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    //记录详情，标签，结果码重试次数
    public void recordFull(String detail, int code, String label, int retry){
        setDetail(detail);
        setCode(code);
        setLabel(label);
        setRetryCount(retry);
    }

}
