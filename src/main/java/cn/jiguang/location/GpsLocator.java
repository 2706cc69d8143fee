/*
 * Gets one device location fix in the background and keeps it as a LocationRecord. start picks a
 * provider and posts a message to a LocationHandler running on its own HandlerThread. That handler
 * registers the shared listener and schedules a timeout message. A fix, a disabled provider, an
 * out-of-service status or a final timeout each lead to stopLocating, which unregisters the
 * listener, drops pending messages and quits the thread. Callers read the outcome later through
 * isStopped and getRecord. getLastKnownRecord is a separate synchronous path that picks the best
 * of three cached fixes if it is recent enough.
 */
package cn.jiguang.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;
import cn.jiguang.model3.LocationRecord;
import tll.rtle.rtle.support.StringDecoder;

/**
 * Missing location permission is not checked up front; it surfaces as a SecurityException, which
 * the handler and isAnyProviderEnabled catch and turn into a stop or a false result.
 */
@SuppressLint({"MissingPermission"})
public class GpsLocator {
    // Created lazily by getInstance and kept for the process, holding the Context from the first
    // call.
    public static GpsLocator instance;
    public Context context;
    public Handler handler;
    public LocationManager locationManager;
    // Last stored fix; start resets it to null, and storeLocation overwrites the same object on
    // later fixes instead of allocating a new one.
    public LocationRecord record;
    // False from a successful start until stopLocating runs, or until start itself gives up for
    // lack of a LocationManager or handler.
    public boolean stopped;
    public static final Object LOCK = new Object();
    // Set by start and possibly swapped by the 1001 timeout; it is both the provider passed to
    // requestLocationUpdates and the value the fallback check compares.
    public String currentProvider;
    // Zero means getLastKnownRecord has never run; otherwise it holds the wall-clock time of the
    // last query that went through.
    public long lastQueryTime = 0L;
    // A single listener instance serves every provider, so one removeUpdates call detaches it
    // wherever it was registered.
    public LocationListener listener = new LocationListener() {
        @Override // android.location.LocationListener
        public void onLocationChanged(Location location) {
            try {
                Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + location + StringDecoder.decode(new byte[0], new byte[0]) + GpsLocator.this.currentProvider);
                // The record is stored before stopping, so by the time stopped becomes true the
                // record already holds this fix.
                GpsLocator.this.storeLocation(location);
                GpsLocator.this.stopLocating();
            } catch (Throwable th) {
                Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + th.getMessage());
            }
        }

        @Override // android.location.LocationListener
        public void onProviderDisabled(String str) {
            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + str);
            GpsLocator.this.stopLocating();
        }

        @Override // android.location.LocationListener
        public void onProviderEnabled(String str) {
            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + str);
        }

        @Override // android.location.LocationListener
        public void onStatusChanged(String str, int i, Bundle bundle) {
            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + i);
            // Status 0 is LocationProvider.OUT_OF_SERVICE; other status values only get logged.
            if (i == 0) {
                GpsLocator.this.stopLocating();
            }
        }
    };

    // Runs on the HandlerThread from createHandler and drives the provider state machine through
    // message codes 1001, 1003, 1004 and 1005.
    public class LocationHandler extends Handler {
        public LocationHandler(Looper looper) {
            super(looper);
        }

        @Override // android.os.Handler
        public void handleMessage(Message msg) {
            int timeoutMessage;
            switch (msg.what) {
                case 1001:
                    // Timeout of the first provider: fall back to another one once, otherwise give up
                    try {
                        // Only a current provider equal to this one name gets a second attempt;
                        // any other provider, or a null one, ends locating.
                        if (GpsLocator.this.currentProvider != null && GpsLocator.this.currentProvider.equals(StringDecoder.decode(new byte[0], new byte[0]))) {
                            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                            GpsLocator.this.currentProvider = StringDecoder.decode(new byte[0], new byte[0]);
                            // The listener is detached before registering on the new provider so
                            // it never listens on both at once.
                            GpsLocator.this.removeUpdates();
                            GpsLocator.this.locationManager.requestLocationUpdates(GpsLocator.this.currentProvider, 2000L, 0.0f, GpsLocator.this.listener);
                            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + GpsLocator.this.currentProvider + StringDecoder.decode(new byte[0], new byte[0]));
                            // The re-armed timeout is shorter, 15 s instead of 30 s; when it
                            // fires, currentProvider is the replacement, so unless that matches
                            // the same name the branch below stops locating.
                            GpsLocator.this.handler.sendEmptyMessageDelayed(1001, 15000L);
                            return;
                        }
                        Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + GpsLocator.this.currentProvider + StringDecoder.decode(new byte[0], new byte[0]));
                        GpsLocator.this.stopLocating();
                        return;
                    } catch (Throwable th) {
                        Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + th.getMessage());
                        GpsLocator.this.stopLocating();
                        return;
                    }
                // 1003 and 1004 differ only in the timeout they arm: 1003 arms 1001, which may
                // fall back, while 1004 arms 1005, which always gives up.
                case 1003:
                    timeoutMessage = 1001;
                    break;
                case 1004:
                    Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                    timeoutMessage = 1005;
                    break;
                case 1005:
                    StringBuilder sb2 = new StringBuilder(StringDecoder.decode(new byte[0], new byte[0]));
                    sb2.append(GpsLocator.this.currentProvider).append(StringDecoder.decode(new byte[0], new byte[0]));
                    Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), sb2.toString());
                    GpsLocator.this.stopLocating();
                    return;
                default:
                    return;
            }
            // Start listening on the chosen provider and schedule its timeout message
            try {
                // Without a Looper argument, updates are delivered on the calling thread's looper,
                // here the handler thread, so listener callbacks and timeouts are handled one at a
                // time on the same thread.
                GpsLocator.this.locationManager.requestLocationUpdates(GpsLocator.this.currentProvider, 2000L, 0.0f, GpsLocator.this.listener);
                Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + GpsLocator.this.currentProvider + StringDecoder.decode(new byte[0], new byte[0]));
                // Example: a 1003 request at t=0 posts 1001 for t=30 s; a fix arriving before then
                // calls stopLocating, which removes that pending 1001.
                GpsLocator.this.handler.sendEmptyMessageDelayed(timeoutMessage, 30000L);
                return;
            } catch (SecurityException unused) {
                Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                GpsLocator.this.stopLocating();
                return;
            } catch (Throwable unused2) {
                Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
                GpsLocator.this.stopLocating();
                return;
            }
        }
    }

    public GpsLocator(Context context) {
        this.context = context;
        // The result can be null; start and isAnyProviderEnabled check for that before use, but
        // getLastKnownRecord relies on its catch block.
        this.locationManager = (LocationManager) context.getSystemService(StringDecoder.decode(new byte[0], new byte[0]));
    }

    // The thread is reused while handler is non-null and rebuilt after stopLocating clears it. A
    // failure here leaves handler null, and start then marks the locator stopped.
    private void createHandler() {
        try {
            if (this.handler == null) {
                HandlerThread handlerThread = new HandlerThread(StringDecoder.decode(new byte[0], new byte[0]));
                handlerThread.start();
                this.handler = new LocationHandler(handlerThread.getLooper());
            }
        } catch (Throwable th) {
            Logger.error(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + th);
        }
    }

    // Double-checked creation under LOCK; the context argument matters only on the first call.
    public static GpsLocator getInstance(Context context) {
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    instance = new GpsLocator(context);
                }
            }
        }
        return instance;
    }

    // Failures are logged, never thrown, so stopLocating always goes on to clear the handler.
    private void removeUpdates() {
        String sb;
        String sb2;
        try {
            LocationListener locationListener = this.listener;
            if (locationListener == null) {
                sb = StringDecoder.decode(new byte[0], new byte[0]);
                sb2 = StringDecoder.decode(new byte[0], new byte[0]);
            } else {
                LocationManager locationManager = this.locationManager;
                if (locationManager == null) {
                    sb = StringDecoder.decode(new byte[0], new byte[0]);
                    sb2 = StringDecoder.decode(new byte[0], new byte[0]);
                } else {
                    locationManager.removeUpdates(locationListener);
                    return;
                }
            }
            Logger.warn(sb, sb2);
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + th.getMessage());
        }
    }

    // Can be reached several times for one start, for example from the listener and then from a
    // timeout. A later call finds handler null and only logs, because stopped and the listener
    // removal repeat harmlessly.
    private synchronized void stopLocating() {
        Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        this.stopped = true;
        removeUpdates();
        if (this.handler != null) {
            try {
                // All four message codes are cleared so that no queued timeout or start message
                // remains on this handler.
                if (this.handler.hasMessages(1004)) {
                    this.handler.removeMessages(1004);
                }
                if (this.handler.hasMessages(1003)) {
                    this.handler.removeMessages(1003);
                }
                if (this.handler.hasMessages(1001)) {
                    this.handler.removeMessages(1001);
                }
                if (this.handler.hasMessages(1005)) {
                    this.handler.removeMessages(1005);
                }
                // Usually called on the handler thread itself, so the current handleMessage or
                // callback finishes and the thread then ends; start builds a fresh thread next
                // time.
                this.handler.getLooper().quit();
            } catch (Throwable th) {
                Logger.error(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + th.getMessage());
            }
            this.handler = null;
        } else {
            Logger.warnSilent(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        }
    }

    // A null location clears the record instead of keeping an older fix.
    private void storeLocation(Location location) {
        if (location != null) {
            Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + location.getTime());
            if (this.record == null) {
                this.record = new LocationRecord();
            }
            // The fix's own time, not the current time, is passed through SdkUtils.getSyncTime
            // together with the context.
            this.record.timestamp = SdkUtils.getSyncTime(this.context, location.getTime());
            this.record.provider = location.getProvider();
            this.record.latitude = location.getLatitude();
            this.record.longitude = location.getLongitude();
            this.record.speed = location.getBearing();
            this.record.accuracy = location.getAccuracy();
            return;
        }
        this.record = null;
    }

    public LocationRecord getRecord() {
        return this.record;
    }

    public boolean isStopped() {
        return this.stopped;
    }

    // Null-safe equality: two nulls count as the same provider, and one null against a value does
    // not.
    private boolean isSameProvider(String str, String str2) {
        if (str == null) {
            return str2 == null;
        }
        return str.equals(str2);
    }

    // Preferred: newer by over two minutes, more accurate, newer and not less accurate,
    // or newer from the same provider with at most 200 m accuracy loss.
    private boolean isBetterLocation(Location location, Location location2) {
        if (location == null) {
            return false;
        }
        if (location2 == null) {
            return true;
        }
        // Example: a fix newer by 150,000 ms wins at once, and one older by 150,000 ms loses.
        // Within ±120,000 ms, accuracy and provider decide.
        long time = location.getTime() - location2.getTime();
        boolean z = time > 120000;
        boolean z2 = time < -120000;
        boolean z3 = time > 0;
        if (z) {
            return true;
        }
        if (z2) {
            return false;
        }
        // The float difference is truncated to int, so a 0.7 m difference counts as equal
        // accuracy. Example: 10 m against 50 m gives -40, which is more accurate and wins; 300 m
        // against 50 m gives 250, which loses even when newer.
        int accuracy = (int) (location.getAccuracy() - location2.getAccuracy());
        boolean z4 = accuracy > 0;
        boolean z5 = accuracy < 0;
        boolean z6 = accuracy > 200;
        boolean isSameProvider = isSameProvider(location.getProvider(), location2.getProvider());
        if (z5) {
            return true;
        }
        if (z3 && !z4) {
            return true;
        }
        if (z3 && !z6 && isSameProvider) {
            return true;
        }
        return false;
    }

    // Returns right away; the fix arrives later on the handler thread. A second start while
    // running reuses the existing thread and posts another start message.
    public void start() {
        this.stopped = false;
        this.record = null;
        if (this.locationManager == null) {
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            this.stopped = true;
            return;
        }
        createHandler();
        Handler handler = this.handler;
        if (handler != null) {
            // The first two providers are used only if enabled. Otherwise the third is chosen
            // without an enabled check and runs the 1004/1005 path, which has no fallback.
            if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], new byte[0]))) {
                this.currentProvider = StringDecoder.decode(new byte[0], new byte[0]);
                handler.sendEmptyMessage(1003);
            } else if (this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], new byte[0]))) {
                this.currentProvider = StringDecoder.decode(new byte[0], new byte[0]);
                handler.sendEmptyMessage(1003);
            } else {
                this.currentProvider = StringDecoder.decode(new byte[0], new byte[0]);
                handler.sendEmptyMessage(1004);
            }
            return;
        }
        Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
        this.stopped = true;
    }

    // Returns a fresh record, or null when throttled, when no fix is newer than 30 s, or on any
    // error.
    public LocationRecord getLastKnownRecord() {
        try {
            // No further queries once 30 s or more have passed since the previous one
            if (this.lastQueryTime > 0 && System.currentTimeMillis() - this.lastQueryTime >= 30000) {
                Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + (System.currentTimeMillis() - this.lastQueryTime));
                return null;
            }
            // Updated before the lookups, so a call that throws still counts as a query for the 30
            // s window.
            this.lastQueryTime = System.currentTimeMillis();
            Location lastKnownLocation = this.locationManager.getLastKnownLocation(StringDecoder.decode(new byte[0], new byte[0]));
            Location lastKnownLocation2 = this.locationManager.getLastKnownLocation(StringDecoder.decode(new byte[0], new byte[0]));
            Location lastKnownLocation3 = this.locationManager.getLastKnownLocation(StringDecoder.decode(new byte[0], new byte[0]));
            Location location;
            // Pairwise selection: a loss or a tie goes to the later argument. Example: if all
            // three lookups return null, every comparison is false and location ends as the third,
            // which is null.
            if (isBetterLocation(lastKnownLocation, lastKnownLocation2)) {
                if (isBetterLocation(lastKnownLocation, lastKnownLocation3)) {
                    location = lastKnownLocation;
                } else {
                    location = lastKnownLocation3;
                }
            } else if (isBetterLocation(lastKnownLocation2, lastKnownLocation3)) {
                location = lastKnownLocation2;
            } else {
                location = lastKnownLocation3;
            }
            // Even the best cached fix is dropped if it is 30 s old or older; example: a fix taken
            // 45 s ago returns null and leaves record unchanged.
            if (location != null && System.currentTimeMillis() - location.getTime() < 30000) {
                storeLocation(location);
                Logger.debug(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + this.record + StringDecoder.decode(new byte[0], new byte[0]) + System.currentTimeMillis());
                return this.record;
            }
        } catch (Throwable th) {
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]) + th.getMessage());
        }
        return null;
    }

    // True if any of three providers reports enabled. A missing LocationManager, or any exception
    // while checking, yields false instead of an error.
    public boolean isAnyProviderEnabled() {
        try {
            if (this.locationManager != null) {
                if (!this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], new byte[0])) && !this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], new byte[0])) && !this.locationManager.isProviderEnabled(StringDecoder.decode(new byte[0], new byte[0]))) {
                    return false;
                }
                return true;
            }
            return false;
        } catch (SecurityException e) {
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            return false;
        } catch (IllegalArgumentException e2) {
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            return false;
        } catch (Exception e3) {
            Logger.warn(StringDecoder.decode(new byte[0], new byte[0]), StringDecoder.decode(new byte[0], new byte[0]));
            return false;
        }
    }
}
