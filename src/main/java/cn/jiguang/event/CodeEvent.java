/*
 * Two-call event: recordCode stamps the start time and error code, and recordDetailAndCode sets
 * detail and result code, then stamps the end time.
 */
package cn.jiguang.event;

import android.content.Context;

public class CodeEvent extends SimpleEvent {
    public CodeEvent(Context context) {
        super(context, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void recordCode(int code){
        markStart();
        setErrorCode(code);
    }

    public void recordDetailAndCode(String detail,int code){
        setDetail(detail);
        setCode(code);
        markEnd();
    }
}
