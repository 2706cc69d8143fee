/*
 * Drives a chain of one-shot wake-up alarms. On each firing it may send the location engine a
 * request with message code 22, unless the sensor manager reports its sensor active. start
 * registers a receiver for the alarm broadcast, sets the first alarm one alarmIntervalMs ahead and
 * creates a Handler. The receiver and the public request methods post message 1 or 2 to that
 * handler, so onAlarm and stop run on the handler's thread. Each onAlarm re-arms the next alarm,
 * and lastTriggerTime limits how often the engine is actually called.
 */
package com.baidu.location.cache2;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.AppContext;
import com.baidu.location.cache.LocationEngine2;
import com.baidu.location.device.LocationState;
import com.baidu.location.wifi.SensorManager2;

import tll.rtle.rtle.support.StringDecoder;

public class SatelliteCollector {
    public static SatelliteCollector instance = null;

    /**
     * Guards start against running twice, and turns the receiver and the request methods into
     * no-ops until start has completed.
     */
    public boolean started = false;
    public Handler handler = null;

    public AlarmManager alarmManager = null;
    public AlarmReceiver receiver = null;
    public PendingIntent pendingIntent = null;
    /**
     * Time of the last engine request, or of start; both throttles in onAlarm measure from it.
     */
    public long lastTriggerTime = 0l;

    public static synchronized SatelliteCollector getInstance() {
        if (instance == null)
            instance = new SatelliteCollector();
        return instance;
    }

    private void onAlarm() {
        // A firing within 1000 ms of the last trigger is dropped entirely, including the re-arm
        // below.
        if (System.currentTimeMillis() - lastTriggerTime < 1000)
            return;

        // Cancels any alarm still pending before the next one is scheduled.
        if (pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
            pendingIntent = null;
        }

        // Re-arm the alarm for the next interval
        if (pendingIntent == null) {
            String intentAction = StringDecoder.decode(new byte[]{}, new byte[]{});
            Intent intent = new Intent(intentAction);
            pendingIntent = PendingIntent.getBroadcast(AppContext.getServiceContext(), 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The alarm fires only once, so the chain continues only because each firing schedules
            // the next one.
            alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + LocationState.alarmIntervalMs,
                    pendingIntent);
        }

        Message msg = new Message();
        msg.what = 22;

        long elapsed = System.currentTimeMillis() - lastTriggerTime;
        // The next alarm is already set at this point, so skipping the request here keeps the
        // chain alive; for example, a firing 3000 ms after the last trigger is skipped whenever
        // minTriggerIntervalMs is larger than 3000.
        if (elapsed < LocationState.minTriggerIntervalMs)
            return;

        lastTriggerTime = System.currentTimeMillis();

        // lastTriggerTime is updated whether or not the request is sent, so a firing suppressed by
        // an active sensor still restarts the throttle window.
        if (!SensorManager2.getInstance().isSensorActive()) {
            LocationEngine2.getInstance().onRequest(msg);
        }
    }

    /**
     * Reached only through message 2. Errors while cancelling or unregistering are ignored, and
     * the fields are reset regardless, so start can run again later.
     */
    private void stop() {
        if (!started)
            return;

        try {
            if (pendingIntent != null) {
                alarmManager.cancel(pendingIntent);
                pendingIntent = null;
            }
            AppContext.getServiceContext().unregisterReceiver(receiver);
        } catch (Exception e) {
        }

        alarmManager = null;
        receiver = null;
        handler = null;
        started = false;
    }

    public void start() {
        if (started)
            return;

        // An interval under 10000 ms disables the collector: start returns without setting
        // started.
        if (LocationState.alarmIntervalMs < 10000)
            return;

        if (handler == null) {
            // Message 1 handles an alarm, message 2 stops the collector
            handler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    switch (msg.what) {
                        case 1:
                            try {
                                onAlarm();
                            } catch (Exception e) {
                            }
                            break;
                        case 2:
                            try {
                                stop();
                            } catch (Exception e) {
                            }
                            break;
                        default:
                            break;
                    }
                }
            };
        }

        alarmManager = (AlarmManager) AppContext.getServiceContext()
                .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));

        receiver = new AlarmReceiver();

        String broadcastAction = StringDecoder.decode(new byte[]{}, new byte[]{});
        String permission = StringDecoder.decode(new byte[]{}, new byte[]{});
        // Registered with a permission, so only senders holding that permission reach the
        // receiver.
        AppContext.getServiceContext().registerReceiver(
                receiver,
                new IntentFilter(broadcastAction),
                permission,
                null
        );

        String alarmAction = StringDecoder.decode(new byte[]{}, new byte[]{});
        Intent intent = new Intent(alarmAction);
        pendingIntent = PendingIntent.getBroadcast(AppContext.getServiceContext(), 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + LocationState.alarmIntervalMs,
                pendingIntent);

        // Set only after the receiver is registered and the alarm is set, so if any of those steps
        // throws, started stays false and a later start tries again.
        started = true;
        lastTriggerTime = System.currentTimeMillis();
    }

    public void requestStop() {
        if (!started || handler == null)
            return;
        handler.sendEmptyMessage(2);
    }

    public void requestAlarm() {
        if (!started || handler == null)
            return;
        handler.sendEmptyMessage(1);
    }

    /**
     * Posts the same message as requestAlarm and behaves the same way.
     */
    public void requestAlarmNow() {
        if (!started || handler == null)
            return;
        handler.sendEmptyMessage(1);
    }

    public class AlarmReceiver extends BroadcastReceiver {
        private AlarmReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts that arrive after stop are ignored.
            if (!started)
                return;

            String expectedAction = StringDecoder.decode(new byte[]{}, new byte[]{});
            if (intent.getAction().equals(expectedAction)) {
                if (handler != null) {
                    // The fired alarm has been used up, so its reference is dropped before onAlarm
                    // schedules a new one.
                    pendingIntent = null;
                    handler.sendEmptyMessage(1);
                }
            }
        }
    }
}
