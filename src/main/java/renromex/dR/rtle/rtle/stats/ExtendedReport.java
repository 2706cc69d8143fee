/*
 * Extends the crash payload with a caller-supplied JSON object and a separate array, both appended
 * after the base fields.
 */
package renromex.dR.rtle.rtle.stats;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Report that additionally carries an extra JSON object and an array of collected errors.
 */
public class ExtendedReport extends CrashReport {
    /**
     * Static, so one list is shared by all instances and threads, and ArrayList has no locking of
     * its own.
     */
    public static ArrayList<Throwable> pendingErrors = new ArrayList<>();
    public JSONObject extraJson = null;
    public JSONArray extraArray;

    /**
     * Redirects the array away from breadcrumbs, so the base toJson omits that key and the array
     * appears under this class's own key.
     */
    @Override
    public void setExtraArray(JSONArray extraArray) {
        this.extraArray = extraArray;
    }

    @Override
    public JSONObject toJson() {
        JSONObject base = super.toJson();
        try {
            base.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), extraJson);
            base.put(tll.rtle.rtle.rtle.lrptl.rtle(new byte[]{}, new byte[]{}), extraArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return base;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

}
