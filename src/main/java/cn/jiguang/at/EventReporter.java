/*
 * Throttles and forwards status events: reportStatus accepts only calls at least two seconds after
 * the last accepted one, wraps the status in JSON and passes it via report to sendEvent, which
 * hands a new Bundle to the core manager or the action dispatcher depending on the connection
 * flag.
 */
package cn.jiguang.at;

import android.content.Context;
import android.os.Bundle;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.bridge.ActionDispatcher;
import cn.jiguang.log3.Logger;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class EventReporter {

    /**
     * Shared by all callers and updated only when a report is accepted, so throttled calls do not
     * extend the quiet window.
     */
    public static long lastReportTime;



    public static void reportStatus(Context context, int status) {
        Logger.debug(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{}) + status);
        long now = System.currentTimeMillis();
        // Drop reports that arrive within 2 seconds of the previous one
        if (now - lastReportTime < 2000L) {
            Logger.debug(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{}) + status);
            return;
        }
        // Example: after a report accepted at 10000 ms, a call at 11500 is dropped (1500 < 2000),
        // while one at 12000 passes and restarts the window.
        lastReportTime = now;

        JSONObject map = new JSONObject();
        try {
            map.put(StringDecoder.decode(new byte[]{},new byte[]{}), status);
        }catch (Throwable ignored){}
        report(context, 2021, StringDecoder.decode(new byte[]{},new byte[]{}), map);
    }

    public static void report(Context context, int event, String eventname, JSONObject extraData) {
        sendEvent(context, event, eventname, extraData);
    }

    public static void sendEvent(Context context, int event, String eventname, JSONObject extraData) {
        // A null context ends the call after logging, before either route is tried.
        if (context == null) {
            Logger.error(StringDecoder.decode(new byte[]{},new byte[]{}),StringDecoder.decode(new byte[]{},new byte[]{}));
            return;
        }
        // Route through the core manager when available, otherwise dispatch directly
        if(SdkUtils.isConnectionEnabled()){
            JCoreManager.onEvent(context, null, 89,StringDecoder.decode(new byte[]{},new byte[]{}),new Bundle());
        }else {
            ActionDispatcher.dispatch(context,StringDecoder.decode(new byte[]{},new byte[]{}),new Bundle());
        }
    }

}
