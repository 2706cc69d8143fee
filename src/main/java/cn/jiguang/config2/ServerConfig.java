/*
 * Holds the server host tables and override values used when connecting. It chooses between
 * test-environment values, hosts saved in settings, and built-in constants. Each getter returns
 * its test value only when JCoreManager reports a test environment and that value is non-empty.
 * applyRemoteConfig is the writer side: it saves hosts from a server-supplied JSON string so that
 * later getPrimaryHost and getBackupHost calls return them. ConnectTask reads overrideHost and
 * overridePort and uses them in place of the selected address when they are set.
 */
package cn.jiguang.config2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import cn.jiguang.api.JCoreManager;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.log2.Logger;

import java.util.LinkedHashMap;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ServerConfig {

    /**
     * Insertion-ordered, so callers iterating the map see the hosts in the order they were put.
     */
    public final static LinkedHashMap<String, Integer> defaultHosts = new LinkedHashMap<>();
    public final static LinkedHashMap<String, Integer> testDefaultHosts = new LinkedHashMap<>();

    static {
        String defaultHost1 = StringDecoder.decode(
                new byte[]{}, new byte[]{});
        String defaultHost2 = StringDecoder.decode(
                new byte[]{}, new byte[]{});
        String defaultHost3 = StringDecoder.decode(
                new byte[]{}, new byte[]{});
        // Every built-in default host uses port 19000.
        defaultHosts.put(defaultHost1, 19000);
        defaultHosts.put(defaultHost2, 19000);
        defaultHosts.put(defaultHost3, 19000);
    }


    // Backup hosts, stored Base64-encoded
    public final static LinkedHashMap<String, Integer> base64Hosts = new LinkedHashMap<>();

    static {
        // All four hosts are decoded before any put, so a failure in any decode leaves base64Hosts
        // empty rather than half filled.
        try {
            String backupHost1 = new String(Base64.decode(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), Base64.NO_WRAP));
            String backupHost2 = new String(Base64.decode(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), Base64.NO_WRAP));
            String backupHost3 = new String(Base64.decode(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), Base64.NO_WRAP));
            String backupHost4 = new String(Base64.decode(StringDecoder.decode(
                    new byte[]{}, new byte[]{}), Base64.NO_WRAP));

            base64Hosts.put(backupHost1, 19000);
            base64Hosts.put(backupHost2, 19000);
            base64Hosts.put(backupHost3, 19000);
            base64Hosts.put(backupHost4, 19000);

        } catch (Throwable ignored) {
        }
    }

    public final static LinkedHashMap<String, Integer> testBackupHosts = new LinkedHashMap<>();
    /**
     * When non-empty, ConnectTask replaces the selected host with this and re-resolves it.
     */
    public static String overrideHost;
    public static String appKey;
    /**
     * Used by ConnectTask only when greater than 0.
     */
    public static int overridePort;
    public static int httpPort;
    /**
     * Test values below are empty by default and take effect only in a test environment once set.
     */
    public static String testPrimaryHost = "";
    public static String testBackupHost = "";
    public static String testCdnHost= "";
    public static String testExtraHost= "";


    public static String getPrimaryHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testPrimaryHost)) {
            return testPrimaryHost;
        }
        // A host saved by applyRemoteConfig takes priority over the built-in constant.
        String host = ActionRunner.readSetting(context, Setting.primaryHost());
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        host = StringDecoder.decode(
                new byte[]{}, new byte[]{});
        return host;
    }

    public static LinkedHashMap<String, Integer> getDefaultHosts() {
        if (JCoreManager.isTestEnv() && !testDefaultHosts.isEmpty()) {
            return testDefaultHosts;
        }
        return defaultHosts;

    }

    /**
     * An empty config is logged and ignored. Parse failures are swallowed, leaving earlier saved
     * hosts in place.
     */
    public static void applyRemoteConfig(Context context, String config) {
        if (TextUtils.isEmpty(config)) {
            Logger.warn(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
            return;
        }
        Logger.debug(StringDecoder.decode(
                new byte[]{}, new byte[]{}),
                StringDecoder.decode(
                        new byte[]{}, new byte[]{}) + config);
        try {
            JSONObject jsonObject = new JSONObject(config);

            String addressJson = jsonObject.optString(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            Logger.debug(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}) + addressJson);
            // A missing or empty field leaves the saved backup host unchanged rather than clearing
            // it.
            if (!TextUtils.isEmpty(addressJson)) {
                ActionRunner.writeSettings(context, Setting.backupHost().setValue(addressJson));
            }


            // The same variable is reused for the primary-host field, with the same rule that
            // empty values are not written.
            addressJson = jsonObject.optString(StringDecoder.decode(
                    new byte[]{}, new byte[]{}));
            Logger.debug(StringDecoder.decode(
                    new byte[]{}, new byte[]{}),
                    StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}) + addressJson);
            if (!TextUtils.isEmpty(addressJson)) {
                ActionRunner.writeSettings(context, Setting.primaryHost().setValue(addressJson));
            }
        } catch (Throwable ignored) {
        }
    }

    public static String getBackupHost(Context context) {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testBackupHost)) {
            return testBackupHost;
        }
        // Same order as getPrimaryHost: test value, then saved setting, then built-in constant.
        String host = ActionRunner.readSetting(context, Setting.backupHost());
        if (!TextUtils.isEmpty(host)) {
            return host;
        }
        host = StringDecoder.decode(
                new byte[]{}, new byte[]{});
        return host;
    }

    public static LinkedHashMap<String, Integer> getBackupHosts() {
        if (JCoreManager.isTestEnv() && !testBackupHosts.isEmpty()) {
            return testBackupHosts;
        }
        // May be empty if decoding the backup hosts failed during class initialization.
        return base64Hosts;
    }

    public static String getCdnHost() {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testCdnHost)) {
            return testCdnHost;
        }
        return StringDecoder.decode(
                new byte[]{}, new byte[]{});
    }

    public static String getExtraHost() {
        if (JCoreManager.isTestEnv() && !TextUtils.isEmpty(testExtraHost)) {
            return testExtraHost;
        }
        // Outside a test environment there is no extra host, and callers receive an empty string.
        return "";
    }
}
