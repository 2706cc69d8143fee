package cn.jiguang.report2;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.action.ActionFilter;
import cn.jiguang.action.BaseAction;
import cn.jiguang.common.appinfo.AppPackageScanner;
import cn.jiguang.common.appinfo.RecordParser;
import cn.jiguang.common.model.AppInfo;
import cn.jiguang.common.model.DetailInfo;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import cn.jiguang.action.SdkUtils;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 应用详细状态上报
 */
public class AppStatusReport extends BaseAction {
    public Context context;
    @SuppressLint("StaticFieldLeak")
    public static volatile AppStatusReport sInstance = null;
    public List<AppInfo> appList;
    public List<DetailInfo> installedApps;

    public static AppStatusReport getInstance() {
        if (sInstance == null) {
            synchronized (AppStatusReport.class) {
                if (sInstance == null) {
                    sInstance = new AppStatusReport();
                }
            }
        }
        return sInstance;
    }

    @Override
    public String getActionName(final Context context) {
        this.context = context;
        String name = StringDecoder.decode(new byte[]{}, new byte[]{});
        return name;
    }

    @Override
    public void logJson(final String response, final JSONObject jsonObject) {
        JSONObject data = jsonObject.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            long period = data.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (period == -1) {
                ActionFilter.putBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), false);
            } else if (period == 0) {
                ActionFilter.putBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            } else {
                int interval = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),0);
                int max_count = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}),0);
                ActionFilter.putBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                ActionFilter.setAppListLimit(context, interval);
                ActionFilter.setDetailLimit(context, max_count);
                if (period > 0) {
                    ActionFilter.putLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}), period);
                }
            }
        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void removeRecord(final Context context, final String signature) {
        if (ActionController.getInstance().isBlocked(1102)) {
            return;
        }
        final int appListCount = ActionFilter.getAppListLimit(context);
        final int installedAppsCount = ActionFilter.getDetailLimit(context);
        if (appListCount > 0) {
            appList = AppPackageScanner.loadAppEntries(context);
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + appListCount);
        }
        if (installedAppsCount > 0) {
            installedApps = RecordParser.loadRecords(installedAppsCount);
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + installedAppsCount);
        }
        if (appList != null && !appList.isEmpty()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (installedApps != null && !installedApps.isEmpty()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        super.removeRecord(context, signature);
    }

    @Override
    public boolean canRun() {
        return ActionFilter.isEnabled(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void finishRecord(final Context context, final String signature) {
        if (ActionController.getInstance().isBlocked(1102)) {
            return;
        }
        JSONArray appListArr = null;
        if (appList != null && !appList.isEmpty()) {
            appListArr = new JSONArray();
            for (AppInfo entry : appList) {
                JSONObject item = entry.toBasicJson(128);
                if (item != null) {
                    appListArr.put(item);
                }
            }
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        JSONArray installedAppsArr = null;
        if (installedApps != null && !installedApps.isEmpty()) {
            installedAppsArr = new JSONArray();
            for (DetailInfo info : installedApps) {
                JSONObject item = info.toJson(128);
                if (item != null) {
                    installedAppsArr.put(item);
                }
            }
        } else {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        appList = null;
        installedApps = null;
        boolean valid = false;
        JSONObject payload = new JSONObject();
        try {
            if (appListArr != null && appListArr.length() > 0) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), appListArr);
                valid = true;
            }
            if (installedAppsArr != null && installedAppsArr.length() > 0) {
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), installedAppsArr);
                valid = true;
            }
        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
        if (valid) {
            SdkUtils.mergeJsonValue(context, payload, StringDecoder.decode(new byte[]{}, new byte[]{}));
            SdkUtils.reportObject(context, payload);
            super.finishRecord(context, signature);
        }
    }

    @Override
    public boolean isRunnable() {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        return ActionController.getInstance().canAct(1102);
    }
}
