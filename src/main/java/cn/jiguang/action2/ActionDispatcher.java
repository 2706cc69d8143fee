/*
 * Routes connection events, incoming packets, timeouts and named action requests to pluggable
 * JDispatchAction handlers kept in a shared static map keyed by tag. It also combines values those
 * handlers supply for login, registration and version reporting. A lazily created singleton fills
 * the map from ActionManager and then adds a built-in handler, and every other method reads that
 * map. A packet goes first to the handler whose pending request has the same sid in
 * TimeoutRequests; otherwise it goes to each handler that claims the command. Flag and version
 * methods fold all handlers' answers into a bitwise OR or into a string ordered by priority.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import cn.jiguang.api.JDispatchAction;
import cn.jiguang.boot.JCoreBootstrap;
import cn.jiguang.builtin.BuiltinDispatchAction;
import cn.jiguang.internal.ActionManager;
import cn.jiguang.internal.JConstants;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.peersync.PeerWakeManager;
import cn.jiguang.protocol.PacketHeader;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class ActionDispatcher {

    /**
     * Volatile so that the double-checked locking in getInstance never hands out a reference to a
     * half-built dispatcher.
     */
    public static volatile ActionDispatcher instance;
    /**
     * Static and reassigned by each constructor run; every method iterates it as a HashMap, so
     * whenever several handlers could answer, the one reached first depends on hash order.
     */
    public static HashMap<String, JDispatchAction> actionMap;
    public static final Object lock = new Object();

    /**
     * Takes ActionManager's map as the registry, then registers the built-in handler under a
     * decoded tag; registerAction skips it if that tag is already present.
     */
    public ActionDispatcher() {
        actionMap = ActionManager.getDispatchActionMap();
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + actionMap);
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + actionMap.size());
        registerAction(StringDecoder.decode(new byte[]{}, new byte[]{}), BuiltinDispatchAction.class.getCanonicalName());
    }

    /**
     * Packs three numeric parts into one int: the first shifted left 16 bits, the second 8, the
     * third unshifted, then summed; for example parts 2, 1 and 5 give 131072 + 256 + 5 = 131333.
     * Null or empty input gives 0. Fewer than three parts throws ArrayIndexOutOfBoundsException,
     * and a non-numeric part throws NumberFormatException. Codes stay distinct only while the
     * second and third parts are below 256.
     */
    public static int parseVersion(String versionName) {
        if (TextUtils.isEmpty(versionName)) {
            return 0;
        }
        String[] arr = versionName.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return (Integer.parseInt(arr[0]) << 16)
                + (Integer.parseInt(arr[1]) << 8)
                + Integer.parseInt(arr[2]);
    }

    /**
     * The first check skips locking once the instance exists; the second check, under the lock,
     * stops two racing threads from both constructing it.
     */
    public static ActionDispatcher getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ActionDispatcher();
                }
            }
        }
        return instance;
    }

    /**
     * Turns a connection event into a broadcast limited to this app's package, with the package
     * name also added as a category. Failures are caught and logged, so callers never see an
     * exception.
     */
    private void sendStateBroadcast(Context context, int state, int reason, String extra) {
        try {
            String booleanExtraAction = StringDecoder.decode(new byte[]{}, new byte[]{});
            String stringExtraAction = StringDecoder.decode(new byte[]{}, new byte[]{});
            Intent intent = null;
            // State 0 with reason 0 sends the caller's extra as a string; state -1 sends boolean
            // false and state 1 sends true. Any other pair, such as state 0 with reason 5, leaves
            // intent null and sends nothing.
            if (state == 0 && reason == 0) {
                intent = new Intent(stringExtraAction);
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), extra);
            } else if (state == -1 || state == 1) {
                intent = new Intent(booleanExtraAction);
                if (state == -1) {
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                } else {
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                }
            }
            if (intent != null) {
                String packageName = context.getPackageName();
                intent.addCategory(packageName);
                intent.setPackage(packageName);
                PackageHelper.sendBroadcastSafely(context, intent);
            }
        } catch (Throwable e) {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        }
    }

    /**
     * Asks each handler's beforLogin with code 24 and returns the first Byte answer, or 0 if none
     * gives one. Handlers are asked in map order.
     */
    public byte getLoginByte(Context context) {
        for (Map.Entry<String, JDispatchAction> item : actionMap.entrySet()) {
            JDispatchAction action = item.getValue();
            if (action != null) {
                Object obj =
                        action.beforLogin(context, item.getKey(), 24, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (obj instanceof Byte) {
                    return ((Byte) obj).byteValue();
                }
            }
        }
        return 0;
    }

    public Object getData(Context context, String commandKey, int sid) {
        // SDK versions up to 284 return null without consulting any handler.
        if (JConstants.SDK_VERSION_INT <= 284) {
            return null;
        }
        JDispatchAction action = actionMap.get(commandKey);
        if (action != null) {
            Object obj = action.getDataByCmd(context, sid);
            if (obj != null) {
                return obj;
            } else {
                Logger.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        commandKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + obj
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + sid);
            }
        } else {
            Logger.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    commandKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return null;
    }

    /**
     * Every handler hears the event before the package-local broadcast is sent.
     */
    public void dispatchEvent(Context context, int state, int reason, String extra) {
        for (Map.Entry<String, JDispatchAction> item : actionMap.entrySet()) {
            JDispatchAction action = item.getValue();
            if (action != null) {
                action.onEvent(context, item.getKey(), state, reason, extra);
            }
        }
        sendStateBroadcast(context, state, reason, extra);
    }

    /**
     * 分发数据
     *
     * @param context  Context.
     * @param header   PacketHeader
     * @param byteBuff 接收的数据
     */
    public void dispatchMessage(Context context, PacketHeader header, ByteBuffer byteBuff) {
        // A packet without a header cannot be matched or routed, so it is logged and dropped.
        if (header == null) {
            Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        /* 根据SID判断是否有请求与返回对应, 如果找到请求则分发到请求对应的模块处理*/
        TimeoutRequests timeoutRequest = TimeoutRequests.getInstance();
        // Looks up a still-pending outgoing request with the same sid to decide whether this
        // packet is a reply.
        AlarmTask task = timeoutRequest.getRequest(header.sid);
        /* 需要交给发起请求的model来执行，否则需要交给其他模块去判断来处理这个Action */
        if (task != null) {
            // Reply path: only the handler that issued the request receives the packet, together
            // with that request's mid.
            Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + task);
            JDispatchAction action = actionMap.get(task.actionTag);
            if (action != null) {
                action.dispatchMessage(context, task.actionTag, header.command, header.version,
                        header.sid, task.mid, byteBuff);
            }
            // After delivery, ConnectionManager is told the sid under a decoded action name. The
            // return keeps the reply from also reaching the handlers that accept unsolicited
            // packets.
            Bundle bundle = new Bundle();
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), header.sid);
            ConnectionManager.getInstance().dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
            return;
        }
        // Unsolicited path: every handler whose isSupportedCMD accepts the command gets the packet
        // with mid -1. All of them receive the same ByteBuffer object, so its position is shared
        // among them.
        for (Map.Entry<String, JDispatchAction> item : actionMap.entrySet()) {
            JDispatchAction action = item.getValue();
            if (action != null && action.isSupportedCMD(item.getKey(), header.command)) {
                action.dispatchMessage(context, item.getKey(), header.command, header.version,
                        header.sid, -1L, byteBuff);
            }
        }
    }

    /**
     * 处理超时数据
     *
     * @param context   上下文
     * @param actionTag 模块名
     */
    public void dispatchTimeout(Context context, String actionTag, long sid, int cmdId) {
        // A timeout tagged with the decoded internal tag is handled here: command 26 goes to
        // DispatchActionCache with the sid, commands 30 and 32 go to PeerWakeManager with the
        // command id, and any other command is ignored. A null or empty tag falls to the else
        // branch and is looked up in the map.
        if (!TextUtils.isEmpty(actionTag) && actionTag.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            switch (cmdId) {
                case 26:
                    DispatchActionCache.getInstance().handleTimeout(context, sid);
                    break;
                case 30:
                case 32:
                    PeerWakeManager.getInstance().onResultCode(context, cmdId);
                    break;
                default:
                    break;
            }
        } else {
            // A tag with no registered handler is only logged, and the timeout is discarded.
            JDispatchAction action = actionMap.get(actionTag);
            if (action != null) {
                action.dispatchTimeOutMessage(context, actionTag, sid, cmdId);
            } else {
                Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + actionTag);
            }
        }
    }

    /**
     * Runs a named function on one handler. A null bundle or an empty tag is logged and the call
     * does nothing.
     */
    public void runAction(Context context, String actionTag, Bundle bundle) {
        if (bundle == null) {
            Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        } else if (TextUtils.isEmpty(actionTag)) {
            Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // This is a substring test against a decoded string, so any tag it contains, not only an
        // exact match, is redirected to a single decoded tag. Several tags therefore share one
        // handler.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).contains(actionTag)) {
            actionTag = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        JDispatchAction action = actionMap.get(actionTag);
        if (action == null) {
            Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + actionTag);
        } else {
            // The function name comes from the bundle under a decoded key and is passed to
            // onActionRun even when it is null.
            String func = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            action.onActionRun(context, actionTag, func, bundle);
        }
    }

    /**
     * Instantiates className by reflection and stores it under actionTag. The first registration
     * for a tag wins and later ones are ignored. The class needs an accessible no-argument
     * constructor. An object that is not a JDispatchAction is discarded, and any Throwable is
     * logged rather than thrown.
     */
    public void registerAction(String actionTag, String className) {
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + actionTag
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + className);
        if (TextUtils.isEmpty(className)) {
            return;
        }

        if (!actionMap.containsKey(actionTag)) {
            try {
                Class cl = Class.forName(className);
                Object obj = cl.newInstance();
                if (obj instanceof JDispatchAction) {
                    actionMap.put(actionTag, (JDispatchAction) obj);
                    Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + obj.getClass().getName());
                } else {
                    Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            } catch (Throwable t) {
                Logger.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + className
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + t);
            }
        } else {
            Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 依次询问各Action，任一Action返回false则返回false
     */
    public boolean checkAction(int sid) {
        // Returns false at the first handler that vetoes the sid. A handler that throws is logged
        // and counted as a pass. Each handler's checkAction runs twice, once inside the log
        // message and once for the decision.
        for (Map.Entry item : actionMap.entrySet()) {
            JDispatchAction action = (JDispatchAction) item.getValue();
            if (action != null) {
                try {
                    Logger.dp(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + sid
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + (String) item.getKey()
                            + StringDecoder.decode(new byte[]{}, new byte[]{})
                            + action.checkAction((String) item.getKey(), sid));
                    if (!action.checkAction((String) item.getKey(), sid)) {
                        return false;
                    }
                } catch (Throwable e) {
                    Logger.w(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                }
            }
        }

        return true;
    }

    /**
     * Returns the version of the first handler, in map order, whose registration priority equals
     * the argument, or an empty string if no handler has that priority.
     */
    public String getSdkVersionByPriority(int priority) {
        for (Map.Entry<String, JDispatchAction> entry : actionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            if (action != null) {
                if (action.getRegPriority(entry.getKey()) == priority) {
                    return action.getSdkVersion(entry.getKey());
                }
            }
        }
        return "";
    }

    /**
     * Makes the same beforLogin query as getLoginByte, but keeps the first String answer; it
     * returns an empty string if none is given.
     */
    public String getLoginString(Context context) {
        for (Map.Entry<String, JDispatchAction> item : actionMap.entrySet()) {
            JDispatchAction action = item.getValue();
            if (action != null) {
                Object obj =
                        action.beforLogin(context, item.getKey(), 24, StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (obj instanceof String) {
                    return (String) obj;
                }
            }
        }
        return "";
    }

    /**
     * Returns the handler's version when the handler exists and reports a non-empty one; otherwise
     * it logs and returns defaultValue.
     */
    public String getSdkVersionOr(String commandKey, String defaultValue) {
        JDispatchAction action = actionMap.get(commandKey);
        if (action != null) {
            String sdkVer = action.getSdkVersion(commandKey);
            if (!TextUtils.isEmpty(sdkVer)) {
                return sdkVer;
            } else {
                Logger.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        commandKey + StringDecoder.decode(new byte[]{}, new byte[]{}) + sdkVer);
            }
        } else {
            Logger.v(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    commandKey + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        return defaultValue;
    }

    /**
     * ORs together every handler's registration flag; for example 0x01 and 0x04 give 0x05.
     */
    public short getRegFlags() {
        short flags = 0x00;
        for (Map.Entry<String, JDispatchAction> item : actionMap.entrySet()) {
            JDispatchAction action = item.getValue();
            if (action != null) {
                short flag = action.getRegFlag(item.getKey());
                if (flag != 0x00) {
                    flags |= flag;
                }
            }
        }
        return flags;
    }

    /**
     * Combines login flags with the same OR as getRegFlags.
     */
    public short getLoginFlags() {
        short flags = 0x00;
        for (Map.Entry<String, JDispatchAction> item : actionMap.entrySet()) {
            JDispatchAction action = item.getValue();
            if (action != null) {
                short flag = action.getLoginFlag(item.getKey());
                if (flag != 0x00) {
                    flags |= flag;
                }
            }
        }
        return flags;
    }

    /**
     * Indexes each handler's info bundle by a service id read from the bundle under a decoded key.
     * Ids of zero or below, including a missing id, are skipped, and a later handler with the same
     * id replaces an earlier one.
     */
    public Map<Integer, Bundle> getPInfoMap() {
        Map<Integer, Bundle> map = new HashMap<Integer, Bundle>();
        for (Map.Entry<String, JDispatchAction> item : actionMap.entrySet()) {
            JDispatchAction action = item.getValue();
            Bundle pInfo = action.getPInfo(item.getKey());
            if (pInfo != null) {
                int serviceId = pInfo.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                if (serviceId > 0) {
                    map.put(serviceId, pInfo);
                }
            }
        }
        return map;
    }

    /**
     * Builds a separator-joined list with one slot per registration priority, from 0 up to the
     * highest priority found, which is never below 3. Slot 3 always holds the core sdkTag. Every
     * other slot holds the version of the first handler at that priority, or only the separator if
     * there is none.
     */
    public String getSdkVersionList() {
        short lastPriority = 3;
        for (Map.Entry<String, JDispatchAction> entry : actionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            short priority = action.getRegPriority(entry.getKey());
            if (lastPriority < priority) {
                lastPriority = priority;
            }
        }
        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + lastPriority);
        String result = "";
        // Example: handlers at priorities 1 and 4 fill slots 1 and 4, slots 0 and 2 stay empty,
        // and slot 3 is the core tag, so the list has five slots.
        for (int priority = 0; priority <= lastPriority; priority++) {

            if (priority != 3) {
                for (Map.Entry entry : actionMap.entrySet()) {
                    JDispatchAction action = (JDispatchAction) entry.getValue();
                    if (action.getRegPriority((String) entry.getKey()) == priority) {
                        result += action.getSdkVersion((String) entry.getKey());
                        break;
                    }
                }
                result += StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                result += JCoreBootstrap.sdkTag + StringDecoder.decode(new byte[]{}, new byte[]{});
            }

        }

        // Removes the last character of the assembled string, which the loop always ends with
        // separator text.
        return result.substring(0, result.length() - 1);
    }

    /**
     * 按日志优先级依次拼接核心及各模块经parseVersion编码后的版本号
     */
    public String getLogVersionString() {
        // Starts with the core tag's parseVersion code and then adds one slot per log priority
        // from 1 up to the highest found. Each slot holds the encoded version of the first handler
        // at that priority, or only the separator if there is none. If no handler's log priority
        // is above 0, only the core code remains. A malformed handler version makes parseVersion
        // throw, and the exception reaches the caller.
        short lastPriority = 0;
        String ret = parseVersion(JCoreBootstrap.sdkTag) + StringDecoder.decode(new byte[]{}, new byte[]{});
        for (Map.Entry<String, JDispatchAction> entry : actionMap.entrySet()) {
            JDispatchAction action = entry.getValue();
            short priority = action.getLogPriority(entry.getKey());
            if (lastPriority < priority) {
                lastPriority = priority;
            }
        }

        Logger.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + lastPriority);

        for (int priority = 1; priority <= lastPriority; priority++) {
            for (Map.Entry entry : actionMap.entrySet()) {
                JDispatchAction action = (JDispatchAction) entry.getValue();
                if (action.getLogPriority((String) entry.getKey()) == priority) {
                    ret += parseVersion(action.getSdkVersion((String) entry.getKey()));
                    break;
                }
            }
            ret += StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // Removes the final character, just as getSdkVersionList does.
        return ret.substring(0, ret.length() - 1);
    }
}
