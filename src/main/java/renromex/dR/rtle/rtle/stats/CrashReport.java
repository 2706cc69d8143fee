/*
 * Holds the fields of one crash payload as public strings, plus a breadcrumb array and a list of
 * pending throwables, and turns them into a JSON object through toJson. Callers fill it through
 * the setters, either one by one or from a property store, then call toJson once all values are
 * set. toJson reads the fields at that moment and does not change them. The throwables list is
 * filled by whoever records errors and drained by the code that converts each entry to JSON.
 */
package renromex.dR.rtle.rtle.stats;

import android.text.TextUtils;

import app.core.net.settings.request.payload.PayloadBase;

import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CrashReport extends PayloadBase {
    public String sessionId;

    public String packageName=null;
    public String appName;
    public String appVersion=null;
    public String displayName;
    public String osVersion=null;
    public String osRelease;
    public String deviceModel;
    public String manufacturer=null;
    public String deviceId;
    public String brand=null;
    public String stackTrace=null;
    public String timestamp=null;
    public String crashTime=null;
    /**
     * Only field that starts as an empty string instead of null, so it is written to JSON even
     * when never set.
     */
    public String locale="";
    /**
     * Set through setExtraArray; subclasses that override that setter leave this field null.
     */
    public JSONArray breadcrumbs;
    public String processName=null;
    public String screenSize=null;
    public String networkType=null;
    public String userId;
    public String networkState=null;
    public String carrier=null;
    public String duration=null;
    public String orientation;
    public String buildNumber=null;
    public String sdkVersion;

    /**
     * Copy-on-write list, so a loop over it works on a snapshot and entries added during the loop
     * do not throw ConcurrentModificationException.
     */
    public CopyOnWriteArrayList<Throwable> throwables = new CopyOnWriteArrayList<>();

    /**
     * Builds the JSON payload from the report fields; the user id is only added when set.
     */
    @Override
    public JSONObject toJson(){
        JSONObject jsonData= new JSONObject();

        try {
            // With the org.json put used here, a null value removes the key, so every field still
            // null at this point is left out of the output rather than written as null.
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),packageName);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),appVersion);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),osVersion);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),manufacturer);
            // This entry and the next take both key and value from the call rather than from a
            // field, so they come out the same for every report.
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}));
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),timestamp);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),stackTrace);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),networkType);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),duration);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),processName);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),locale);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),carrier);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),networkState);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),screenSize);
            // Holds whatever was passed to setExtraArray on this class; ReportSender passes the
            // array of converted throwables, and only when at least one was recorded.
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),breadcrumbs);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),buildNumber);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),crashTime);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),brand);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),appName);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),osRelease);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),displayName);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),deviceModel);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),orientation);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),sessionId);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),deviceId);
            jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}),sdkVersion);
            // TextUtils.isEmpty is true for both null and "", so a blank user id leaves the key
            // out entirely, unlike locale, which is written even when empty.
            if (!TextUtils.isEmpty(userId)) {
                jsonData.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), userId);
            }

        }catch (JSONException e){
            // A failing put ends the sequence of puts here, so the returned object holds only the
            // entries added before the failure.
            e.printStackTrace();
        }
        return jsonData;
    }

    public void setSessionId(String sessionId) {
        this.sessionId=sessionId;
    }

    public void setSdkVersion(String sdkVersion){
        this.sdkVersion=sdkVersion;
    }

    public void setNetworkState(String networkState){
        this.networkState=networkState;
    }

    public void setCarrier(String carrier){
        this.carrier=carrier;
    }

    public void setProcessName(String processName){
        this.processName=processName;
    }

    public void setLocale(String locale) {this.locale=locale;}

    public void setPackageName(String packageName){
        this.packageName=packageName;
    }

    public void setAppVersion(String appVersion){
        this.appVersion=appVersion;
    }

    public void setOsVersion(String osVersion){
        this.osVersion=osVersion;
    }

    public void setManufacturer(String manufacturer){
        this.manufacturer=manufacturer;
    }

    public void setTimestamp(String timestamp){
        this.timestamp=timestamp;
    }

    public void setBrand(String brand){
        this.brand=brand;
    }

    /**
     * Despite its name this stores into breadcrumbs; ExtendedReport overrides it to store into its
     * own field instead.
     */
    public void setExtraArray(JSONArray breadcrumbs) {this.breadcrumbs=breadcrumbs;}

    public void setStackTrace(String stackTrace){
        this.stackTrace=stackTrace;
    }

    public void setNetworkType(String networkType){
        this.networkType=networkType;
    }

    /**
     * Receives the difference of two stored times as a decimal string, as computed in
     * ReportSender.fillReport.
     */
    public void setDuration(String duration){
        this.duration=duration;
    }

    public void setDisplayName(String value) {this.displayName=value;}

    public void setOsRelease(String value) {this.osRelease=value;}

    public void setScreenSize(String screenSize) {
        this.screenSize=screenSize;
    }

    public void setAppName(String value) {this.appName=value;}

    public void setBuildNumber(String buildNumber) {
        this.buildNumber=buildNumber;
    }

    public void setCrashTime(String crashTime) {
        this.crashTime=crashTime;
    }

    public void setOrientation(String orientation) {
        this.orientation=orientation;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel=deviceModel;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId=deviceId;
    }

    public void setUserId(String userId){ this.userId=userId;}

    @Override
    public String getTag() {
        return null;
    }

    @Override
    public String transform(String reportString) {
        // Ignores reportString and always returns null.
        return null;
    }
}
