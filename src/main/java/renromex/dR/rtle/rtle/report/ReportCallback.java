package renromex.dR.rtle.rtle.report;

import org.json.JSONObject;

public interface ReportCallback {
    void onReport(String eventId, JSONObject obj);
}
