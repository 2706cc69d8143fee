/*
 * Keeps outgoing requests keyed by request id until they are removed or completed. When
 * ConnectionManager has started, each request is sent as an encrypted packet over its channel.
 * addTimedRequest also records a nanoTime offset and schedules a TimerManager timer under the id
 * plus 100000. When that timer fires, timeoutCallback turns the timer id back into the task id and
 * dispatches it through ConnectionManager. completeRequest then removes the task and reports the
 * timeout to ActionDispatcher. processTimeouts resends timed tasks that still have enough time
 * left. The map and the static sequence counter are used without locking.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import cn.jiguang.address.Registration;
import cn.jiguang.api.JCoreManager;
import cn.jiguang.log2.Logger;
import cn.jiguang.packageutil.PackageHelper;
import cn.jiguang.protocol.PacketBuilder;
import cn.jiguang.timer.TimerCallback;
import cn.jiguang.timer.TimerManager;

import java.util.HashMap;
import java.util.Map;

import tll.rtle.rtle.support.StringDecoder;

public class TimeoutRequestManager {

    /**
     * Counter behind nextSequence. It is incremented before being returned, so the first value
     * handed out is 2.
     */
    public static long sequence = 1;
    /**
     * Keyed by request id; for type 10 the id is the caller's startTime value.
     */
    public Map<Long, AlarmTask> requests = new HashMap<>();

    public volatile static TimeoutRequestManager instance = null;
    public static final Object lock = new Object();

    public static TimeoutRequestManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new TimeoutRequestManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns null when the id is not tracked.
     */
    public AlarmTask getRequest(long requestId) {
        return requests.get(requestId);
    }

    /**
     * The packet is rebuilt from the task's fields on every send, including resends from
     * processTimeouts.
     */
    private byte[] buildPacket(Context context, AlarmTask alarmTask) {
        return PacketBuilder.buildEncrypted(context, alarmTask.type, alarmTask.flag, alarmTask.interval, alarmTask.payload, 0L);
    }

    /**
     * Only tasks with hasDelay are considered. The time since offset is taken from
     * System.nanoTime. If delay minus that time is at least 10000, increment() is called and the
     * packet is sent again; otherwise the task is only logged. For example, delay 50000 and 30000
     * elapsed leaves 20000, so the task is resent.
     */
    public void processTimeouts(Context context) {
        if (requests.isEmpty()) {
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        for (Map.Entry<Long, AlarmTask> entry : requests.entrySet()) {
            if (!entry.getValue().hasDelay) {
                continue;
            }
            long deltaTime = (System.nanoTime() - entry.getValue().offset);
            if (entry.getValue().delay - deltaTime >= 10000) {
                entry.getValue().increment();
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.getValue());
                ConnectionManager.getInstance().getChannel().getSender().send(buildPacket(context, entry.getValue()));
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + deltaTime + StringDecoder.decode(new byte[]{}, new byte[]{}) + entry.getValue().delay);
            }
        }
    }

    /**
     * Untimed variant: the task has timeout 0 and no timer is scheduled. A duplicate id is
     * rejected before anything is sent.
     */
    public void addRequest(Context context, long startTime, int type, int flag, byte[] payload, String tag) {
        long requestId = Registration.nextRequestId(context);
        if (requests.containsKey(requestId)) {
            Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        AlarmTask alarmTask = new AlarmTask(startTime, tag, type, flag, requestId, 0L, payload);

        // When the connection has not started, nothing is sent and only a warning is logged,
        // worded by network availability.
        if (ConnectionManager.getInstance().isStarted()) {
            ConnectionManager.getInstance().getChannel().getSender().send(buildPacket(context, alarmTask));
        } else if (!PackageHelper.isNetworkAvailable(context)) {
            Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            Logger.warnPrefixed(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // The task is stored whether or not it was sent, so a later removeRequest or
        // completeRequest can still find it.
        requests.put(requestId, alarmTask);
    }

    public void addTimedRequest(Context context, long startTime, int type, int flag, byte[] payload, String tag, long timeout) {
        long newRequestId;
        // The duplicate-id check runs only in the else branch. For type 10, put replaces any
        // existing task with the same id.
        if (type == 10) {
            // type 10 brings its own request id
            newRequestId = startTime;
        } else {
            newRequestId = Registration.nextRequestId(context);
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + newRequestId);

            if (requests.containsKey(newRequestId)) {
                Logger.warnPlain(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
        }
        // A zero or negative timeout becomes 10000. That value is stored in the task and passed to
        // TimerManager.schedule.
        if (timeout <= 0) {
            timeout = 10000;
        }
        AlarmTask alarmTask = new AlarmTask(startTime, tag, type, flag, newRequestId, timeout, payload);

        // As in addRequest, an unstarted connection only logs a warning. The task is still stored
        // and its timer still scheduled.
        if (ConnectionManager.getInstance().isStarted()) {
            ConnectionManager.getInstance().getChannel().getSender().send(buildPacket(context, alarmTask));
        } else {
            boolean available = PackageHelper.isNetworkAvailable(context);
            byte[] bytes;
            String string2;
            String str;
            if (!available) {
                bytes = new byte[]{5, -18, 33, -33, 52, -4, 36, -24, 34, -7, 28, -20, 63, -20, 54, -24, 35};
                string2 = StringDecoder.decode(bytes, new byte[]{});
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                bytes = new byte[]{-5, -76, -33, -123, -54, -90, -38, -78, -36, -93, -30, -74, -63, -74, -56, -78, -35};
                string2 = StringDecoder.decode(bytes, new byte[]{});
                str = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            Logger.warnPrefixed(string2, str);
        }

        // Set after the send attempt; processTimeouts measures elapsed time from this point.
        alarmTask.offset = System.nanoTime();

        requests.put(newRequestId, alarmTask);

        // The timer id is the request id plus 100000, cast to int, and onTimeout subtracts the
        // same amount. For example, request 7 uses timer 100007, which maps back to 7.
        TimerManager.getInstance().schedule((int) (newRequestId + 100000), timeout, this.timeoutCallback);
    }

    /**
     * An unknown key is ignored silently. The timer is cancelled only for tasks with hasDelay,
     * using the same offset of 100000 as when it was scheduled.
     */
    public void removeRequest(Context context, long taskKey) {
        AlarmTask taskValue = requests.remove(taskKey);
        if (taskValue != null) {
            if (taskValue.hasDelay) {
                TimerManager.getInstance().cancel((int) (taskKey + 100000));
            }
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + taskValue);
        }
    }

    /**
     * Removes the task and passes its tag, startTime and type to ActionDispatcher.dispatchTimeout.
     * If the task was already removed, for instance by removeRequest, only a warning is logged and
     * nothing is dispatched.
     */
    public void completeRequest(Context context, long key) {
        AlarmTask requestValue = requests.remove(key);
        if (requestValue == null) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + key);
            return;
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + requestValue);
        ActionDispatcher.getInstance().dispatchTimeout(context, requestValue.tag, requestValue.startTime, requestValue.type);
    }

    /**
     * Values returned run from 1 to Integer.MAX_VALUE minus 1. When the increment reaches
     * MAX_VALUE the counter resets and 1 is returned, and counting continues from 2.
     */
    public static long nextSequence() {
        sequence += 1;
        if (sequence >= Integer.MAX_VALUE) {
            sequence = 1;
        }
        return sequence;
    }

    /**
     * Does not touch requests itself. It only dispatches the recovered task id in a Bundle, using
     * the app context from JCoreManager.
     */
    public TimerCallback timeoutCallback = new TimerCallback() {
        @Override
        public void onTimeout(Message msg) {
            long taskId = msg.what - 100000;
            Bundle bundle = new Bundle();
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), taskId);
            ConnectionManager.getInstance().dispatch(JCoreManager.getAppContext(null), StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        }
    };
}
