/*
 * Wraps Android's LocationManager behind the SDK's client API. start(), which works only after
 * setAgreePrivacy(true), registers for continuous updates when the options ask for them and then
 * makes one immediate request. Both paths and requestLocation() end in deliver(), which records
 * the last result and posts it to the registered listeners on the main looper. locate() picks the
 * newest last-known fix among the chosen providers, and toBDLocation() converts it, adding a
 * reverse-geocoded address when asked. Distance alerts go through a lazily created NotifyCache and
 * a separate listener list fed by requestNotifyLocation().
 */
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import com.baidu.location.notify.NotifyCache;

/**
 * The client side of the location SDK: an app object that is started and stopped, takes options and
 * listeners, and hands each location result to the listeners on the main thread. Positions come from the
 * device's own location service (GPS and network providers); with no position the result carries only
 * the error code TypeCriteriaException. Nothing runs before the user agreed to the privacy terms.
 */
public final class LocationClient {
    /**
     * Static, so one consent covers every client in the process; start() returns early until it is
     * true.
     */
    private static boolean agreePrivacy;

    private final Context context;
    /**
     * Bound to the main looper, so listener callbacks run on the UI thread whichever thread called
     * deliver().
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private final List<BDLocationListener> notifyListeners = new ArrayList<>();
    private NotifyCache notifyCache;
    /**
     * Defaults to a fresh option set (one fix per start, GPS off) until setLocOption replaces it.
     */
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastLocation;
    private boolean started;
    /**
     * Receives continuous updates; each platform fix is converted and delivered like a manual
     * request. It is registered in start() and removed in stop().
     */
    private final LocationListener updates = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(toBDLocation(location));
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        // Keeps the application context so the client does not hold an activity alive; it is used
        // for the system service and the Geocoder.
        this.context = context.getApplicationContext();
    }

    public static void setAgreePrivacy(boolean agree) {
        agreePrivacy = agree;
    }

    public void setLocOption(LocationClientOption option) {
        // Stores a copy, so later changes to the caller's object don't affect this client;
        // providers and address lookup follow the new options at the next request, continuous
        // updates only at the next start().
        this.option = new LocationClientOption(option);
    }

    public LocationClientOption getLocOption() {
        // Returns the client's own copy, so changing it directly alters later requests.
        return option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        // Null and duplicate registrations are ignored, so each listener is told once per result.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        // Can be called from inside a callback, since delivery iterates a copy; a listener removed
        // mid-dispatch still gets the result being delivered if it comes later in that copy.
        listeners.remove(listener);
    }

    /** Listeners of the results asked for by requestNotifyLocation() (the distance alerts). */
    public void registerNotifyLocationListener(BDLocationListener listener) {
        if (listener != null && !notifyListeners.contains(listener)) {
            notifyListeners.add(listener);
        }
    }

    /** Adds a distance alert: the client checks its results against the alert's point. */
    public void registerNotify(BDNotifyListener listener) {
        // Created on first use and reused for every later alert.
        if (notifyCache == null) {
            notifyCache = new NotifyCache(context, this);
        }
        notifyCache.addListener(listener);
    }

    public void removeNotifyEvent(BDNotifyListener listener) {
        // Nothing to remove if no alert was ever registered.
        if (notifyCache != null) {
            notifyCache.removeListener(listener);
        }
    }

    /** Asks for one result for the distance alerts. */
    public void requestNotifyLocation() {
        // The fix is read on the caller's thread and works even when the client is not started,
        // unlike requestLocation(); it does not update getLastKnownLocation().
        BDLocation location = locate();
        handler.post(() -> {
            // Iterates a copy so listeners may register or unregister during the callback.
            for (BDLocationListener listener : new ArrayList<>(notifyListeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }

    /** The location in another coordinate type (bd09ll, bd09, gcj02), as the SDK converts it. */
    public static BDLocation getBDLocationInCoorType(BDLocation location, String coorType) {
        // Works on a copy, so the caller's location keeps its original coordinates and type.
        BDLocation converted = new BDLocation(location);
        // Jni.coorEncrypt is given longitude first, and its result is read as [longitude,
        // latitude] below.
        double[] coordinates = Jni.coorEncrypt(location.getLongitude(), location.getLatitude(), coorType);
        converted.setLongitude(coordinates[0]);
        converted.setLatitude(coordinates[1]);
        converted.setCoorType(coorType);
        return converted;
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    public void start() {
        // Without privacy consent, or when already running, start() does nothing, so isStarted()
        // stays false and requestLocation() keeps returning 1.
        if (!agreePrivacy || started) {
            return;
        }
        started = true;
        // Continuous updates only when scanSpan was set to 1000 ms or more; otherwise start()
        // gives just the single result below.
        if (!option.isOnceLocation()) {
            LocationManager manager = locationManager();
            if (manager != null) {
                // Without location permission the registration throws SecurityException, which is
                // swallowed: the client stays started and its requests then report
                // TypeCriteriaException.
                try {
                    for (String provider : providers()) {
                        // Disabled providers are skipped, and one enabled later is not picked up
                        // until the next start().
                        if (manager.isProviderEnabled(provider)) {
                            // scanSpan is the minimum time between updates in ms, and minimum
                            // distance 0 means no filtering by movement; e.g. setScanSpan(5000)
                            // with GPS on registers GPS and network every 5 s.
                            manager.requestLocationUpdates(provider, option.scanSpan, 0F, updates, Looper.getMainLooper());
                        }
                    }
                } catch (SecurityException ignored) {
                }
            }
        }
        // Gives a result at once instead of waiting for the first update; started is already true,
        // so this call goes through.
        requestLocation();
    }

    public void stop() {
        if (!started) {
            return;
        }
        // Cleared first, so requestLocation() returns 1 from now on.
        started = false;
        if (notifyCache != null) {
            notifyCache.stop();
        }
        LocationManager manager = locationManager();
        if (manager != null) {
            manager.removeUpdates(updates);
        }
    }

    public void restart() {
        // Re-reads the options, so this is how a new scan span or GPS setting takes effect for
        // continuous updates; on a stopped client it is just start().
        stop();
        start();
    }

    /** Asks for one result now; 0 when asked, 1 when the client is not started. */
    public int requestLocation() {
        // Returns 1 without delivering anything before start() or after stop().
        if (!started) {
            return 1;
        }
        // Uses the last known fix, not a fresh measurement, so repeated calls can deliver the same
        // position.
        deliver(locate());
        return 0;
    }

    /**
     * Returns a location with only locType = TypeCriteriaException when no provider has a fix or
     * the manager is unavailable.
     */
    private BDLocation locate() {
        Location best = null;
        LocationManager manager = locationManager();
        if (manager != null) {
            for (String provider : providers()) {
                // A missing permission (SecurityException) or unknown provider
                // (IllegalArgumentException) just skips that provider.
                try {
                    Location location = manager.getLastKnownLocation(provider);
                    // Keeps the newest fix by timestamp, not the most accurate: a network fix from
                    // 10 s ago beats a GPS fix from 60 s ago.
                    if (location != null && (best == null || location.getTime() > best.getTime())) {
                        best = location;
                    }
                } catch (SecurityException | IllegalArgumentException ignored) {
                }
            }
        }
        if (best == null) {
            BDLocation result = new BDLocation();
            result.setLocType(BDLocation.TypeCriteriaException);
            return result;
        }
        return toBDLocation(best);
    }

    private List<String> providers() {
        List<String> providers = new ArrayList<>();
        // GPS is queried only when openGps is set; the network provider is always included, after
        // GPS.
        if (option.openGps) {
            providers.add(LocationManager.GPS_PROVIDER);
        }
        providers.add(LocationManager.NETWORK_PROVIDER);
        return providers;
    }

    private LocationManager locationManager() {
        // Can be null, which every caller checks.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    private BDLocation toBDLocation(Location location) {
        BDLocation result = new BDLocation();
        result.setLatitude(location.getLatitude());
        result.setLongitude(location.getLongitude());
        // The platform accuracy, in metres.
        result.setRadius(location.getAccuracy());
        // Set only when the platform has the value, so hasAltitude() and hasSpeed() stay false
        // otherwise.
        if (location.hasAltitude()) {
            result.setAltitude(location.getAltitude());
        }
        if (location.hasSpeed()) {
            // Android reports m/s; multiplying by 3.6 gives km/h, e.g. 10 m/s becomes 36 km/h.
            result.setSpeed(location.getSpeed() * 3.6F);
        }
        if (location.hasBearing()) {
            result.setDirection(location.getBearing());
        }
        // Coordinates pass through as the platform gives them, so the type is wgs84 whatever
        // coorType the options hold; getBDLocationInCoorType converts them.
        result.setCoorType("wgs84");
        // Any provider other than GPS, such as network, is reported as TypeNetWorkLocation.
        result.setLocType(LocationManager.GPS_PROVIDER.equals(location.getProvider())
                ? BDLocation.TypeGpsLocation : BDLocation.TypeNetWorkLocation);
        // Formatted in the device's default time zone, with a fixed US locale so the digits stay
        // ASCII.
        result.setTime(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(location.getTime())));
        // Geocoder.getFromLocation is a synchronous lookup on the calling thread, the main looper
        // for continuous updates.
        if (option.isNeedAddress && Geocoder.isPresent()) {
            try {
                List<android.location.Address> found = new Geocoder(context, Locale.getDefault())
                        .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                if (found != null && !found.isEmpty()) {
                    android.location.Address a = found.get(0);
                    // Only these six fields are filled, so cityCode and adcode stay null; any
                    // geocoder failure keeps the default all-null address.
                    result.setAddr(new Address.Builder().address(a.getAddressLine(0)).country(a.getCountryName())
                            .province(a.getAdminArea()).city(a.getLocality()).district(a.getSubLocality())
                            .street(a.getThoroughfare()).build());
                }
            } catch (Exception ignored) {
            }
        }
        return result;
    }

    private void deliver(BDLocation location) {
        // Recorded before the post, so getLastKnownLocation() returns this result before listeners
        // see it.
        lastLocation = location;
        handler.post(() -> {
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
