package cn.jiguang.report2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import cn.jiguang.action.ActionFilter;
import cn.jiguang.action.BaseAction;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.common.appinfo.AppPackageScanner;
import cn.jiguang.common.model.TagInfo;
import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 包名列表上报
 */
public class PackageScanReport extends BaseAction {
    public Context context;
    @SuppressLint("StaticFieldLeak")
    public static volatile PackageScanReport sInstance = null;
    public List<TagInfo> packageList;

    private JSONArray toJsonArray(List<TagInfo> array) {
        JSONArray jsonArray = new JSONArray();
        for (TagInfo entry : array) {
            JSONObject item = entry.toJson(128);
            if (item != null) {
                jsonArray.put(item);
            }
        }
        return jsonArray;
    }

    private boolean isSdkSupported(final Context context) {
        final boolean support = Build.VERSION.SDK_INT <= Build.VERSION_CODES.P &&
                (SdkUtils.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})) || SdkUtils.hasPermission(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + support);
        return support;
    }

    public static PackageScanReport getInstance() {
        if (sInstance == null) {
            synchronized (PackageScanReport.class) {
                if (sInstance == null) {
                    sInstance = new PackageScanReport();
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
    public boolean isStored(final Context context, final String signature) {
        return ActionFilter.isStored(context, signature);
    }

    @Override
    public boolean isRecorded(final Context context, final String signature) {
        return ActionFilter.isRecorded(context, signature);
    }

    @Override
    public void removeRecord(final Context context, final String signature) {
        if (!isSdkSupported(context) || !SdkUtils.isServiceRunning()) {
            return;
        }
        try {
            final String dataDirectory = SdkUtils.getDataDirectory(context);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + dataDirectory);
            if (TextUtils.isEmpty(dataDirectory)) {
                return;
            }
            final File file = new File(dataDirectory);
            final String[] packages = file.list(new FilenameFilter() {
                @Override
                public boolean accept(final File dir, final String name) {
                    return !TextUtils.isEmpty(name) && name.matches(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            });
            if (packages == null || packages.length <= 0) {
                Logger.warn(StringDecoder.decode(new byte[]{115, -30, 88, -47, 82, -45, 94, -41, 117, -37, 74, -58}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            if (packageList == null) {
                packageList = new ArrayList<>();
            }
            for (final String name : packages) {
                final TagInfo tagInfo = new TagInfo();
                tagInfo.key = name;
                final PackageInfo info = new PackageInfo();
                info.packageName = name;
                tagInfo.value = AppPackageScanner.getSignatureHash(context, info, StringDecoder.decode(new byte[]{}, new byte[]{}));
                tagInfo.type = AppPackageScanner.getSignatureHash(context, info, StringDecoder.decode(new byte[]{}, new byte[]{}));
                tagInfo.extra = AppPackageScanner.getSignatureHash(context, info, StringDecoder.decode(new byte[]{}, new byte[]{}));
                packageList.add(tagInfo);
            }
            if (packageList.size() > 0) {
                Logger.debug(StringDecoder.decode(new byte[]{67, 96, 104, 83, 98, 81, 110, 85, 69, 89, 122, 68}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + packageList.size());
                super.removeRecord(context, signature);
            }
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
    }

    @Override
    public void finishRecord(final Context context, final String signature) {
        if (!isSdkSupported(context) || !SdkUtils.isServiceRunning()) {
            return;
        }
        try {
            if (packageList == null || packageList.isEmpty()) {
                Logger.warn(StringDecoder.decode(new byte[]{-43, -79, -2, -126, -12, -128, -8, -124, -45, -120, -20, -107}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            final JSONArray jsonArray = toJsonArray(packageList);
            super.finishRecord(context, signature);
            final ArrayList<JSONArray> jsonArrayList = AppPackageScanner.splitJsonArray(jsonArray);
            if (jsonArrayList == null || jsonArrayList.isEmpty()) {
                return;
            }
            final int size = jsonArrayList.size();
            int index = 0;
            for (final JSONArray array : jsonArrayList) {
                final JSONObject payload = new JSONObject();
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), ++index);
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), size);
                payload.put(StringDecoder.decode(new byte[]{}, new byte[]{}), array);
                SdkUtils.mergeJsonValue(context, payload, StringDecoder.decode(new byte[]{}, new byte[]{}));
                SdkUtils.reportObject(context, payload);
                super.finishRecord(context, signature);
            }
        } catch (Throwable t) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + t.getMessage());
        }
        packageList = null;
    }
}
