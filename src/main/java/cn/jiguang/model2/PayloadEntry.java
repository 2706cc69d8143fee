/*
 * Holds one name, value and label entry read from a JSONObject and written back under the same
 * three keys by toJson. A missing name or label becomes an empty string through optString, and a
 * missing value becomes null through opt.
 */
package cn.jiguang.model2;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class PayloadEntry {
    public String name;
    public Object value;

    public String label;

    public PayloadEntry(JSONObject jo) {
        this.name = jo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.value = jo.opt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.label = jo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    /**
     * A null value makes org.json put remove that key, so a missing value stays absent after a
     * round trip. If put throws on value, label is skipped and the partial object is still
     * returned.
     */
    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), name);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), value);
            jo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), label);
        } catch (JSONException e) {
            //ignore
        }
        return jo;
    }

    @Override
    public String toString() {
        // Builds a debug string with each field wrapped in single quotes.
        return StringDecoder.decode(new byte[]{}, new byte[]{}) + name + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + value + '\'' +
                StringDecoder.decode(new byte[]{}, new byte[]{}) + label + '\'' +
                '}';
    }
}
