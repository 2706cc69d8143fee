package cn.jiguang.report2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import cn.jiguang.action.BaseAction;
import cn.jiguang.action.CryptoConfig;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.common.appinfo.AppPackageScanner;
import cn.jiguang.control.ActionController;
import cn.jiguang.crypto.AesCipher;
import cn.jiguang.device2.FileStorage;
import cn.jiguang.log3.Logger;
import cn.jiguang.util.DeviceInfo;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 安装应用列表动作2
 */
public class InstalledAppReporter2 extends BaseAction {

    @SuppressLint("StaticFieldLeak")
    public static InstalledAppReporter2 instance;
    public Context context;
    public Config config;
    public HashMap<String, Integer> codes = new HashMap<>();//<包名, 编号>
    public HashMap<String, Integer> states = new HashMap<>();//<包名, 安装状态>

    public static InstalledAppReporter2 getInstance() {
        if (InstalledAppReporter2.instance == null) {
            synchronized (InstalledAppReporter2.class) {
                if (InstalledAppReporter2.instance == null) {
                    InstalledAppReporter2.instance = new InstalledAppReporter2();
                }
            }
        }
        return InstalledAppReporter2.instance;
    }

    @Override
    public String getActionName(Context context) {
        this.context = context;
        return StringDecoder.decode(new byte[] {}, new byte[] {});
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public Config getConfig() {
        return config;
    }

    @Override
    public boolean isStored(final Context context, final String params) {
        long lastTime = SdkUtils.getStoredLong(context);
        if (System.currentTimeMillis() < lastTime + (7 * 24 * 3600 * 1000L)) {
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return false;
        }
        return super.isStored(context, params);
    }

    @Override
    public void removeRecord(Context context, String params) {
        if (!ActionController.getInstance().canAct(1106)) {
            return;
        }

        if (config != null && !TextUtils.isEmpty(config.getEntries())) {
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + config.getEntries());
            long start = System.currentTimeMillis();
            //构建编号-包名映射
            String[] nodes = config.getEntries().split(StringDecoder.decode(new byte[] {}, new byte[] {}));
            for (String node : nodes) {
                String[] pair = node.split(StringDecoder.decode(new byte[] {}, new byte[] {}));
                int code = Integer.parseInt(pair[0]);
                String packageName = pair[1];
                codes.put(packageName, code);
            }

            List<String> installed = new ArrayList<>();
            Object rtn = AppPackageScanner.collectPackageNames(context, false, installed);
            if (rtn instanceof List) {
                Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}));
                for (String packageName : codes.keySet()) {
                    //逐包名判断安装状态
                    int state = installed.contains(packageName) ? 1 : 0;
                    states.put(packageName, state);
                }
            } else {
                if (config.isEnabled()) {
                    boolean allowed = AppPackageScanner.isPackageQueryAllowed(context);
                    if (!allowed) {
                        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                                StringDecoder.decode(new byte[] {}, new byte[] {}));
                    } else {
                        //仅可启动判断
                        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                                StringDecoder.decode(new byte[] {}, new byte[] {}));
                        for (String packageName : codes.keySet()) {
                            //逐包名判断可启动状态
                            int state = DeviceInfo.isAppLaunchable(context, packageName) ? 1 : 0;
                            states.put(packageName, state);
                        }
                    }
                }
            }
            long end = System.currentTimeMillis();
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + (end - start));

            super.removeRecord(context, params);
        } else {
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
    }

    public String loadConfig(final Context context) {
        String config = FileStorage.getString(context, StringDecoder.decode(new byte[] {}, new byte[] {}));
        if (!TextUtils.isEmpty(config)) {
            try {
                byte[] decrypted = AesCipher.decrypt(config, CryptoConfig.AppKeyHolder.key, CryptoConfig.AppKeyHolder.iv);
                return new String(decrypted, StringDecoder.decode(new byte[] {}, new byte[] {}));
            } catch (Throwable throwable) {
                Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + throwable.getMessage());
            }
        }
        return null;
    }

    @Override
    public void finishRecord(Context context, String params) {
        if (!ActionController.getInstance().canAct(1106)) {
            return;
        }

        if (states.size() == 0) {
            Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}));
            return;
        }

        StringBuilder newApps = new StringBuilder();
        for (String packageName : states.keySet()) {
            int code = codes.get(packageName);
            int state = states.get(packageName);
            newApps.append(code);
            newApps.append(StringDecoder.decode(new byte[] {}, new byte[] {}));    //编号：状态, 编号：状态
            newApps.append(state);
            newApps.append(StringDecoder.decode(new byte[] {}, new byte[] {}));
        }
        int offset = newApps.length();
        newApps.delete(offset - 1, offset);
        Logger.debug(StringDecoder.decode(new byte[] {}, new byte[] {}),
                StringDecoder.decode(new byte[] {}, new byte[] {}) + newApps);
        JSONObject data = new JSONObject();
        try {
            data.put(StringDecoder.decode(new byte[] {}, new byte[] {}), newApps);
            SdkUtils.mergeJsonValue(context, data, StringDecoder.decode(new byte[] {}, new byte[] {}));
            SdkUtils.reportObject(context, data);
            states.clear();
            super.finishRecord(context, params);
        } catch (Throwable throwable) {
            Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}),
                    StringDecoder.decode(new byte[] {}, new byte[] {}) + throwable.getMessage());
        }
    }

    public void cleanup(final Context context, final String appKey) {
        if (!TextUtils.isEmpty(appKey)) {
            try {
                String encrypted = AesCipher.encrypt(appKey.getBytes(), CryptoConfig.AppKeyHolder.key, CryptoConfig.AppKeyHolder.iv);
                FileStorage.putString(context, StringDecoder.decode(new byte[] {}, new byte[] {}), encrypted);
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[] {}, new byte[] {}),
                        StringDecoder.decode(new byte[] {}, new byte[] {}) + e.getMessage());
            }
        }
    }

    @Override
    public boolean isRecorded(Context context, String params) {
        return true;
    }

    public static class Config {
        public String entries;
        public String label;
        public boolean enabled;

        public Config() {
        }

        /**
         * @return 编号:包名,编号:包名
         */
        public String getEntries() {
            return label;
        }

        public Config setEntries(String label) {
            this.label = label;
            return this;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public Config setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public String getLabel() {
            return entries;
        }

        public Config setLabel(String entries) {
            this.entries = entries;
            return this;
        }
    }
}
