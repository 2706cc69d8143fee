/*
 * Small helpers over org.json JSONObject: copying a chosen set of keys, merging one object into
 * another, pretty printing, an emptiness test, and measuring the serialized size in bytes.
 * Failures are absorbed and give an empty object, 0, or an unchanged target.
 */
package cn.jiguang.packageutil;

import java.util.Iterator;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class JSONUtils {
    public static JSONObject subset(JSONObject input, Set<String> keys) {
        JSONObject output = new JSONObject();
        if (keys == null || keys.isEmpty()) {
            return output;
        }
        for (String key : keys) {
            try {
                // opt returns null for a missing key and put with a null value stores nothing, so
                // keys absent from input stay absent from output.
                output.put(key, input.opt(key));
            } catch (JSONException e) {
            }
        }
        return output;
    }

    public static void merge(JSONObject superJson, JSONObject subJson) {
        if (subJson == null || subJson.length() == 0 || superJson == null) {
            return;
        }
        Iterator<String> keys = subJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                // Values from subJson overwrite any existing value under the same key in
                // superJson.
                superJson.put(key, subJson.get(key));
            } catch (JSONException e) {
            }
        }
    }

    public static String toStringPretty(JSONObject field) {
        String jsonStr;
        if (field == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        try {
            // Indents nested levels by 2 spaces; if that throws, the compact form is returned
            // instead.
            jsonStr = field.toString(2);
        } catch (JSONException e) {
            jsonStr = field.toString();
        }
        return jsonStr;
    }

    public static boolean isEmpty(JSONObject obj) {
        return obj == null || obj.length() == 0;
    }

    public static int getByteLength(JSONObject obj) {
        if (obj == null || obj.length() == 0) {
            return 0;
        }
        try {
            // Counts encoded bytes, not characters, of the compact JSON text; a failure counts as
            // 0.
            byte[] bytes = StringUtils.getBytes(obj.toString());
            return bytes.length;
        } catch (Throwable e) {
            return 0;
        }
    }
}
