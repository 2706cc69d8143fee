/*
 * Gathers the stored crash log, package information, common report fields and any service info
 * into one JSON object, and sends it as a background task. doWork builds the object and passes it
 * to ReportSender.send with this instance as the callback. onFinish later gets the result code and
 * clears the stored crash log only on success. When no crash log is stored, nothing is sent.
 */
package cn.jiguang.crash;

import android.content.Context;

import cn.jiguang.api.ReportCallBack;
import cn.jiguang.info.ReportHelper;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.report.ReportSender;
import cn.jiguang.c.ServiceEventHelper;
import cn.jiguang.task.BaseTask;

import org.json.JSONArray;
import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfoReporter extends BaseTask implements ReportCallBack {

    public DeviceInfoReporter() {
        this.name = StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /**
     * Returns null only when no crash log is stored, which is how doWork knows to skip sending. If
     * a put or helper throws partway, the partly filled object is still returned, so a report can
     * go out without the later fields.
     */
    private JSONObject buildReportJson(Context context) {
        JSONObject serviceInfo;
        JSONObject result;
        JSONArray loadCrashLog = CrashHandler.loadCrashLog(context);
        if (loadCrashLog == null) {
            return null;
        }
        JSONObject reportJson = new JSONObject();
        try {
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), loadCrashLog);
            reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PackageHelper.queryStringByKey(context));
            ReportHelper.fillCommonInfo(context, reportJson, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The service info is added only when fetchInfo returns a non-empty JSONObject; any
            // other type, null or an empty object leaves that key out.
            Object fetchInfo = ServiceEventHelper.fetchInfo(context);
            if (fetchInfo instanceof JSONObject) {
                serviceInfo = (JSONObject) fetchInfo;
            } else {
                serviceInfo = null;
            }
            if (serviceInfo != null && serviceInfo.length() > 0) {
                reportJson.put(StringDecoder.decode(new byte[]{}, new byte[]{}), serviceInfo);
            }
            result = reportJson;
        } catch (Exception e) {
            result = reportJson;
        }
        return result;
    }

    @Override
    public void doWork() {
        JSONObject buildReportJson;
        try {
            // Without an application context nothing can be read or sent, so the task logs a
            // warning and ends.
            Context appContext = JConstants.getAppContext(null);
            if (appContext == null) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            buildReportJson = buildReportJson(appContext);
            if (buildReportJson != null) {
                ReportSender.send(appContext, buildReportJson, this);
            }
        } catch (Throwable th) {
            // Any throwable from building or sending is logged here rather than thrown out of the
            // task.
            Logger.fatal(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + th);
        }
    }

    @Override
    public void onFinish(int i) {
        Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + i);
        // Only result code 0 clears the crash log; any other code keeps the stored entries for a
        // later run.
        if (i == 0) {
            CrashHandler.clearCrashLog(JConstants.getAppContext(null));
        }
    }
}
