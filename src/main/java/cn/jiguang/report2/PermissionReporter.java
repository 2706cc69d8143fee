package cn.jiguang.report2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.Arrays;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.action.BaseAction;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import cn.jiguang.util.DeviceInfo;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 权限列表动作
 */
public class PermissionReporter extends BaseAction {

    @SuppressLint("StaticFieldLeak")
    public static volatile PermissionReporter instance;
    public Context context;
    public String[] permissions;//权限列表

    public static PermissionReporter getInstance() {
        if (PermissionReporter.instance == null) {
            synchronized (PermissionReporter.class) {
                if (PermissionReporter.instance == null) {
                    PermissionReporter.instance = new PermissionReporter();
                }
            }
        }
        return PermissionReporter.instance;
    }

    @Override
    public String getActionName(Context context) {
        this.context = context;
        return StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    @Override
    public void removeRecord(Context context, String params) {
        if (ActionController.getInstance().isBlocked(1300)) {
            return;
        }

        // 获取权限列表
        PackageInfo info = DeviceInfo.getPackageInfo(context, PackageManager.GET_PERMISSIONS);
        if (info == null) {
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }
        permissions = info.requestedPermissions;

        if (permissions == null || permissions.length <= 0) {
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
        } else {
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + Arrays.toString(permissions));
        }
    }

    @Override
    public void finishRecord(Context context, String params) {
        if (ActionController.getInstance().isBlocked(1300)) {
            return;
        }

        if (permissions == null || permissions.length == 0) {
            Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }
        int totalSize = permissions.length;
        // 每组不超过50条，
        // 每组不超过1000字符
        // 当一组超过1000字符，将当前组压入，又接着新组
        StringBuilder body = new StringBuilder(StringDecoder.decode(new byte[] {}, new byte[] {}));
        String application = SdkUtils.getStringInfo(context);
        long sequenceId = SdkUtils.getLongValue(context);
        for (int i = 0, itemCount = 0, packageIndex = 0; i < totalSize; i++, itemCount++) {
            String key = permissions[i];
            if (itemCount == 0) {
                //组开头
                body.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                body.append(key);
                body.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
            } else {
                body.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                body.append(key);
                body.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
            }

            if (itemCount + 1 >= 50 ||
                    body.length() > 1000 ||
                    i == totalSize - 1) {
                //满足一组
                body.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
                String detail = String.format(Locale.ENGLISH, StringDecoder.decode(new byte[] {}, new byte[] {}), totalSize, packageIndex, application, sequenceId, body.toString());
                //汇报
                JSONObject data = new JSONObject();
                try {
                    data.put(StringDecoder.decode(new byte[] {}, new byte[] {}), detail);
                } catch (JSONException e) {
                    Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}),
                            StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
                }
                SdkUtils.mergeJsonValue(context, data, StringDecoder.decode(new byte[] {}, new byte[] {}));
                SdkUtils.reportObject(context, data);
                super.finishRecord(context, params);

                body = new StringBuilder(StringDecoder.decode(new byte[] {}, new byte[] {}));
                packageIndex ++;
                itemCount= -1;
            }
        }
        permissions = null;
    }

    @Override
    public boolean isRunnable() {
        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}));

        return ActionController.getInstance().canAct(1300);
    }
}
