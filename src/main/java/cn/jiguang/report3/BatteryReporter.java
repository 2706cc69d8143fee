/*
 * Reads battery level, scale, charging source, health and temperature from an Intent returned by
 * ReceiverHelper, stores them in a shared JSONObject and reports that object in a later step.
 * removeRecord fills deviceInfo and then defers to the base class. finishRecord merges one more
 * value into the object, passes it to SdkUtils.reportObject, defers to the base class and clears
 * it. The two steps must run in that order on the single instance, because finishRecord does
 * nothing while deviceInfo is null.
 */
package cn.jiguang.report3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import org.json.JSONException;
import org.json.JSONObject;

import cn.jiguang.action.BaseAction;
import cn.jiguang.action.SdkUtils;
import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import cn.jiguang.receiver.ReceiverHelper;
import tll.rtle.rtle.support.StringDecoder;

public class BatteryReporter extends BaseAction {

    /**
     * The single shared instance; volatile so that the double-checked creation in getInstance
     * publishes a fully built object to other threads. It holds a Context, hence the lint
     * suppression.
     */
    @SuppressLint("StaticFieldLeak")
    public static volatile BatteryReporter instance;

    /**
     * Set by getActionName; not read by the other methods in this class.
     */
    public Context context;
    /**
     * Filled by removeRecord and cleared by finishRecord after a report; null means nothing is
     * pending.
     */
    public JSONObject deviceInfo;

    /**
     * Lazily creates the instance with double-checked locking. The unsynchronized check avoids
     * locking once the instance is set, and the second check inside the lock stops two threads
     * that both saw null from creating two instances.
     */
    public static BatteryReporter getInstance() {
        if (instance == null) {
            synchronized (BatteryReporter.class) {
                if (instance == null) {
                    instance = new BatteryReporter();
                }
            }
        }
        return instance;
    }

    @Override
    public String getActionName(Context context) {
        // Stores the caller's context in the shared field as a side effect of naming the action.
        this.context = context;
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void removeRecord(Context context, String str) {
        // When the controller reports id 1200 as blocked, nothing is collected and deviceInfo is
        // left as it was.
        if (ActionController.getInstance().isBlocked(1200)) {
            return;
        }
        try {
            String batteryAction =
                    context.getPackageName() + StringDecoder.decode(new byte[]{
                            (byte) 0x80,
                            (byte) 0xCA,
                            (byte) 0xCB,
                            (byte) 0xC8,
                            (byte) 0xC3,
                            (byte) 0xD3,
                            (byte) 0xDD,
                            (byte) 0xC9,
                            (byte) 0xC7,
                            (byte) 0xD5,
                            (byte) 0xC0,
                            (byte) 0x94,
                            (byte) 0xE4,
                            (byte) 0xEA,
                            (byte) 0xFB,
                            (byte) 0xE9,
                            (byte) 0xE6,
                            (byte) 0xE5,
                            (byte) 0xE3,
                            (byte) 0xFF,
                            (byte) 0xFD,
                            (byte) 0xE9,
                            (byte) 0xEF,
                            (byte) 0xFD,
                            (byte) 0xEB
                    }, new byte[]{});
            // Passes a null receiver and uses the returned Intent only as a source of extras; a
            // null result ends the method with nothing stored and without calling the base class.
            Intent batteryStatus = ReceiverHelper.registerReceiver(context, null,
                    new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{})), batteryAction, null);
            if (batteryStatus == null) return;

            // Each extra defaults to -1 when absent, and that -1 is stored as is.
            int level = batteryStatus.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            int scale = batteryStatus.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            int pluggedParam = batteryStatus.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            // Map the raw extra value to the reported code; other values pass through unchanged
            int plugged;
            // Example: raw 4 becomes 1, raw 5 becomes 3, and a missing extra (-1) falls to the
            // default and stays -1.
            switch (pluggedParam) {
                case 1:
                    plugged = 0;
                    break;
                case 2:
                    plugged = 2;
                    break;
                case 3:
                case 4:
                    plugged = 1;
                    break;
                case 5:
                    plugged = 3;
                    break;
                default:
                    plugged = pluggedParam;
                    break;
            }
            int health = batteryStatus.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            int temperature = batteryStatus.getIntExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);

            // Created once and reused, so a later call overwrites the same five keys with put
            // rather than adding duplicates.
            if (deviceInfo == null) {
                deviceInfo = new JSONObject();
            }
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), level);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), scale);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), plugged);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), health);
            deviceInfo.put(StringDecoder.decode(new byte[]{}, new byte[]{}), temperature);

            Logger.debug(StringDecoder.decode(new byte[]{
                    (byte) 0x88,
                    (byte) 0xCA,
                    (byte) 0xA7,
                    (byte) 0xF8,
                    (byte) 0xAB,
                    (byte) 0xED,
                    (byte) 0xA7,
                    (byte) 0xCC,
                    (byte) 0xA3,
                    (byte) 0xFA,
                    (byte) 0xB6,
                    (byte) 0xEB,
                    (byte) 0xB0,
                    (byte) 0xF7
            }, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + deviceInfo);
            // Called only after all five values are stored, so the base class sees a complete
            // record; a JSONException from put skips this call.
            super.removeRecord(context, str);

        } catch (JSONException e) {
            // A put failure is only logged, and any values stored before it stay in deviceInfo.
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    @Override
    public void finishRecord(Context context, String str) {
        // Uses the same block check as collection, so a blocked id never reports pending data
        // either.
        if (ActionController.getInstance().isBlocked(1200)) {
            return;
        }
        JSONObject info = deviceInfo;
        // Without a prior successful removeRecord there is nothing to report, so the method logs
        // and returns without calling the base class.
        if (info == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Adds one more value into the pending object before it is reported.
        SdkUtils.mergeJsonValue(context, info, StringDecoder.decode(new byte[]{}, new byte[]{}));
        SdkUtils.reportObject(context, (Object) deviceInfo);
        super.finishRecord(context, str);
        // Cleared last, so the next report needs a fresh removeRecord; if a call above throws,
        // this line is not reached and the data stays pending.
        deviceInfo = null;
    }
}
