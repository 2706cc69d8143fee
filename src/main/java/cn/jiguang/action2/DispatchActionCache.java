/*
 * Tracks which dispatch actions still need their SDK version reported, and which sent control
 * packets are waiting for a reply. syncDispatchActions walks ActionDispatcher.actionMap and
 * compares each action's current version with the one stored through ActionRunner under a key
 * built from the action name. For each changed version it hands a short packet to EventReporter,
 * tagged with a sequence number from TimeoutRequestManager. That sequence maps to the action in
 * pendingActions until handleResponse, handleError or handleTimeout removes it. Only
 * handleResponse stores the new version, so later syncs skip that action. The HashMap is used
 * without locking.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.text.TextUtils;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.appinfo.ModuleLoader;
import cn.jiguang.config3.ActionRunner;
import cn.jiguang.config3.Setting;
import cn.jiguang.log2.Logger;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.report4.EventReporter;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class DispatchActionCache {
    /**
     * Keys are sequence numbers from TimeoutRequestManager.nextSequence and values are action
     * names. An entry lives from sendControlMessage until one of the three handlers removes it.
     */
    public Map<Long, String> pendingActions = new HashMap();
    public volatile static DispatchActionCache instance = null;
    public static final Object lock = new Object();

    /**
     * Double-checked locking: the volatile field ensures other threads see a fully built instance,
     * and the second null check inside the lock stops two callers from each creating one.
     */
    public static DispatchActionCache getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DispatchActionCache();
                }
            }
        }
        return instance;
    }

    /**
     * Returns "" when nothing needs sending, that is when the new version is empty or equals the
     * stored value; otherwise it returns the new version. For example, stored "2.1.0" with new
     * "2.1.0" gives "", while new "2.2.0" gives "2.2.0". Nothing is written here; the stored value
     * changes only in handleResponse.
     */
    private String validateVersion(Context context, String cacheAction, String newSdkVersion) {
        String string2 = ActionRunner.get(context, Setting.createPrefixedString(cacheAction));
        if (TextUtils.isEmpty(newSdkVersion) || newSdkVersion.equals(string2)) {
            Logger.debugWithTrace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheAction + StringDecoder.decode(new byte[]{}, new byte[]{}) + (TextUtils.isEmpty(newSdkVersion) ? StringDecoder.decode(new byte[]{}, new byte[]{}) : newSdkVersion));
            return "";
        }
        return newSdkVersion;
    }

    private void sendControlMessage(Context context, short command, String payload, String cacheAction) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + cacheAction + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((int) command) + StringDecoder.decode(new byte[]{}, new byte[]{}) + payload);
        // This sequence number is the only link between the later reply, error or timeout and the
        // action being sent.
        long sendSndMid = TimeoutRequestManager.nextSequence();
        // The command comes from the action's getUserCtrlProperty, and the payload is the version
        // string chosen by validateVersion.
        byte[] controlMessage = PacketBuilder.buildShortPacket(command, (short) 1, payload);
        EventReporter.reportData(context, StringDecoder.decode(new byte[]{}, new byte[]{}), 26, 0, sendSndMid, 10000L, controlMessage);
        // Recording the action under its sequence tells handleResponse which action's version to
        // persist.
        pendingActions.put(sendSndMid, cacheAction);
    }

    /**
     * A null context is logged and ignored. Null actions are skipped, and one packet goes out for
     * each action whose version differs from the stored one.
     */
    public void syncDispatchActions(Context context) {
        if (context == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        HashMap<String, JDispatchAction> dispatchActions = ActionDispatcher.actionMap;
        if (dispatchActions != null && !dispatchActions.isEmpty()) {
            for (Map.Entry<String, JDispatchAction> entry : dispatchActions.entrySet()) {
                JDispatchAction jDispatchAction = entry.getValue();
                if (jDispatchAction == null) {
                    continue;
                } else {
                    String validVersion = validateVersion(context, entry.getKey(), jDispatchAction.getSdkVersion(entry.getKey()));
                    if (!TextUtils.isEmpty(validVersion)) {
                        sendControlMessage(context, jDispatchAction.getUserCtrlProperty(entry.getKey()), validVersion, entry.getKey());
                    }
                }
            }
        }
    }

    /**
     * An unknown or already removed sequence is only logged. A known one removes its entry and
     * stores the action's version under the prefixed key, so validateVersion treats that version
     * as current from then on.
     */
    public void handleResponse(Context context, long sendSndMid) {
        String action = pendingActions.remove(sendSndMid);
        if (TextUtils.isEmpty(action)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendSndMid);
        } else {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendSndMid + StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
            // The version is read again at reply time rather than taken from the packet. If it
            // changed after sending, the newer value is the one stored.
            String sdkVersion = ActionDispatcher.getInstance().getSdkVersionOr(action, "");
            if (!TextUtils.isEmpty(sdkVersion)) {
                Setting<String> setting = Setting.createPrefixedString(action);
                ActionRunner.set(context, new Setting[]{setting.setValue(sdkVersion)});
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + action);
            }
        }
        // This runs even for an unknown sequence. Once no replies are pending and
        // isAnyModuleLoaded is false, ConnectionManager is dispatched an event with no bundle.
        if (pendingActions != null && pendingActions.isEmpty() && !ModuleLoader.getInstance().isAnyModuleLoaded(context)) {
            ConnectionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        }
    }

    /**
     * Drops the pending entry without storing a version, so the next syncDispatchActions sends
     * that action again. The reason value is only logged.
     */
    public void handleError(Context context, long sendSndMid, int reason) {
        String errorkey = pendingActions.remove(sendSndMid);
        if (TextUtils.isEmpty(errorkey)) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendSndMid);
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendSndMid + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorkey + StringDecoder.decode(new byte[]{}, new byte[]{}) + reason);
        if (TextUtils.isEmpty(ActionDispatcher.getInstance().getSdkVersionOr(errorkey, ""))) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + errorkey);
        }
    }

    /**
     * Drops the entry without storing the version. Unlike handleResponse, it never triggers the
     * ConnectionManager dispatch, even when this empties the map.
     */
    public void handleTimeout(Context context, long sendSndMid) {
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + sendSndMid);
        pendingActions.remove(sendSndMid);
    }

    /**
     * Uses the same check as syncDispatchActions but sends nothing. It returns true at the first
     * action whose version differs from the stored one, and false for a null context, an empty or
     * null map, or when every action is up to date.
     */
    public boolean hasValidAction(Context context) {
        if (context == null) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return false;
        }
        HashMap<String, JDispatchAction> dispatchActions = ActionDispatcher.actionMap;
        if (dispatchActions == null || dispatchActions.isEmpty()) {
            return false;
        }
        for (Map.Entry<String, JDispatchAction> entry : dispatchActions.entrySet()) {
            JDispatchAction jDispatchAction = entry.getValue();
            if (jDispatchAction != null) {
                String validVersion = validateVersion(context, entry.getKey(), jDispatchAction.getSdkVersion(entry.getKey()));
                if (!TextUtils.isEmpty(validVersion)) {
                    return true;
                }
            }
        }
        return false;
    }
}
