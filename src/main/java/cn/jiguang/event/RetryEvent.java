/*
 * A nonzero code passed to recordRetryOnly becomes the retry count and sets errorCode to 1, so 3
 * gives errorCode 1 and retryCount 3, while 0 changes neither. recordOutcome sets detail, code and
 * label, then stamps the end time.
 */
package cn.jiguang.event;

import android.content.Context;

public class RetryEvent extends SimpleEvent {
    public RetryEvent(Context context) {
        super(context, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public void recordRetryOnly(int code){
        markStart();
        if(code!=0){
            setErrorCode(1);
            setRetryCount(code);
        }
    }

    public void recordOutcome(String detail, int code, String label){
        setDetail(detail);
        setCode(code);
        setLabel(label);
        markEnd();
    }

}
