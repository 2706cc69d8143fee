/*
 * Records one HTTP exchange as a method label, URL, and request and response sizes on top of
 * TimedEvent's shared fields. It extends TimedEvent directly, so SimpleEvent's mode, label, detail
 * and code are not reported. recordRequest stamps endTime, recordResponse stamps startTime, and
 * getFields serializes the four network fields for buildBody.
 */
package cn.jiguang.event;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.net.HttpRequest;
import cn.jiguang.net.HttpResponse;

import org.json.JSONException;
import org.json.JSONObject;

public class NetworkEvent extends TimedEvent {

    public String protocol;//协议
    public String url;//网络访问 url
    public int requestSize;//request 字节数
    public int responseSize;//response 字节数

    public NetworkEvent(Context context) {
        super(context, tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * POST takes the URL and the length of getParas(). Other requests split the URL on a decoded
     * pattern and count, in the default charset, only the bytes of the piece after the first
     * match. A URL with no match leaves requestSize unchanged.
     */
    public void recordRequest(HttpRequest request, boolean isPost){
        protocol = isPost ? tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}) : tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{});
        if(isPost){
            url = request.getUrl();
            requestSize = request.getParas().length;
        }else {
            String[] sDataArr = request.getUrl().split(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
            String sBaseUrl = sDataArr[0];
            if (sDataArr.length > 1) {
                requestSize = sDataArr[1].getBytes().length;
            }
        }
        markEnd();
    }

    /**
     * The status code is stored through setRetryCount, and a status of -1 also copies the response
     * code into errorCode. responseSize is the body's byte count in the default charset and stays
     * unchanged for a null or empty body.
     */
    public void recordResponse(HttpResponse response){
            markStart();
            setRetryCount(response.getStatusCode());
            if(response.getStatusCode()==-1){
                setErrorCode(response.getResponseCode());
            }
            if(!TextUtils.isEmpty(response.getResponseBody())){

                responseSize = response.getResponseBody().getBytes().length;
            }

    }

    @Override
    public JSONObject getFields() throws JSONException {
        JSONObject object = new JSONObject();
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), protocol);
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), url);
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), requestSize);
        object.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}), responseSize);
        return object;
    }
}
