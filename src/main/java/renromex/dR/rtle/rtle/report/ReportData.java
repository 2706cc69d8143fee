package renromex.dR.rtle.rtle.report;

import tll.rtle.rtle.support.StringDecoder;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportData {

    public String eventId;
    public String model;
    public String network;
    public String result;
    public String brand;
    public String osVersion;

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNetwork(String network) {
        this.network = network;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setOsVersion(String osVersion) {
        this.osVersion = osVersion;
    }

    public JSONObject toJson() {
        JSONObject report = new JSONObject();
        try {
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), eventId);
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), network);
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), brand);
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), model);
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), osVersion);
            report.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return report;
    }
}
