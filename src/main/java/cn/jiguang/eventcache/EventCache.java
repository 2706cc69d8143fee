/*
 * Keeps a file-backed log of SDK result events and condenses it into per-name summaries. Events
 * enter through addEvent, which builds an AppInfo, turns it into JSON with toJson and appends it
 * to a JSON array stored in a file. loadEvents reads that array back and hands it to
 * aggregateEvents, which counts events by name, version and result code and records each name's
 * earliest and latest time. The file read, append-and-write and delete each run inside a
 * synchronized block on a decoded string, and clearEvents deletes the file once the summaries have
 * been sent.
 */
package cn.jiguang.eventcache;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.device2.FileStorage;
import cn.jiguang.internal.JConstants;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import cn.jiguang.model.AppInfo;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import Strings2.text.codec.support.StringDecoder;

public class EventCache {

    /**
     * Returns an empty array, never null, in three cases: action 2600 is blocked, the file is
     * missing or unreadable (a null readJson result is replaced by an empty object), or the stored
     * array is absent or empty. Otherwise the raw events go to aggregateEvents, whose null result
     * on failure is passed straight back to the caller.
     */
    public static JSONArray loadEvents(Context context) {
        if (ActionController.getInstance().isBlocked(2600)) {
            return new JSONArray();
        }
        JSONObject jo;
        // Holding the same lock object as saveEvent and clearEvents keeps this read from running
        // inside their blocks.
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            jo = FileStorage.readJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (null == jo)
            jo = new JSONObject();
        JSONArray ja = jo.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (null == ja || ja.length() == 0) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return new JSONArray();
        }
        return aggregateEvents(context, ja);
    }


    /**
     * Runs in two passes: first it fills three maps keyed by the possibly prefixed name, then it
     * emits one JSON object per name. Each object holds a pair of times in seconds, the name and
     * an array of per-version entries, and each entry joins the counts into one string. Null or
     * empty input yields an empty array, and any Throwable yields null.
     */
    public static JSONArray aggregateEvents(Context context, JSONArray events) {
        try {
            if (null != events && events.length() > 0) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + events.toString());
                // Nesting is name to version to result code to count; the two maps after it hold
                // each name's time bounds in milliseconds.
                Map<String, Map<String, Map<Integer, Integer>>> appMap = new HashMap<>();
                Map<String, Long> appsEarlistMap = new HashMap<>();
                Map<String, Long> appsLatestMap = new HashMap<>();
                for (int i = 0; i < events.length(); i++) {
                    JSONObject jo = events.getJSONObject(i);
                    String pkg = jo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String ver = jo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    // Entries whose two names match get a one-character marker prefix, stripped again below
                    if (TextUtils.equals(pkg, ver))
                        pkg = StringDecoder.decode(new byte[]{}, new byte[]{}) + pkg;
                    // optInt and optLong return 0 for a missing field, so such an event is counted
                    // as code 0 at time 0.
                    int code = jo.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    long time = jo.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    long earlist;
                    long latest;
                    Map<String, Map<Integer, Integer>> verMap;
                    // For a name already seen, only its time range widens: times 5000, 3000 and
                    // 8000 leave earliest 3000 and latest 8000.
                    if (appMap.containsKey(pkg)) {
                        earlist = appsEarlistMap.get(pkg) == null ? time : appsEarlistMap.get(pkg);
                        latest = appsLatestMap.get(pkg) == null ? time : appsLatestMap.get(pkg);
                        if (time <= earlist) {
                            appsEarlistMap.put(pkg, time);
                        }
                        if (time >= latest) {
                            appsLatestMap.put(pkg, time);
                        }

                        verMap = appMap.get(pkg);
                        Map<Integer, Integer> codeMap;
                        // A repeated version and code adds one to the count; a new version gets a
                        // fresh map that starts at one.
                        if (verMap.containsKey(ver)) {
                            codeMap = verMap.get(ver);
                            if (codeMap.containsKey(code))
                                codeMap.put(code, codeMap.get(code) + 1);
                            else
                                codeMap.put(code, 1);
                        } else {
                            codeMap = new HashMap<>();
                            codeMap.put(code, 1);
                        }
                        verMap.put(ver, codeMap);
                    } else {
                        // The first event for a name seeds both time bounds, so every key in
                        // appMap also has entries in the two time maps.
                        verMap = new HashMap<>();
                        Map<Integer, Integer> codeMap = new HashMap<>();
                        codeMap.put(code, 1);
                        verMap.put(ver, codeMap);
                        appsEarlistMap.put(pkg, time);
                        appsLatestMap.put(pkg, time);
                    }

                    appMap.put(pkg, verMap);
                }
                JSONArray array = new JSONArray();
                Iterator iter = appMap.entrySet().iterator();
                while (iter.hasNext()) {
                    JSONObject appJon = new JSONObject();
                    Map.Entry entry = (Map.Entry) iter.next();
                    String pkg = (String) entry.getKey();
                    // Unboxing cannot meet null here, because every name put into appMap was also
                    // put into both time maps in the same pass.
                    long start = appsEarlistMap.get(pkg);
                    long end = appsLatestMap.get(pkg);
                    JSONArray li = new JSONArray();
                    // Integer division turns milliseconds into whole seconds and drops the
                    // remainder, so 8999 ms becomes 8.
                    li.put(start / 1000);
                    li.put(end / 1000);
                    appJon.put(StringDecoder.decode(new byte[]{}, new byte[]{}), li);
                    // The map key still carries the prefix, so a name logged with itself as
                    // version and the same name with a real version stay as separate output
                    // objects even after the prefix is removed.
                    if (pkg.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        pkg = pkg.substring(1);
                    }
                    JSONArray versionArray = new JSONArray();
                    Map<String, Map<Integer, Integer>> verMap = (Map) entry.getValue();
                    Iterator vIter = verMap.entrySet().iterator();
                    while (vIter.hasNext()) {
                        JSONObject versionJsonObject = new JSONObject();
                        Map.Entry verEntry = (Map.Entry) vIter.next();
                        String ver = (String) verEntry.getKey();
                        Map<Integer, Integer> v = (Map) verEntry.getValue();

                        // Only the codes listed here, plus the extra positive codes for the two
                        // names below, are counted; a code such as -7 adds nothing to total or to
                        // any slot.
                        int code0 = 0;
                        int codeNeg1 = 0;
                        int codeNeg2 = 0;
                        int codeNeg3 = 0;
                        int codeNeg4 = 0;
                        int codeNeg5 = 0;
                        int codeNeg6 = 0;
                        // counts of the result codes 0 to -6, present for every entry
                        if (v.containsKey(0))
                            code0 = v.get(0);
                        if (v.containsKey(-1))
                            codeNeg1 = v.get(-1);
                        if (v.containsKey(-2))
                            codeNeg2 = v.get(-2);
                        if (v.containsKey(-3))
                            codeNeg3 = v.get(-3);
                        if (v.containsKey(-4))
                            codeNeg4 = v.get(-4);
                        if (v.containsKey(-5))
                            codeNeg5 = v.get(-5);
                        if (v.containsKey(-6))
                            codeNeg6 = v.get(-6);
                        // Example: code 0 twice and code -3 once give total 3, with 2 in the code0
                        // slot, 1 in the codeNeg3 slot and 0 in the rest.
                        int total = code0 + codeNeg1 + codeNeg2 + codeNeg3 + codeNeg4 + codeNeg5 + codeNeg6;

                        // two known keys also report positive result codes
                        int hash = pkg.hashCode();
                        // The hash is compared before the equals call, and each constant must
                        // match the string checked beside it; if one changes without the other,
                        // that name falls to -1 and loses its extra fields.
                        int kind;
                        if (hash != 323924398) {
                            if (hash == 753371876 && pkg.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                                kind = 1;
                            else
                                kind = -1;
                        } else if (pkg.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            kind = 0;
                        } else {
                            kind = -1;
                        }
                        String tmp2;
                        // kind 0 appends the counts for codes 1 and 2, kind 1 appends those for
                        // codes 1 through 5, and both add them to total before the string is
                        // built.
                        if (kind == 0) {
                            int code1 = 0;
                            int code2 = 0;
                            if (v.containsKey(1))
                                code1 = v.get(1);
                            if (v.containsKey(2))
                                code2 = v.get(2);
                            total += code1 + code2;
                            tmp2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + code1
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + code2;
                        } else if (kind == 1) {
                            int code1 = 0;
                            int code2 = 0;
                            int code3 = 0;
                            int code4 = 0;
                            int code5 = 0;
                            if (v.containsKey(1))
                                code1 = v.get(1);
                            if (v.containsKey(2))
                                code2 = v.get(2);
                            if (v.containsKey(3))
                                code3 = v.get(3);
                            if (v.containsKey(4))
                                code4 = v.get(4);
                            if (v.containsKey(5))
                                code5 = v.get(5);
                            total += code1 + code2 + code3 + code4 + code5;
                            tmp2 = StringDecoder.decode(new byte[]{}, new byte[]{}) + code1
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + code2
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + code3
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + code4
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + code5;
                        } else {
                            // Any other name gets no trailing fields.
                            tmp2 = "";
                        }
                        // Only separators sit between the numbers, so each position carries
                        // meaning: total first, then the counts for 0 down to -6, then any extras.
                        String tmp = total + StringDecoder.decode(new byte[]{}, new byte[]{}) + code0
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeNeg1
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeNeg2
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeNeg3
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeNeg4
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeNeg5
                                + StringDecoder.decode(new byte[]{}, new byte[]{}) + codeNeg6 + tmp2;

                        versionJsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), tmp);
                        versionJsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ver);
                        versionArray.put(versionJsonObject);
                    }
                    // This is the name with the prefix already stripped.
                    appJon.put(StringDecoder.decode(new byte[]{}, new byte[]{}), pkg);
                    appJon.put(StringDecoder.decode(new byte[]{}, new byte[]{}), versionArray);
                    Logger.info(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + appJon.toString());
                    array.put(appJon);
                }
                if (array.length() > 0)
                    return array;
            }
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            return null;
        }
        // Reached for null or empty input.
        return new JSONArray();
    }

    /**
     * Copies the four AppInfo fields into JSON, giving null for null input or when any put throws.
     */
    public static JSONObject toJson(AppInfo appInfo) {
        if (null == appInfo) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.getName());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.getVersion());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.getCode());
            json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appInfo.getTime());
        } catch (Throwable e) {
            Logger.error(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
            return null;
        }
        return json;
    }

    public static void reportEvent(Context context, AppInfo appInfo) {
        // A null result from toJson is logged but never written to the file.
        JSONObject jo = toJson(appInfo);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + jo);
        if (null != jo) {
            saveEvent(context, jo);
        }
    }

    /**
     * Uses sdk as both name and version, which is the case aggregateEvents marks with the prefix,
     * so these events are grouped apart from ones that have a real version.
     */
    public static void addEvent(Context context, String sdk, int code) {
        addEvent(context, sdk, sdk, code);
    }

    public static void addEvent(Context context, String sdk, String version, int code) {
        // Adding is gated by checkAction, while loadEvents and the upload task test isBlocked for
        // the same action.
        if (!ActionController.getInstance().checkAction(2600)) {
            return;
        }
        if (null == context)
            context = JConstants.getAppContext(context);
        // The time is in milliseconds; aggregateEvents turns it into seconds.
        AppInfo appInfo = new AppInfo().setName(sdk).setVersion(version).setCode(code).setTime(System.currentTimeMillis());
        reportEvent(context, appInfo);
    }

    /**
     * Rewrites the whole file each time: it reads the stored object, appends the event to its
     * array and writes the object back, so the array keeps growing until clearEvents deletes the
     * file.
     */
    public static void saveEvent(Context context, JSONObject event) {
        if (null == event) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + event.toString());
        try {
            // Read, append and write share one block, so no other block on the same lock object
            // can run between them and drop an event.
            synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
                JSONObject jsonObject = FileStorage.readJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (null == jsonObject) {
                    jsonObject = new JSONObject();
                }
                JSONArray ja = jsonObject.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (null == ja) {
                    ja = new JSONArray();
                }
                ja.put(event);
                jsonObject.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ja);
                FileStorage.writeJson(context, StringDecoder.decode(new byte[]{}, new byte[]{}), jsonObject);
            }
        } catch (Throwable e) {
            // On failure the event is lost and only a log line remains.
            Logger.warnSilent(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Deletes the file, so the next saveEvent starts a new array and the next loadEvents returns
     * empty.
     */
    public static void clearEvents(Context context) {
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            FileStorage.deleteFile(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
