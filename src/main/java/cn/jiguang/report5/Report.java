/*
 * Abstract base for reports. Each instance gets a type, a random uuid and a creation timestamp,
 * and toJson wraps the subclass body from buildBody in an envelope with these values plus
 * processUuid.
 */
package cn.jiguang.report5;

import cn.jiguang.log2.Logger;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Report {

    public String type;
    public String uuid;
    public long timestamp;
    /**
     * Generated once when the class is loaded, so every report from the same process shares it.
     */
    public static String processUuid=UUID.randomUUID().toString();

    public Report(String reportType){
        type=reportType;
        uuid=UUID.randomUUID().toString();
        timestamp=System.currentTimeMillis();
    }

    public JSONObject toJson(){
        // buildBody runs twice, once for this null check and again for the stored value, so its
        // work happens on both calls. A null body gives a null report.
        if(buildBody()!=null){
            JSONObject reportObj=new JSONObject();
            try {
                reportObj.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),type);
                reportObj.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),processUuid);
                reportObj.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),uuid);
                reportObj.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),timestamp);
                reportObj.put(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),buildBody());
                return reportObj;
            } catch (JSONException e) {
                Logger.debug(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}),tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{})+e.getMessage());
                return null;
            }
        }
        return null;
    }
    public abstract JSONObject buildBody();

    public String getUuid() {
        return uuid;
    }
}
