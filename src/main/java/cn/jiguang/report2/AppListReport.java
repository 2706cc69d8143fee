package cn.jiguang.report2;

import android.content.Context;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.action.BaseAction;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.common.appinfo.AppPackageScanner;
import cn.jiguang.common.model.AppInfo;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class AppListReport extends BaseAction {
    public Context context;

    private JSONArray toJsonArray(List<AppInfo> appList) {
        JSONArray array = new JSONArray();
        for (AppInfo entry : appList) {
            if (entry.flags != 0) {
                JSONObject item = entry.toMinimalJson(128);
                if (item != null) {
                    array.put(item);
                }
            }
        }
        return array;
    }

    public static AppListReport sInstance = null;

    public static AppListReport getInstance() {
        if (sInstance == null) {
            synchronized (AppListReport.class) {
                if (sInstance == null) {
                    sInstance = new AppListReport();
                }
            }
        }
        return sInstance;
    }

    @Override
    public void removeRecord(final Context context, final String signature) {}

    @Override
    public String getActionName(final Context context) {
        this.context = context;
        String name = StringDecoder.decode(new byte[]{}, new byte[]{});
        return name;
    }

    @Override
    public void finishRecord(final Context context, final String signature) {
        if (ActionController.getInstance().isBlocked(1103)) {
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            List<AppInfo> appList = AppPackageScanner.getAppEntries(context, true);
            if (appList == null || appList.isEmpty()) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            final JSONArray jsonArray = toJsonArray(appList);
            if (jsonArray == null || jsonArray.length() == 0) {
                return;
            }
            final JSONObject finalReport = new JSONObject();
            finalReport.put(StringDecoder.decode(new byte[]{}, new byte[]{}), jsonArray);
            SdkUtils.mergeJsonValue(context, finalReport, StringDecoder.decode(new byte[]{}, new byte[]{}));
            SdkUtils.reportObject(context, finalReport);
            super.finishRecord(context, signature);
        } catch (Throwable e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public boolean isRunnable() {
        return ActionController.getInstance().canAct(1103);
    }
}
