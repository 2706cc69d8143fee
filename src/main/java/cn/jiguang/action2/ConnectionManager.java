/*
 * Runs one shared connection state machine. Every request enters through dispatch(), which calls
 * init() and passes an ActionTask to the worker; the task's a() method matches the action string
 * and runs one private handler. The handlers share the channel object, the started flag, retry and
 * failure counters, the last error and session codes, and heartbeat timing. Delayed work is
 * registered with cn.jiguang.ce.b under numeric codes, and the callback turns most codes back into
 * dispatch() calls, so retries and heartbeat checks loop through the same task path.
 */
package cn.jiguang.action2;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import cn.jiguang.action2.b;
import cn.jiguang.action2.e;
import cn.jiguang.action2.g;
import cn.jiguang.action2.j_2;
import cn.jiguang.action2.k;
import cn.jiguang.internal.JConstants;

import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

public class ConnectionManager {

    /**
     * Published through double-checked locking in getInstance(). volatile makes the fully built
     * object visible to threads that skip the synchronized block.
     */
    public static volatile ConnectionManager instance;
    /**
     * Guards only the creation of the singleton. connect() and init() are synchronized on the
     * instance itself, not on this object.
     */
    public static final Object lock = new Object();

    /**
     * Holds the application context, stored once by init(). The callback and the private handlers
     * read this field, so it stays null until a dispatch() has run init() with a non-null context.
     */
    public Context context;
    /**
     * Last code stored by updateState(). While it is 102, connect() refuses. A value of 1012 also
     * triggers cn.jiguang.by.c.a before the release. The reset action sets it back to 0.
     */
    public int sessionState;
    /**
     * Exponent for the scheduleRetry() delay and the counter checked against the 30/5 limits.
     * disconnect() increments it after each schedule, and activate() sets it back to 0.
     */
    public int retryCount = 0;
    /**
     * Counts onTimeout() calls since the last reset. The first one while started earns a single
     * 5-second recheck; a later one releases the channel. disconnect(), activate() and
     * resetHeartbeat() set it back to 0.
     */
    public int failCount = 0;
    /**
     * Becomes true only after a non-null context has been stored, so a call to init() with a null
     * context can be retried later.
     */
    public boolean initialized = false;
    /**
     * Set to true by sendHeartbeat(). It is cleared only by onTimeout() and resetHeartbeat().
     * While it is true, processDisconnect() returns without sending, which keeps heartbeats from
     * overlapping.
     */
    public final AtomicBoolean heartbeatPending = new AtomicBoolean(false);
    /**
     * Non-null while a connection object exists. connect() builds one only when this is null.
     * releaseChannel() is the only method that calls c() on it and sets it back to null.
     */
    public cn.jiguang.by.h channel;
    /**
     * True from activate() until disconnect(). Each change is reported once through b.a().a, with
     * (1, 0) on start and (-1, -1) on stop.
     */
    public boolean started;
    /**
     * Set from the bundle by the error action. connect() refuses for 1005, 1006, 1008 and 1009,
     * and scheduleRetry() stops for any positive value. It returns to 0 through the reset action,
     * or through an error bundle that lacks the key.
     */
    public int errorCode;
    /**
     * Wall-clock milliseconds, stamped by resetHeartbeat(). isWithinWindow() measures elapsed time
     * from this value.
     */
    public long lastHeartbeatTime;
    /**
     * Assigned inside the condition of applyConfig() whenever a non-null JSON object is passed in.
     */
    public boolean heartbeatEnabled = false;
    /**
     * Heartbeat period in seconds. 0 means unset, and the interval getters then fall back to the
     * JConstants defaults.
     */
    public int heartbeatInterval = 0;
    /**
     * Backed-off period in seconds. 0 means no backoff is active; increaseBackoff() grows it and
     * resetBackoff() clears it.
     */
    public int backoffInterval = 0;
    /**
     * Cleared by checkPrerequisites() when both of its checks fail. In this class, only the
     * initial value makes it true, so after that connect() refuses for the life of the instance.
     */
    public boolean connectAllowed = true;

    // 定时消息到期后转为对应动作重新分发
    public cn.jiguang.ce.a callback = new cn.jiguang.ce.a() {
        @Override
        public void a(Message msg) {
            // A null message is ignored, and codes without a case fall to default and do nothing.
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // scheduleRetry() registers 1011 with its computed delay. When it fires, an action
                // is dispatched with no bundle.
                case 1011:
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    break;
                // sendHeartbeat() registers 1022 with a 10000 ms delay. When it fires, an action
                // is dispatched with no bundle.
                case 1022:
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    break;
                // activate() registers 2000 with a 2000 ms delay. This case runs k.a().a(context)
                // directly instead of going through dispatch().
                case 2000:
                    k.a().a(context);
                    break;
                // handleHeartbeat() registers 1004 when isReported is true. This case
                // re-dispatches with a bundle flag of true, while 1005 below sends false.
                case 1004: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                    break;
                }
                // Code 1005 comes from handleHeartbeat() and also from onTimeout(), which
                // registers it with a 5000 ms delay.
                case 1005: {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
                    break;
                }
                // onReconnectRequest() registers 1006 (forced, with a channel) and 1007 (not
                // forced), each with a 3000 ms delay. Both share this case.
                case 1006:
                case 1007:
                    dispatch(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Creates the instance lazily. The second null check inside the lock stops two racing threads
     * from each building one.
     */
    public static ConnectionManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new ConnectionManager();
                }
            }
        }
        return instance;
    }

    /**
     * Stores the code and runs cn.jiguang.by.c.a only for 1012. It always releases the channel, so
     * every session-state action drops the current connection. A stored 102 also keeps connect()
     * from rebuilding it.
     */
    private void updateState(int state) {
        this.sessionState = state;
        if (sessionState == 1012) {
            cn.jiguang.by.c.a(context);
        }
        releaseChannel();
    }

    /**
     * Synchronized so that two tasks cannot both see a null channel and build two objects. The
     * guards run in order: connectAllowed, availability from cn.jiguang.f.a.d, the E() flag true,
     * the q() flag false, a blocking error code, session 102, and an existing channel. Only when
     * all of them pass is a new object built and b() called on it.
     */
    private synchronized void connect() {
        int pid = android.os.Process.myPid();
        cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + pid);
        if (!connectAllowed) {
            cn.jiguang.bt.d.h(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        boolean available = cn.jiguang.f.a.d(context.getApplicationContext());
        if (!available) {
            cn.jiguang.bt.d.h(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        boolean isTempBlock = cn.jiguang.g.b.a(context, cn.jiguang.g.a.E()).booleanValue();
        if (isTempBlock) {
            cn.jiguang.bt.d.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        boolean connectEnabled = cn.jiguang.g.b.a(context, cn.jiguang.g.a.q()).booleanValue();
        if (!connectEnabled) {
            cn.jiguang.bt.d.e(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Only these four codes are reported back through b.a().a with 2002 and the code. The
        // other guards just log and return.
        if (errorCode == 1005 || errorCode == 1006
                || errorCode == 1008 || errorCode == 1009) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode);
            b.a().a(context, 2002, errorCode, "");
            return;
        }
        if (sessionState == 102) {
            cn.jiguang.bt.d.k(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (channel != null) {
            cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // Built on the application context so the object does not keep a reference to whichever
        // context the caller passed.
        channel = new cn.jiguang.by.h(context.getApplicationContext());
        channel.b();
    }

    /**
     * Does nothing if the E() flag is already true or if b.a().a(0) returns false. Otherwise it
     * writes E() as TRUE and releases the channel. From then on, connect() refuses until
     * applyState() writes FALSE again.
     */
    private void enableService(Context context) {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean disabled = cn.jiguang.g.b.a(context, cn.jiguang.g.a.E()).booleanValue();
        if (disabled) {
            cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        boolean hasAction = b.a().a(0);
        if (!hasAction) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        cn.jiguang.g.b.a(context, new cn.jiguang.g.a[]{cn.jiguang.g.a.E().a(Boolean.TRUE)});
        releaseChannel();
    }

    /**
     * Mirrors enableService() on the q() flag. It acts only when q() is true and b.a().a(0) holds,
     * then writes FALSE and releases the channel. connect() refuses while q() is false, and this
     * class never writes it back to TRUE.
     */
    private void disableService(Context context) {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        boolean isForceDisabled = cn.jiguang.g.b.a(context, cn.jiguang.g.a.q()).booleanValue();
        if (!isForceDisabled) {
            cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        boolean actionDefined = b.a().a(0);
        if (!actionDefined) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        cn.jiguang.g.b.a(context, new cn.jiguang.g.a[]{cn.jiguang.g.a.q().a(Boolean.FALSE)});
        releaseChannel();
    }

    /**
     * Writes E() as FALSE before anything else, so that the E() guard in connect() passes. It
     * connects only when not started and no channel exists; the other two cases just log.
     */
    private void applyState(Context context) {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        cn.jiguang.g.b.a(context, new cn.jiguang.g.a[]{cn.jiguang.g.a.E().a(Boolean.FALSE)});
        if (started) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (channel == null) {
            connect();
        } else {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Reports the stop once if started. With no channel and the E() flag set, it returns before
     * any retry. Otherwise it zeroes failCount, releases the channel, and schedules a retry with
     * the current retryCount, so successive disconnects wait 3000, 6000 and 12000 ms, up to the
     * cap.
     */
    private void disconnect() {
        cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (started) {
            started = false;
            b.a().a(context, -1, -1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (channel == null && cn.jiguang.g.b.a(context, cn.jiguang.g.a.E()).booleanValue()) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        failCount = 0;
        releaseChannel();
        scheduleRetry();
        // Incremented after scheduleRetry() has read it, so the first retry after activate() uses
        // 2^0 × 3000 = 3000 ms.
        retryCount++;
    }

    /**
     * Reports the start once, then resets heartbeat timing and both counters. Next it calls
     * cn.jiguang.a.a.a with 12000 and calls e.a twice, the second time with a true flag. After a
     * successful prerequisite check, it registers code 2000 for 2000 ms and calls four further
     * initializers.
     */
    private void activate() {
        cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!started) {
            started = true;
            b.a().a(context, 1, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        resetHeartbeat();
        retryCount = 0;
        failCount = 0;
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        cn.jiguang.a.a.a(context, true, 12000L);
        e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
        Bundle extras = new Bundle();
        extras.putBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), extras);

        // Comes after the counter resets, so a failure still leaves fresh counters. On failure the
        // channel is already released and connectAllowed is false, so nothing further is
        // registered.
        boolean hasDispatchAction = checkPrerequisites();
        if (!hasDispatchAction) {
            return;
        }
        cn.jiguang.ce.b.a().b(2000, 2000L, callback);
        cn.jiguang.e.a.b().a(context);
        j_2.a().a(context);
        g.a().a(context, true);
    }

    /**
     * Fails only when cn.jiguang.bn.c.a().a and k.a().b both return false. The failure sticks,
     * because connectAllowed stays false and connect() then refuses every time.
     */
    private boolean checkPrerequisites() {
        if (!cn.jiguang.bn.c.a().a(context) && !k.a().b(context)) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            connectAllowed = false;
            releaseChannel();
            return false;
        }
        return true;
    }

    /**
     * The only teardown point. It calls c() on the current object and clears the field, which lets
     * connect() build a fresh one. When no channel exists, it only logs.
     */
    private void releaseChannel() {
        if (channel != null) {
            channel.c();
            channel = null;
        } else {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Retries only when cn.jiguang.f.a.d reports availability and errorCode is not positive. A
     * positive code is a wider condition than the four codes that connect() rejects.
     */
    private void scheduleRetry() {
        cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount);
        boolean available = cn.jiguang.f.a.d(context.getApplicationContext());
        if (!available) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        if (errorCode > 0) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + errorCode);
            return;
        }
        int networkType = cn.jiguang.f.a.c(context.getApplicationContext());

        // 指数退避，最长为心跳周期的一半
        int baseMS = 3000;
        // Math.pow works in double. Worked values: retryCount 0 gives 3000 ms and 3 gives 24000
        // ms. At retryCount 30 the product exceeds the int range, and the cast saturates to
        // Integer.MAX_VALUE before the cap below applies.
        int delay = (int) (Math.pow(2.0f, retryCount) * 1.0f * baseMS);
        int interval = getHeartbeatInterval();
        // getHeartbeatInterval() returns seconds, including any backoff. With an effective 60 s
        // the cap is 30000 ms, so retryCount 4 (48000 ms) is clamped to 30000.
        int delayMax = interval * 1000 / 2;

        if (delay > delayMax) {
            delay = delayMax;
        }

        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + retryCount
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + networkType
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + interval
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + delay);

        // Network type 1 allows retry counts up to 29 and every other type up to 4. At the limit
        // no timer is registered, so retries stop until activate() sets retryCount back to 0.
        boolean outOfLimitMobile = (networkType == 1) && (retryCount >= 30);
        boolean outOfLimitWifi = (networkType != 1) && (retryCount >= 5);
        if (outOfLimitMobile || outOfLimitWifi) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        // Registers 1011 only when cn.jiguang.ce.b.a().a(1011) returns false; otherwise it just
        // logs.
        boolean hit = cn.jiguang.ce.b.a().a(1011);
        if (!hit) {
            cn.jiguang.ce.b.a().b(1011, delay, callback);
            return;
        }
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Clears the pending flag and counts the failure. With a channel but not started, it only
     * waits. When started and this is the first failure, it registers 1005 for 5000 ms, and that
     * re-dispatches with a false flag. Any other case releases the channel and schedules a retry.
     */
    private void onTimeout() {
        heartbeatPending.set(false);
        failCount++;
        cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + failCount);
        cn.jiguang.bt.d.b(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The order of the branches matters: the not-started-with-channel case is tested before
        // the started case.
        if (channel != null && !started) {
            cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        } else if (started && failCount <= 1) {
            cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            cn.jiguang.ce.b.a().b(1005, 5000L, callback);
        } else {
            releaseChannel();
            scheduleRetry();
        }
    }

    // 距上次心跳重置的时间是否仍在心跳周期内
    private boolean isWithinWindow() {
        // With heartbeatInterval 30 the window is (30 − 4) × 1000 = 26000 ms; with 0 it is a fixed
        // 18000 ms. Intervals from 1 to 4 give a window of at most 0, so every check then reports
        // outside.
        boolean isGood;
        long interval = System.currentTimeMillis() - lastHeartbeatTime;
        if (heartbeatInterval > 0) {
            long intervalMS = (heartbeatInterval - 4) * 1000L;
            isGood = interval < intervalMS;
        } else {
            isGood = interval < 18000L;
        }
        return isGood;
    }

    private void processDisconnect(Bundle bundle) {
        // A heartbeat is already outstanding, so this request is dropped rather than queued.
        if (heartbeatPending.get()) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // A missing bundle counts as not forced, and so does a bundle without the key.
        boolean force = bundle != null
                && bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        // Sends only when forced or when the last reset lies outside the window. It calls b(1005)
        // first, and even then it sends only if started.
        if (force || !isWithinWindow()) {
            cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            cn.jiguang.ce.b.a().b(1005);
            if (started) {
                sendHeartbeat();
            } else {
                cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            return;
        }
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    private void requestAlarm() {
        cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Reports code 19 with 0 through b.a().a.
        b.a().a(context, 19, 0, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Sets pending before building the packet, so that processDisconnect() refuses any overlapping
     * send. The id from cn.jiguang.by.c.c, the time from cn.jiguang.d.a.f, the TCP session id,
     * type 1 and the report state are packed, then passed through cn.jiguang.cc.b.a with the
     * context. The result is written via channel.d().a only when non-null. The method expects
     * channel and the id to be non-null.
     */
    private void sendHeartbeat() {
        heartbeatPending.set(true);
        cn.jiguang.ce.b.a().b(1022);
        Long rid = cn.jiguang.by.c.c(context);
        long livingTime = cn.jiguang.d.a.f(context);
        int reportState = cn.jiguang.bw.b.b;
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + livingTime
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + "1"
                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + reportState);

        byte[] heartbeatData = cn.jiguang.cc.b.a(rid.longValue(), JConstants.tcpSessionId, livingTime,
                (short) 1, reportState);
        byte[] encryptedHeartbeat = cn.jiguang.cc.b.a(context, heartbeatData);

        if (encryptedHeartbeat != null) {
            channel.d().a(encryptedHeartbeat);
        } else {
            cn.jiguang.bt.d.j(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }

        // Registered whether or not the bytes were written, so the 1022 path runs in either case.
        cn.jiguang.ce.b.a().b(1022, 10000L, callback);
    }

    /**
     * Unit of work that dispatch() creates. a() compares the action against each known string in
     * turn and runs the first match. Any Throwable is caught and logged, so one failing action
     * does not reach the worker.
     */
    public class ActionTask extends cn.jiguang.co.b {
        public Bundle bundle;
        public String action;
        /**
         * The caller's context, which shadows the outer field inside this class. Handlers given a
         * context parameter receive this one; the others use the outer application context.
         */
        public Context context;

        public ActionTask(Context context, String action, Bundle bundle) {
            this.context = context;
            this.action = action;
            this.bundle = bundle;
            h_3 = StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // 按动作名分发
        @Override
        public void a() {
            try {
                if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // This action connects only when no channel exists; otherwise it does nothing.
                    cn.jiguang.by.h worker = getChannel();
                    if (worker == null) {
                        connect();
                    }
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                        action.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) ||
                        action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // Three send actions share this path. With no channel they start connect() and
                    // the request itself is not sent. With a channel whose d() is null, nothing
                    // happens.
                    cn.jiguang.by.h worker = getChannel();
                    if (worker == null) {
                        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                        connect();
                    } else if (worker.d() != null) {

                        byte[] data = bundle.getByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        int p2p = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        int serviceId = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                        long requestId = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                        String jsonStr = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}) + p2p
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceId
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId
                                        + StringDecoder.decode(new byte[]{}, new byte[]{}) + data.length);
                        // Missing id fields read as -1, so the request is dropped without any log
                        // beyond the line above.
                        if (p2p < 0 || serviceId < 0 || requestId < 0) {
                            return;
                        }
                        // One of the three actions hands the raw data and JSON string to j_2.a().a
                        // instead of writing anything here.
                        if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            j_2.a().a(context, requestId, p2p, serviceId, data, jsonStr);
                        } else {
                            long retryTimeout = 0;
                            // For this action, a missing or zero retry timeout rejects the request
                            // with a log entry.
                            if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                retryTimeout = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
                                if (retryTimeout == 0) {
                                    cn.jiguang.bt.d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    return;
                                }
                            }

                            // The ids, data and timeout are packed through cn.jiguang.cc.b.a and
                            // written via the singleton's channel.
                            byte[] encryptData = cn.jiguang.cc.b.a(context, p2p, serviceId, requestId, data,
                                    retryTimeout);
                            ConnectionManager.getInstance().getChannel().d().a(encryptData);
                        }
                    }
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // Unlike the send path, this one returns on a null bundle and also requires a
                    // non-empty jsonStr. sendStartTime defaults to 0 when absent.
                    if (bundle == null) {
                        return;
                    }
                    byte[] data = bundle.getByteArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    int p2p = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    int serviceId = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                    long requestId = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                    String jsonStr = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    long sendStartTime = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + p2p
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + serviceId
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + requestId
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + data.length);
                    if (p2p < 0 || serviceId < 0 || requestId < 0 || TextUtils.isEmpty(jsonStr)) {
                        return;
                    }

                    j_2.a().a(context, requestId, p2p, serviceId, data, jsonStr, sendStartTime);
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // Marks the session stopped and may schedule a reconnect; see disconnect().
                    disconnect();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + cn.jiguang.d.a.b(context));
                    // Calls cn.jiguang.f.a.f, reports (0, 0) with the value of cn.jiguang.d.a.b,
                    // then calls e.a.
                    cn.jiguang.f.a.f(context);
                    b.a().a(context, 0, 0, cn.jiguang.d.a.b(context));
                    e.a(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    activate();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    applyState(context);
                } else if (action.equals(StringDecoder.decode(new byte[]{26, -77, 30, -113, 15, -24}, new byte[]{}))) {
                    enableService(context);
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // g.a().a runs with false before the heartbeat handling, which may connect or
                    // register timers.
                    g.a().a(context, false);
                    ConnectionManager.this.handleHeartbeat(bundle);
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{-8, -13, -7, -15, -29, -30, -17, -28, -86, -16, -21, -1,
                                    -26, -13, -18}, new byte[]{}));
                    if (bundle != null) {
                        // The local name shadows the field, hence the qualified assignment below.
                        // A bundle without the key stores 0, which clears every errorCode guard.
                        int errorCode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        ConnectionManager.this.errorCode = errorCode;
                        cn.jiguang.by.c.a(context, errorCode);
                    }
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (bundle != null) {
                        // updateState() also releases the channel, so this action always drops the
                        // current connection.
                        int sessionState = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
                        updateState(sessionState);
                    }
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    connect();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    onReconnectRequest(bundle);
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    processDisconnect(bundle);
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    onTimeout();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    requestAlarm();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (bundle != null) {
                        long requestId = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                        // Only positive ids are passed on; an absent key (-1) and 0 are ignored.
                        if (requestId > 0) {
                            j_2.a().b(context, requestId);
                        }
                    }
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    if (bundle != null) {
                        long requestId = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), -1L);
                        // Same positive-id rule as the previous action, forwarded to j_2.a().a
                        // instead of b.
                        if (requestId > 0) {
                            j_2.a().a(context, requestId);
                        }
                    }
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // A failure here also sets connectAllowed to false and releases the channel.
                    checkPrerequisites();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    resetHeartbeat();
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    disableService(context);
                } else if (action.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    // 重置状态后重连
                    releaseChannel();
                    // The channel was released just before, so the existing-channel guard in
                    // connect() passes. Zeroing both codes lets the error-code and session-102
                    // guards pass as well.
                    errorCode = 0;
                    sessionState = 0;
                    connect();
                }
            } catch (Throwable e) {
                // Only the message is logged. Callers of dispatch() never see the failure.
                cn.jiguang.bt.d.j(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        }
    }

    /**
     * Synchronized and idempotent. A null context logs and leaves initialized false, so the next
     * dispatch() tries again. Otherwise it stores the application context and passes it to
     * cn.jiguang.ce.b. It calls cn.jiguang.bw.b.a and g.a().a(context, true), and only then marks
     * itself initialized.
     */
    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        if (context == null) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.context = context.getApplicationContext();
        cn.jiguang.bw.b.a(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cn.jiguang.ce.b.a().a(this.context);
        g.a().a(context, true);
        initialized = true;
    }

    /**
     * init() must run first, since the handlers read the context field. The work itself happens in
     * ActionTask.a(), not on the caller's thread of execution here.
     */
    public void dispatch(Context context, String action, Bundle bundle) {
        init(context);
        cn.jiguang.bw.b.b(new ActionTask(context, action, bundle));
    }

    /**
     * Does nothing while the E() flag is true. The flag defaults to true and the delay to 0 when
     * the bundle or key is missing. With no channel it only connects. With a delay of 0 or less it
     * defers to processDisconnect(). Otherwise it registers 1004 or 1005 for that many ms.
     * Example: isReported true and 30000 calls b(1005) and b(1004), then registers 1004 for 30000.
     */
    public void handleHeartbeat(Bundle bundle) {
        boolean temPush = cn.jiguang.g.b.a(context, cn.jiguang.g.a.E()).booleanValue();
        if (temPush) {
            cn.jiguang.bt.d.d(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }

        boolean isReported = true;
        long receiveTime = 0L;

        if (bundle != null) {
            isReported = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
            receiveTime = bundle.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L);
        }
        if (channel == null) {
            connect();
            return;
        } else {
            if (receiveTime <= 0) {
                processDisconnect(bundle);
            } else {
                if (isReported) {
                    cn.jiguang.ce.b.a().b(1005);
                    cn.jiguang.ce.b.a().b(1004);
                }
                // isReported picks which callback case fires, and with it the boolean that the
                // re-dispatched action carries.
                int code = isReported ? 1004 : 1005;
                cn.jiguang.ce.b.a().b(code, receiveTime, callback);
            }

            cn.jiguang.bt.d.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + isReported
                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + receiveTime);
        }
    }

    /**
     * The assignment inside the condition stores the JSON boolean, and false skips the rest. An
     * interval of 0 or less becomes 15. Values from half of DEFAULT_HEARTBEAT_INTERVAL upward
     * leave heartbeatInterval at 0, so the getters use the defaults. Anything in between is kept
     * as given. Only a positive stored interval clears the backoff. Errors are caught and logged.
     */
    public void applyConfig(JSONObject heartbeat) {
        try {
            if (heartbeat != null
                    && (heartbeatEnabled = heartbeat.optBoolean(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                int interval = heartbeat.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (interval <= 0) {
                    cn.jiguang.bt.d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    heartbeatInterval = 15;
                } else if (interval >= JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                    cn.jiguang.bt.d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.DEFAULT_HEARTBEAT_INTERVAL
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + JConstants.DEFAULT_HEARTBEAT_INTERVAL
                                    + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    heartbeatInterval = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                    heartbeatInterval = 0;
                } else {
                    cn.jiguang.bt.d.i(StringDecoder.decode(new byte[]{26, -7, 63, -56, 53, -18, 19, -22, 29, -37, 62, -37,
                                    55, -33, 34}, new byte[]{}),
                            StringDecoder.decode(new byte[]{}, new byte[]{}) + interval);
                    heartbeatInterval = interval;
                }
                if (heartbeatInterval > 0) {
                    resetBackoff();
                }
            }
        } catch (Throwable e) {
            cn.jiguang.bt.d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e);
        }
    }

    /**
     * Calls b(1022), stamps the window start, zeroes failCount and clears the pending flag.
     * Afterwards, isWithinWindow() reports true until the window elapses.
     */
    public void resetHeartbeat() {
        cn.jiguang.ce.b.a().b(1022);
        lastHeartbeatTime = System.currentTimeMillis();
        failCount = 0;
        heartbeatPending.set(false);
        cn.jiguang.bt.d.f(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}));
    }


    /**
     * Does nothing while the E() flag is true. Otherwise it calls b(1006) and b(1007), then
     * branches on the force flag: forced with no channel connects at once, forced with a channel
     * registers 1006 for 3000 ms, and not forced registers 1007 for 3000 ms. It expects a non-null
     * bundle.
     */
    public void onReconnectRequest(Bundle bundle) {
        boolean isTempBlock = cn.jiguang.g.b.a(context, cn.jiguang.g.a.E()).booleanValue();
        if (isTempBlock) {
            cn.jiguang.bt.d.i(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        cn.jiguang.ce.b.a().b(1006);
        cn.jiguang.ce.b.a().b(1007);
        boolean isForce = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        if (isForce) {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (channel == null) {
                connect();
            } else {
                cn.jiguang.ce.b.a().b(1006, 3000L, callback);
            }
        } else {
            cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            cn.jiguang.ce.b.a().b(1007, 3000L, callback);
        }
    }

    /**
     * Can return null between releaseChannel() and the next successful connect(), so callers check
     * it before use.
     */
    public cn.jiguang.by.h getChannel() {
        return channel;
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Has no effect unless heartbeatInterval is positive. The first call sets the backoff to twice
     * the heartbeat (30 → 60). Later calls double it while the result stays below half the default
     * D, and otherwise jump to D. So the value climbs to just under D/2, then goes straight to D.
     */
    public void increaseBackoff() {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + backoffInterval);
        if (heartbeatInterval > 0) {
            if (backoffInterval == 0) {
                //step1:如果是第一次退避，从heartbeat开始
                backoffInterval = heartbeatInterval * 2;
            } else {
                if (backoffInterval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2) {
                    backoffInterval *= 2;
                } else {
                    backoffInterval = JConstants.DEFAULT_HEARTBEAT_INTERVAL;
                }
            }
        }
    }

    /**
     * Effective period in seconds: the backoff when set, else the configured heartbeat, else the
     * default. scheduleRetry() halves this value to get its delay cap.
     */
    public int getHeartbeatInterval() {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + backoffInterval);
        if (heartbeatInterval > 0) {
            if (backoffInterval == 0) {
                return heartbeatInterval;
            } else {
                return backoffInterval;
            }
        }
        return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
    }

    /**
     * Previews a doubled interval without storing it. It takes twice the heartbeat (or twice the
     * backoff, when set) if that is below D/2, and D otherwise.
     */
    public int getNextInterval() {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + backoffInterval);
        if (heartbeatInterval > 0) {
            if (backoffInterval == 0) {
                return heartbeatInterval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2 ? heartbeatInterval * 2 : JConstants.DEFAULT_HEARTBEAT_INTERVAL;
            } else {
                return backoffInterval * 2 < JConstants.DEFAULT_HEARTBEAT_INTERVAL / 2 ? backoffInterval * 2 : JConstants.DEFAULT_HEARTBEAT_INTERVAL;
            }
        }
        return JConstants.DEFAULT_HEARTBEAT_INTERVAL;
    }

    /**
     * The effective period plus 5 seconds, so a 30 s heartbeat with no backoff gives 35. With no
     * configured heartbeat it returns DEFAULT_ALARM_DELAY.
     */
    public int getAlarmInterval() {
        cn.jiguang.bt.d.c(StringDecoder.decode(new byte[]{}, new byte[]{}),
                StringDecoder.decode(new byte[]{}, new byte[]{}) + backoffInterval);
        if (heartbeatInterval > 0) {
            if (backoffInterval == 0) {
                return heartbeatInterval + 5;
            } else {
                return backoffInterval + 5;
            }
        }
        return JConstants.DEFAULT_ALARM_DELAY;
    }

    /**
     * Clears the backoff so the getters return heartbeatInterval again, then calls g.a().b().
     * applyConfig() calls this after storing a positive interval.
     */
    public void resetBackoff() {
        backoffInterval = 0;
        g.a().b();
    }
}
