/*
 * Watches circular notify areas held by BDNotifyListener objects and calls each listener when a
 * location fix falls inside its area. Fixes arrive through LocationListener2 into handleLocation,
 * which measures each listener's distance and tracks the nearest area still outside in
 * minDistance. rescheduleAlarm turns that distance into a polling interval, and scheduleAlarm sets
 * a single AlarmManager broadcast. NotifyReceiver answers that broadcast by requesting a new fix,
 * closing the loop. addListener and requestLocation check a new listener against a recent cached
 * fix when one exists, and stop cancels the alarm and the receiver.
 */
package com.baidu.location.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.BDNotifyListener;
import com.baidu.location.Jni;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.Iterator;

import tll.rtle.rtle.support.StringDecoder;

public class NotifyCache {

    public ArrayList<BDNotifyListener> notifyListeners = null;
    /**
     * Smallest positive gap seen between a fix and any area edge; every assignment is guarded by a
     * less-than test, so it only ever decreases.
     */
    public float minDistance = Float.MAX_VALUE;
    public BDLocation lastLocation = null;
    public long lastLocationTime = 0L;
    public LocationClient locationClient = null;
    public Context context = null;
    public NotifyCache.LocationListener2 locationListener = new NotifyCache.LocationListener2();
    /**
     * Interval of the alarm last set by rescheduleAlarm, with 0 meaning none counts as pending;
     * together with lastScheduleTime it gives that alarm's remaining time.
     */
    public int scheduledInterval = 0;
    public long lastScheduleTime = 0L;
    public boolean registered = false;
    /**
     * Set when a listener was notified but may still be notified again, which forces the next
     * reschedule to the shortest interval.
     */
    public boolean pendingNotify = false;
    public PendingIntent alarmIntent = null;
    public AlarmManager alarmManager = null;
    public NotifyCache.NotifyReceiver receiver = null;

    public NotifyCache(Context context, LocationClient locationClient) {
        this.context = context;
        this.locationClient = locationClient;
        // The location listener is registered at construction, while the broadcast receiver waits
        // for the first addListener.
        this.locationClient.registerNotifyLocationListener(this.locationListener);
        this.alarmManager = (AlarmManager) this.context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.receiver = new NotifyCache.NotifyReceiver();
        this.registered = false;
    }

    private void scheduleAlarm(long delayMillis) {
        try {
            if (this.alarmIntent != null) {
                // Only one alarm is kept: the previous one is cancelled before a new PendingIntent
                // is created.
                this.alarmManager.cancel(this.alarmIntent);
            }

            this.alarmIntent = PendingIntent.getBroadcast(this.context, 0, new Intent(StringDecoder.decode(new byte[]{}, new byte[]{})), 201326592);
            if (this.alarmIntent == null) {
                return;
            }

            // The trigger time is absolute wall-clock time, now plus delayMillis.
            this.alarmManager.set(0, System.currentTimeMillis() + delayMillis, this.alarmIntent);
        } catch (Exception e) {
        }
    }

    private void handleLocation(BDLocation location) {
        if (location.getLocType() == 61 || location.getLocType() == 161 || location.getLocType() == 65) {
            // A fix less than 5000 ms after the previous accepted one is dropped, and nothing is
            // rescheduled for it.
            if (System.currentTimeMillis() - this.lastLocationTime >= 5000L) {
                if (this.notifyListeners != null) {
                    this.lastLocation = location;
                    this.lastLocationTime = System.currentTimeMillis();
                    float nearestDistance = Float.MAX_VALUE;
                    Iterator iterator = this.notifyListeners.iterator();

                    while (iterator.hasNext()) {
                        BDNotifyListener listener = (BDNotifyListener) iterator.next();
                        float[] results = new float[1];
                        Location.distanceBetween(location.getLatitude(), location.getLongitude(), listener.mLatitudeC, listener.mLongitudeC, results);
                        // Gap to the area edge after subtracting the area radius and the fix's
                        // accuracy radius: 1200 m between centers, a 500 m area and 100 m accuracy
                        // give 600, so the listener is outside; 550 m between centers gives -50,
                        // so it is inside.
                        float distance = results[0] - listener.mRadius - location.getRadius();
                        if (distance > 0.0F) {
                            if (distance < nearestDistance) {
                                nearestDistance = distance;
                            }
                        } else if (listener.Notified < 3) {
                            // Each listener is notified at most three times
                            ++listener.Notified;
                            listener.onNotify(location, results[0]);
                            // A third notification leaves pendingNotify unchanged, since no
                            // further notice is owed to that listener.
                            if (listener.Notified < 3) {
                                this.pendingNotify = true;
                            }
                        }
                    }

                    // When every listener is inside, nearestDistance stays at Float.MAX_VALUE and
                    // minDistance keeps its old value.
                    if (nearestDistance < this.minDistance) {
                        this.minDistance = nearestDistance;
                    }

                    // Zeroing the interval makes rescheduleAlarm treat no alarm as pending, so it
                    // always schedules a fresh one while any listener still has notifications
                    // left.
                    this.scheduledInterval = 0;
                    this.rescheduleAlarm();
                }
            }
        } else {
            // Other result types skip the distance logic and retry after a fixed 120000 ms,
            // leaving scheduledInterval and lastScheduleTime as they were.
            this.scheduleAlarm(120000L);
        }

    }

    /**
     * True while some listener has had fewer than three notifications; a null or empty list gives
     * false.
     */
    private boolean hasUnnotifiedListeners() {
        if (this.notifyListeners != null && !this.notifyListeners.isEmpty()) {
            Iterator iterator = this.notifyListeners.iterator();

            while (iterator.hasNext()) {
                BDNotifyListener listener = (BDNotifyListener) iterator.next();
                if (listener.Notified < 3) {
                    return true;
                }
            }
        }

        return false;
    }

    private void rescheduleAlarm() {
        if (this.hasUnnotifiedListeners()) {
            // The closer the nearest notify area, the shorter the polling interval
            int interval;
            // For example, a minDistance of 800 m falls in the third tier and gives 60000 ms, and
            // anything above 5000 m gives 600000 ms.
            if (this.minDistance > 5000.0F) {
                interval = 600000;
            } else if (this.minDistance > 1000.0F) {
                interval = 120000;
            } else if (this.minDistance > 500.0F) {
                interval = 60000;
            } else {
                interval = 10000;
            }

            if (this.pendingNotify) {
                interval = 10000;
                this.pendingNotify = false;
            }

            // Only replace a pending alarm if the new one fires earlier
            boolean shouldSchedule;
            // The remaining time is lastScheduleTime plus scheduledInterval minus now: a 600000 ms
            // alarm set 590000 ms ago has 10000 ms left, so a new 60000 ms interval is skipped,
            // while one of 10000 ms or less replaces it.
            if (this.scheduledInterval != 0 && interval > this.lastScheduleTime + (long) this.scheduledInterval - System.currentTimeMillis()) {
                shouldSchedule = false;
            } else {
                shouldSchedule = true;
            }

            if (shouldSchedule) {
                this.scheduledInterval = interval;
                this.lastScheduleTime = System.currentTimeMillis();
                this.scheduleAlarm((long) this.scheduledInterval);
            }

        }
    }

    /**
     * Duplicates are not checked, so adding the same listener twice puts it in the list twice; the
     * result is 1 in every case.
     */
    public int addListener(BDNotifyListener listener) {
        if (this.notifyListeners == null) {
            this.notifyListeners = new ArrayList();
        }

        this.notifyListeners.add(listener);
        listener.isAdded = true;
        listener.mNotifyCache = this;
        if (!this.registered) {
            // Registered once, on the first add, with a permission string; stop unregisters it.
            this.context.registerReceiver(this.receiver, new IntentFilter(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}), null);
            this.registered = true;
        }

        // A listener without a coordinate type returns before any distance check or reschedule, so
        // its converted coordinates are not set here.
        if (listener.mCoorType == null) {
            return 1;
        } else {
            if (!listener.mCoorType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // Coordinates of another type are converted through Jni with longitude passed
                // first; the result holds longitude at index 0 and latitude at index 1.
                double[] distance = Jni.coorEncrypt(listener.mLongitude, listener.mLatitude, listener.mCoorType + StringDecoder.decode(new byte[]{}, new byte[]{}));
                listener.mLongitudeC = distance[0];
                listener.mLatitudeC = distance[1];
            }

            // A cached fix up to 30000 ms old is reused for an immediate check; otherwise a fresh
            // fix is requested and handleLocation does the check.
            if (this.lastLocation != null && System.currentTimeMillis() - this.lastLocationTime <= 30000L) {
                float[] distance1 = new float[1];
                Location.distanceBetween(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), listener.mLatitudeC, listener.mLongitudeC, distance1);
                float distance2 = distance1[0] - listener.mRadius - this.lastLocation.getRadius();
                if (distance2 > 0.0F) {
                    if (distance2 < this.minDistance) {
                        this.minDistance = distance2;
                    }
                } else if (listener.Notified < 3) {
                    ++listener.Notified;
                    listener.onNotify(this.lastLocation, distance1[0]);
                    if (listener.Notified < 3) {
                        this.pendingNotify = true;
                    }
                }
            } else {
                this.locationClient.requestNotifyLocation();
            }

            this.rescheduleAlarm();
            return 1;
        }
    }

    /**
     * Checks a listener the same way addListener does, without adding it to the list, and accepts
     * a cached fix up to 300000 ms old.
     */
    public void requestLocation(BDNotifyListener listener) {
        if (listener.mCoorType == null) {
            return;
        }

        if (!listener.mCoorType.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            double[] distance = Jni.coorEncrypt(listener.mLongitude, listener.mLatitude, listener.mCoorType + StringDecoder.decode(new byte[]{}, new byte[]{}));

            listener.mLongitudeC = distance[0];
            listener.mLatitudeC = distance[1];
        }

        if (this.lastLocation != null && System.currentTimeMillis() - this.lastLocationTime <= 300000L) {
            float[] distance1 = new float[1];
            Location.distanceBetween(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), listener.mLatitudeC, listener.mLongitudeC, distance1);
            float distance2 = distance1[0] - listener.mRadius - this.lastLocation.getRadius();
            if (distance2 > 0.0F) {
                if (distance2 < this.minDistance) {
                    this.minDistance = distance2;
                }
            } else if (listener.Notified < 3) {
                ++listener.Notified;
                listener.onNotify(this.lastLocation, distance1[0]);
                if (listener.Notified < 3) {
                    this.pendingNotify = true;
                }
            }
        } else {
            this.locationClient.requestNotifyLocation();
        }

        this.rescheduleAlarm();
    }

    /**
     * Returns 0 only when no listener was ever added; removing an absent listener still returns 1.
     */
    public int removeListener(BDNotifyListener listener) {
        if (this.notifyListeners == null) {
            return 0;
        } else {
            if (this.notifyListeners.contains(listener)) {
                this.notifyListeners.remove(listener);
            }

            // The alarm is cancelled when the list empties, but the receiver stays registered
            // until stop.
            if (this.notifyListeners.size() == 0 && this.alarmIntent != null) {
                this.alarmManager.cancel(this.alarmIntent);
            }

            return 1;
        }
    }

    public void stop() {
        if (this.alarmIntent != null) {
            this.alarmManager.cancel(this.alarmIntent);
        }

        // Clearing the cached fix makes later addListener and requestLocation calls request a
        // fresh location; the listener list is kept.
        this.lastLocation = null;
        this.lastLocationTime = 0L;
        if (this.registered) {
            this.context.unregisterReceiver(this.receiver);
        }

        this.registered = false;
    }

    public class NotifyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Each alarm broadcast only asks for a fix; the distance checks and the next alarm
            // follow in handleLocation.
            if (NotifyCache.this.notifyListeners != null && !NotifyCache.this.notifyListeners.isEmpty()) {
                NotifyCache.this.locationClient.requestNotifyLocation();
            }

        }
    }

    public class LocationListener2 implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (NotifyCache.this.notifyListeners != null) {
                // Fixes are forwarded only while at least one listener is registered.
                if (NotifyCache.this.notifyListeners.size() > 0) {
                    NotifyCache.this.handleLocation(location);
                }

            }
        }
    }
}
