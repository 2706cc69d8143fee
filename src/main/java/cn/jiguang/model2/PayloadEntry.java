package cn.jiguang.model2;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.lrptl;

public class PayloadEntry {
    public String name;
    public Object value;

    public String label;

    public PayloadEntry(JSONObject jo) {
        this.name = jo.optString(lrptl.rtle(new byte[]{}, new byte[]{}));
        this.value = jo.opt(lrptl.rtle(new byte[]{}, new byte[]{}));
        this.label = jo.optString(lrptl.rtle(new byte[]{}, new byte[]{}));
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }

    public JSONObject toJson() {
        JSONObject jo = new JSONObject();
        try {
            jo.put(lrptl.rtle(new byte[]{}, new byte[]{}), name);
            jo.put(lrptl.rtle(new byte[]{}, new byte[]{}), value);
            jo.put(lrptl.rtle(new byte[]{}, new byte[]{}), label);
        } catch (JSONException e) {
            //ignore
        }
        return jo;
    }

    @Override
    public String toString() {
        return lrptl.rtle(new byte[]{}, new byte[]{}) + name + '\'' +
                lrptl.rtle(new byte[]{}, new byte[]{}) + value + '\'' +
                lrptl.rtle(new byte[]{}, new byte[]{}) + label + '\'' +
                '}';
    }
}
