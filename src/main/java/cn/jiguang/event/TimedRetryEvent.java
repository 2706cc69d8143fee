/*
 * recordRetry stores the code as errorCode, then moves a nonzero code into retryCount and sets
 * errorCode to 1. Code 0 gives errorCode 0, and code 2 gives errorCode 1 with retryCount 2.
 */
package cn.jiguang.event;

import android.content.Context;

public class TimedRetryEvent extends SimpleEvent {
    public TimedRetryEvent(Context context) {
        super(context, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void recordRetry(int code){
        markStart();
        setErrorCode(code);
        if(code!=0){
            setErrorCode(1);
            setRetryCount(code);
        }
    }

    public void recordResult(String detail, int code, String label){
        setDetail(detail);
        setCode(code);
        setLabel(label);
        markEnd();
    }

}
