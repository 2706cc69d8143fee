/*
 * Base class for named actions that decide whether to run and then hand their work to a worker
 * thread through SdkUtils. Each entry point gets the action name from getActionName, checks
 * overridable gates (isRunnable, canRun, hasData, isEnabled) and, for some entry points, the
 * per-name state kept by ActionFilter, and when allowed queues one of three inner tasks.
 * ContextTask runs cleanup, which reports stored names to ActionController and clears or finishes
 * their records. BundleTask and JsonTask run handleBundle and handleJson, which clear and finish
 * the record when their own gate passes. The tasks reach the private handlers only through the
 * static invoke methods, and each task catches any Throwable so a failing action is logged on the
 * worker thread instead of propagating.
 */
package cn.jiguang.action;

import android.content.Context;
import android.os.Bundle;

import org.json.JSONObject;

import cn.jiguang.control.ActionController;
import cn.jiguang.log3.Logger;
import tll.rtle.rtle.support.StringDecoder;

public abstract class BaseAction {

    /**
     * Subclasses supply the name that keys every ActionFilter lookup, ActionController report and
     * task thread name; it is read once per entry point and passed along so the gates and the
     * queued task use the same name.
     */
    public abstract String getActionName(Context context);

    /**
     * 判断是否可以运行
     */
    public boolean isRunnable() {
        return true;
    }

    /**
     * Second gate in isReady, and the gate handleJson checks before clearing the record; true by
     * default.
     */
    public boolean canRun() {
        return true;
    }

    /**
     * All three checks are computed before they are combined, so hasData is always called and
     * every value is logged even when an earlier gate is false. Example: isRunnable true, canRun
     * true and a stored long value of 0 give false, and nothing is queued.
     */
    private boolean isReady(Context context, String name) {
        boolean allow = isRunnable();
        boolean isStop = canRun();
        boolean isItems = hasData(context);
        boolean isReady = allow && isStop && isItems;
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + isReady
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + allow
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + isStop
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + isItems);
        return isReady;
    }

    //判断是否有数据
    public boolean hasData(Context context) {
        // Any positive stored long counts as data; zero or a negative value blocks every entry
        // point that goes through isReady.
        long flag = SdkUtils.getLongValue(context);
        return flag > 0;
    }

    /**
     * Unlike scheduleDelayed and runSafely, this needs only isReady and does not consult
     * ActionFilter before queuing the cleanup task.
     */
    public void startIfReady(Context context) {
        String name = getActionName(context);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}));

        boolean state = isReady(context,name);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + state);

        if (state) {
            SdkUtils.runOnWorkThread(new ContextTask(context,name));
        }
    }

    /**
     * Gate for handleBundle; the default of true means a handled bundle always clears and finishes
     * the record.
     */
    public boolean isEnabled() {
        return true;
    }

    /**
     * The four record methods are overridable wrappers over ActionFilter keyed by action name;
     * isStored maps to ActionFilter.isAllowed.
     */
    public boolean isRecorded(Context context, String name) {
        return ActionFilter.isRecorded(context, name);
    }

    public boolean isStored(Context context, String name) {
        return ActionFilter.isAllowed(context, name);
    }

    public void finishRecord(Context context, String name) {
        ActionFilter.markFinished(context, name);
    }

    public void removeRecord(Context context, String name) {
        ActionFilter.cleanup(context, name);
    }


    /**
     * Returns null by default; subclasses may override it to supply extra data.
     */
    public Object getExtra(Context context) {
        return null;
    }

    /**
     * Inner, non-static task, so it keeps a reference to the enclosing action and calls back into
     * its cleanup on the worker thread.
     */
    public class ContextTask extends CrashSafeTask {
        public Context context;
        public String name;

        public ContextTask(Context context, String name) {
            this.context = context;
            this.name = name;
            // threadName is inherited from CrashSafeTask and is built from the action name plus a
            // fixed suffix.
            this.threadName = name + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void execute() {
            // Any Throwable from cleanup is caught and logged as a warning with only its message,
            // so the failure does not escape the task.
            try {
                BaseAction.invokeStop(BaseAction.this,context,name);
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Queues the cleanup task after timeInSeconds, but only if isReady passes and the name is
     * either stored or recorded; if neither holds, the call only logs.
     */
    public void scheduleDelayed(final Context context, int timeInSeconds) {
        final String name = getActionName(context);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + timeInSeconds
                + StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean canRun = isReady(context,name);
        boolean state = isStored(context,name);
        boolean isRecord = isRecorded(context, name);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + canRun
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + state
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + isRecord);
        if (canRun) {
            if (state || isRecord) {
                SdkUtils.runDelayed(new ContextTask(context, name), timeInSeconds);
            }
        }
    }

    /**
     * Immediate counterpart of scheduleDelayed with the same conditions. The whole method,
     * including getActionName and the ActionFilter reads, is wrapped so any failure is logged at
     * debug level and swallowed.
     */
    public void runSafely(Context context) {
        try {
            String action = getActionName(context);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + action
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));

            boolean isReady = isReady(context, action);
            boolean state = isStored(context, action);
            boolean isRecord = isRecorded(context, action);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    action + StringDecoder.decode(new byte[]{}, new byte[]{}) + isReady
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + state
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + isRecord);

            if (isReady) {
                if(state || isRecord) {
                    SdkUtils.runOnWorkThread(new ContextTask(context, action));
                }
            }
        }catch (Throwable e) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }



    /**
     * Runs on the worker thread. A stored name is reported to ActionController first and then
     * removed. The recorded check comes after that removal, so it sees the state removeRecord
     * leaves, and finishRecord is called only if the name still reports as recorded.
     */
    private void cleanup(Context context, String name) {
        boolean state = isStored(context, name);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + state);
        if (state) {
            ActionController.getInstance().markReported(name);
            removeRecord(context, name);
        }

        boolean isRecord = isRecorded(context,name);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + isRecord);
        if (isRecord) {
            finishRecord(context, name);
        }
    }

    /**
     * Static bridge that lets ContextTask reach the private cleanup on the given action.
     */
    public static void invokeStop(BaseAction action,Context ctx, String name) {
        action.cleanup(ctx, name);
    }

    /**
     * Carries the bundle to handleBundle; like ContextTask, it catches every Throwable from the
     * handler.
     */
    public class BundleTask extends CrashSafeTask {
        public Context context;
        public String name;
        public Bundle bundle;

        public BundleTask(Context context, String name, Bundle bundle) {
            this.context = context;
            this.name = name;
            this.bundle = bundle;
            this.threadName = name + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void execute() {
            try {
                BaseAction.invokeWithBundle(BaseAction.this,context,name,bundle);
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Same shape as BundleTask, but it carries a JSONObject to handleJson.
     */
    public class JsonTask extends CrashSafeTask {
        public Context context;
        public String name;
        public JSONObject json;

        public JsonTask(Context context, String name, JSONObject json) {
            this.context = context;
            this.name = name;
            this.json = json;
            this.threadName = name + StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        @Override
        public void execute() {
            try {
                BaseAction.invokeWithJson(BaseAction.this,context,name,json);
            } catch (Throwable e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * The bundle is only logged. The decision rests solely on isEnabled, and removeRecord runs
     * before finishRecord.
     */
    private void handleBundle(Context context, String name, Bundle bundle) {
        logBundle(name,bundle);
        boolean controller = isEnabled();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + controller);
        if (controller) {
            removeRecord(context, name);
            finishRecord(context, name);
        }
    }

    private void handleJson(Context context, String name, JSONObject json) {
        logJson(name,json);
        // optInt returns 0 when the key is missing or not numeric, so such input takes the
        // clearing branch; a null json throws here and is caught by JsonTask.
        int opCode = json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Only the value 45 skips the clearing; any other code clears the record when canRun is
        // true.
        if (opCode != 45) {
            boolean isStopRunning = canRun();
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    name + StringDecoder.decode(new byte[]{}, new byte[]{}) + isStopRunning);
            if(isStopRunning) {
                removeRecord(context, name);
                finishRecord(context, name);
            }
        }
    }

    public static void invokeWithBundle(BaseAction action,Context context, String name, Bundle bundle) {
        action.handleBundle(context,name,bundle);
    }

    public static void invokeWithJson(BaseAction action,Context context, String name, JSONObject json) {
        action.handleJson(context,name,json);
    }

    /**
     * Has the same body as startWithJson: only isRunnable is checked, so neither hasData nor
     * ActionFilter state blocks queuing.
     */
    public void scheduleWithJson(Context context,  JSONObject json) {
        final String name = getActionName(context);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}));

        boolean canRun = isRunnable();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + canRun);
        if(canRun) {
            SdkUtils.runOnWorkThread(new JsonTask(context, name, json));
        }
    }

    /**
     * Gated only by isRunnable. The bundle goes to the worker unchanged and may be null, which
     * logBundle skips.
     */
    public void startWithBundle(Context context, Bundle bundle) {
        final String name = getActionName(context);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}));

        boolean canRun = isRunnable();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + canRun);
        if(canRun) {
            SdkUtils.runOnWorkThread(new BundleTask(context, name, bundle));
        }
    }

    public void startWithJson(Context context, JSONObject json) {
        final String name = getActionName(context);
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + name
                + StringDecoder.decode(new byte[]{}, new byte[]{}));

        boolean canRun = isRunnable();
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                name + StringDecoder.decode(new byte[]{}, new byte[]{}) + canRun);
        if(canRun) {
            SdkUtils.runOnWorkThread(new JsonTask(context, name, json));
        }
    }

    /**
     * Null bundles are not logged; otherwise Bundle.toString is used as is.
     */
    public void logBundle(String action, Bundle bundle) {
        if (bundle != null) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    action + StringDecoder.decode(new byte[]{}, new byte[]{}) + bundle.toString());
        }
    }

    /**
     * Does nothing by default; subclasses can override it to log the JSON passed to handleJson.
     */
    public void  logJson(String action, JSONObject json) {}
}
