/*
 * Loads device information, encrypts it and reports it only when its hash differs from the one
 * stored after the last report. removeRecord loads the data through DeviceInfo.loadInfo and checks
 * it with hasChanged. If it has changed, the encrypted text goes into the shared deviceInfo object
 * and the base class is called. finishRecord merges one value, reports the object and defers to
 * the base class. saveDigest then decrypts the stored content, hashes it and stores that hash, and
 * deviceInfo is cleared. removeRecord must run first, because finishRecord does nothing while
 * deviceInfo is null.
 */
package cn.jiguang.report3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.action.ActionFilter;
import cn.jiguang.action.BaseAction;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.control.ActionController;
import cn.jiguang.device4.DeviceInfo;
import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

public class DeviceInfoSyncer extends BaseAction {

    /**
     * The single shared instance; volatile so that the double-checked creation in getInstance
     * publishes a fully built object to other threads.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile DeviceInfoSyncer instance;

    /**
     * Set by getActionName and read by hasChanged and saveDigest for digest storage, so
     * getActionName must have run before either of them.
     */
    public Context context;
    /**
     * Holds the encrypted payload between removeRecord and finishRecord; null means nothing is
     * pending.
     */
    public JSONObject deviceInfo;

    public static DeviceInfoSyncer getInstance() {
        if (instance == null) {
            synchronized (DeviceInfoSyncer.class) {
                if (instance == null) {
                    instance = new DeviceInfoSyncer();
                }
            }
        }
        return instance;
    }

    @Override
    public String getActionName(Context context) {
        this.context = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void removeRecord(Context context, String str) {
        // When id 1900 is blocked, no loading, hashing or encryption happens.
        if (ActionController.getInstance().isBlocked(1900)) {
            return;
        }
        JSONObject deviceInfoJson;
        try {
            deviceInfoJson = DeviceInfo.loadInfo(context);
            if (deviceInfoJson == null) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // Unchanged data ends the run here, so nothing is encrypted, recorded or later
            // reported.
            if (!hasChanged(deviceInfoJson)) {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }

            // Starts empty so that a failed encryption leaves it empty and the check below stores
            // nothing; the failure is only logged.
            String encryptedContent = "";
            try {
                encryptedContent = SdkUtils.encryptWithKey(deviceInfoJson.toString());
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
            if (!TextUtils.isEmpty(encryptedContent)) {
                if (deviceInfo == null) {
                    deviceInfo = new JSONObject();
                }
                deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encryptedContent);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfoJson.toString());
                // Reached only after a non-empty encrypted value has been stored, so finishRecord
                // will find deviceInfo set.
                super.removeRecord(context, str);
            }

        } catch (JSONException e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void finishRecord(Context context, String str) {
        if (ActionController.getInstance().isBlocked(1900)) {
            return;
        }
        JSONObject info = deviceInfo;
        // Without pending data nothing is reported and the stored digest is not updated.
        if (info == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        SdkUtils.mergeJsonValue(context, info, StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkUtils.reportObject(context, (Object) deviceInfo);
        super.finishRecord(context, str);
        // The digest is saved only after the report call returns, so a report that throws keeps
        // the old digest and the next run treats the data as changed.
        saveDigest();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                str + StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo);
        deviceInfo = null;
    }

    // True when no digest is stored yet or the stored one differs from the current data
    private boolean hasChanged(JSONObject deviceInfoJson) {
        // Reads the digest through the context field, which getActionName sets.
        String storedDigest = ActionFilter.getStoredDigest(context);

        if (!TextUtils.isEmpty(storedDigest)) {
            try {
                // Compares against SdkUtils.hashString of the plain JSON text; if hashing throws,
                // the data counts as changed so it is still sent.
                return !storedDigest.equals(SdkUtils.hashString(deviceInfoJson.toString()));
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                return true;
            }
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return true;
    }

    private void saveDigest() {
        try {
            // Gets the plain text back by decrypting the stored value, then hashes it with the
            // same hashString that hasChanged uses. Any failure, including a missing key that
            // makes get throw, is logged and leaves the stored digest unchanged.
            Object content = deviceInfo.get(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (content != null) {
                String encode = SdkUtils.hashString(SdkUtils.decryptWithKey(content.toString()));
                ActionFilter.storeDigest(context, encode);
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + encode);
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }
}
