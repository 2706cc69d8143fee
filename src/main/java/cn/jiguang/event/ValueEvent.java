/*
 * recordCode stamps the start time and error code. recordDetail sets only the detail, leaving code
 * at 0, then stamps the end time.
 */
package cn.jiguang.event;

import android.content.Context;

public class ValueEvent extends SimpleEvent {

    public ValueEvent(Context context) {
        super(context, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void recordCode(int code){
        markStart();
        setErrorCode(code);
    }

    public void recordDetail(String detail){
        setDetail(detail);
        markEnd();
    }

}
