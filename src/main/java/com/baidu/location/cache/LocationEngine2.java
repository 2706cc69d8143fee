/*
 * Turns location requests into a delivered BDLocation by choosing among the current GNSS fix, a
 * locally computed or stored result, and a network request built from cell, Wi-Fi and device data.
 * A request enters through onRequest and handleRequest and takes the GNSS path or the network
 * path. The network path may first wait for a Wi-Fi scan; requestNetworkLocation then either
 * replays the last result or has requestNetworkLocation2 send a new request through the inherited
 * request task. Results return through handleResult or onFailure, which cancel the pending city
 * check, enrich or replace the result and hand it to ClientManager before calling finishRequest.
 * State shared on the singleton decides whether a new request is needed: the last delivered
 * location, the last cell and Wi-Fi data sent, and cached address details with their anchor
 * coordinates.
 */
package com.baidu.location.cache;

import android.location.Location;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import com.baidu.location.Address;
import com.baidu.location.AppContext;
import com.baidu.location.BDLocation;
import com.baidu.location.Poi;
import com.baidu.location.PoiRegion;
import com.baidu.location.cache2.SatelliteCollector;
import com.baidu.location.cache3.LocationStats;
import com.baidu.location.cache3.OfflineLocationStore;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.indoor.IndoorLocationManager;
import com.baidu.location.wifi.CellConverter;
import com.baidu.location.wifi.LocationRecord;
import com.baidu.location.wifi.SensorManager2;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanSnapshot;
import com.baidu.location.wifi.WifiScanner;

import java.util.List;

import tll.rtle.rtle.support.StringDecoder;

public class LocationEngine2 extends LocationRequestBase {

    /**
     * Static, so it is shared across instances. It is set from the address of each network result
     * that carries a city code, and cityCodeTime records when. The static block starts it from a
     * decoded constant.
     */
    public static String cityCode;
    /**
     * Created lazily by getInstance.
     */
    public static LocationEngine2 instance;
    /**
     * Set when a request's data bundle carries a particular decoded boolean key; nothing in this
     * class clears it.
     */
    public static boolean forceUpload;
    public long cityCodeTime;
    /**
     * Holds the result of the last cell comparison in requestNetworkLocation; onFailure replays
     * lastLocation only while this is false.
     */
    public boolean locationChanged;
    public LocationRequestBase.RequestTask locator;
    /**
     * One-shot text appended to the next network request and cleared once used. onLocationResult
     * builds it from the last Wi-Fi scan and a value parsed from the last response.
     */
    public String pendingAddition;
    /**
     * Last location handed to clients. It is reused while cell and Wi-Fi are unchanged and cleared
     * when a result fails LocationState.checkLocBound.
     */
    public BDLocation lastLocation;
    /**
     * A newer network result held back while lastLocation is delivered again.
     * requestNetworkLocation promotes it to lastLocation once more than 30 s have passed since
     * lastNetworkTime.
     */
    public BDLocation cachedLocation;
    /**
     * Wi-Fi and cell data sent with the last request, compared with the current scan to decide
     * whether a new request is needed.
     */
    public WifiScanSnapshot lastWifiInfo;
    public LocationRecord lastBaseStation; // cell
    /**
     * Wi-Fi and cell data last fed to LocationStats as input; cachedBaseStation keeps the same
     * cell from being fed twice in a row.
     */
    public WifiScanSnapshot cachedWifiInfo;
    public LocationRecord cachedBaseStation; // cell
    /**
     * True until the first network request is sent. On the first locate it sets locationMode to 1
     * and decides whether to wait for Wi-Fi.
     */
    public boolean firstRequest2;
    /**
     * True from the start of a network request until finishRequest. It is volatile so writes made
     * on one thread are visible to tasks run on another.
     */
    public volatile boolean requesting;
    /**
     * Set while a request waits for a Wi-Fi scan. Whichever of RetryLocateTask and onTimeout finds
     * it set clears it and sends the request, so the request is sent once.
     */
    public boolean waitingForResult;
    /**
     * Wall-clock time the last request was sent; requestNetworkLocation compares against it at 1 s
     * and at 12 s.
     */
    public long lastRequestTime;
    /**
     * Wall-clock time a network result was last delivered as it arrived; it opens the 30 s
     * hold-back window.
     */
    public long lastNetworkTime;
    /**
     * This field, locationDescribe, poiList and poiRegion are cached from results. They are
     * attached to later fixes only when those fixes are within 100 m of
     * lastLatitude/lastLongitude.
     */
    public Address lastAddress;
    public String locationDescribe;
    public List<Poi> poiList;
    public PoiRegion poiRegion;
    /**
     * Anchor coordinates for the cached address details, updated whenever a result brings any one
     * of them.
     */
    public double lastLongitude;
    public double lastLatitude;
    /**
     * Set when a fix is 100 m or more from the anchor. It blocks reuse of lastLocation in
     * requestNetworkLocation and is cleared by finishRequest.
     */
    public boolean movedFar;
    /**
     * Moved forward by a fallback request only when more than 60 s have passed since the previous
     * value.
     */
    public long lastCityCheckTime;
    /**
     * Uptime stamp of the latest network locate attempt.
     */
    public long lastSuccessTime;
    public CityCheckTask cityCheckTask;
    /**
     * True while cityCheckTask is posted. handleResult and onFailure clear it when they remove the
     * task, and the task clears it when it runs.
     */
    public boolean cityCheckScheduled;
    /**
     * Set by tryCachedLocation when it has already answered the running request, which changes how
     * the later network result or failure is handled; finishRequest resets it.
     */
    public boolean indoorMode;
    /**
     * In indoorMode a far-moved result is delivered only while this is false. finishRequest sets
     * it to false and onReset sets it to true.
     */
    public boolean indoorReported;
    /**
     * Posts the retry, city-check and relocate tasks. The removeCallbacks calls must use this same
     * handler to cancel them.
     */
    public final Handler handler2;
    /**
     * Requests are ignored until onStart sets this; onReset clears it.
     */
    public boolean started;
    /**
     * True when the last request was built by the fallback branch of requestNetworkLocation2. A
     * 167 result is then turned into 62, and the 67 status notice in onFailure is skipped.
     */
    public boolean gotFallback;
    public RetryLocateTask retryTask;
    /**
     * True while retryTask is posted, so a new post first removes the old one.
     */
    public boolean retryScheduled;
    /**
     * Set to 1 on the first network locate and reset to 0 once a request is sent; the value 2
     * makes requestNetworkLocation2 call shouldScan.
     */
    public int locationMode;
    /**
     * Time the last fallback request was built. A reused type 62 location counts as fresh for 15 s
     * after it.
     */
    public long lastGpsTime;
    public boolean reservedFlag;
    public String reservedInfo;
    public boolean reservedState;
    /**
     * This flag and inIndoorPark are taken from the last type 161 result in handleResult.
     */
    public boolean hasTraffic;
    public boolean inIndoorPark;
    /**
     * Cleared by the first finishRequest.
     */
    public boolean firstLaunch;

    /**
     * This group of static accessors lets the inner tasks and the anonymous Runnable read and
     * write private state; each setter returns the value it stored. The field pairs are:
     * isIndoorStarted reads indoorMode, the indoor-flag pair uses cityCheckScheduled, the
     * network-locating pair uses retryScheduled, and the indoor-ready pair uses waitingForResult.
     */
    public static boolean isIndoorStarted(LocationEngine2 paramLocationEngine2) {
        return paramLocationEngine2.indoorMode;
    }

    public static boolean isIndoorFlag(LocationEngine2 paramLocationEngine2) {
        return paramLocationEngine2.cityCheckScheduled;
    }

    public static boolean setIndoorFlag(LocationEngine2 paramLocationEngine2, boolean paramBoolean) {
        paramLocationEngine2.cityCheckScheduled = paramBoolean;
        return paramBoolean;
    }

    /**
     * Goes straight to requestNetworkLocation and skips the Wi-Fi scan wait.
     */
    public static void handleMessageStatic(LocationEngine2 paramLocationEngine2, Message paramMessage) {
        paramLocationEngine2.requestNetworkLocation(paramMessage);
    }

    public static boolean isNetworkLocating(LocationEngine2 paramLocationEngine2) {
        return paramLocationEngine2.retryScheduled;
    }

    public static boolean setNetworkLocating(LocationEngine2 paramLocationEngine2, boolean paramBoolean) {
        paramLocationEngine2.retryScheduled = paramBoolean;
        return paramBoolean;
    }

    public static boolean isIndoorReady(LocationEngine2 paramLocationEngine2) {
        return paramLocationEngine2.waitingForResult;
    }

    public static boolean setIndoorReady(LocationEngine2 paramLocationEngine2, boolean paramBoolean) {
        paramLocationEngine2.waitingForResult = paramBoolean;
        return paramBoolean;
    }

    /**
     * Enters locateByNetwork, which may wait for a Wi-Fi scan before requesting.
     */
    public static void dispatchMessage(LocationEngine2 paramLocationEngine2, Message paramMessage) {
        paramLocationEngine2.locateByNetwork(paramMessage);
    }

    /**
     * Synchronized so that concurrent first calls still create only one instance.
     */
    public static synchronized LocationEngine2 getInstance() {
        if (instance == null)
            instance = new LocationEngine2();
        return instance;
    }

    /**
     * Starts with locationChanged and indoorReported true and started false, so requests are
     * ignored until onStart.
     */
    public LocationEngine2() {
        this.locationChanged = true;
        this.pendingAddition = null;
        this.lastLocation = null;
        this.cachedLocation = null;
        this.lastWifiInfo = null;
        this.lastBaseStation = null;
        this.cachedWifiInfo = null;
        this.cachedBaseStation = null;
        this.firstRequest2 = true;
        this.requesting = false;
        this.waitingForResult = false;
        this.lastRequestTime = 0L;
        this.lastNetworkTime = 0L;
        this.lastAddress = null;
        this.locationDescribe = null;
        this.poiList = null;
        this.poiRegion = null;
        this.movedFar = false;
        this.lastCityCheckTime = 0L;
        this.lastSuccessTime = 0L;
        this.cityCheckTask = null;
        this.cityCheckScheduled = false;
        this.indoorMode = false;
        this.indoorReported = true;
        this.handler2 = new LocationRequestBase.MessageHandler();
        this.started = false;
        this.gotFallback = false;
        this.retryTask = null;
        this.retryScheduled = false;
        this.locationMode = 0; // 1 for wifi
        this.lastGpsTime = 0L;
        this.reservedFlag = false;
        this.reservedInfo = null;
        this.reservedState = false;
        this.hasTraffic = false;
        this.inIndoorPark = false;
        this.firstLaunch = true;
        this.locator = new LocationRequestBase.RequestTask();
    }

    /**
     * Posted 3.5 s after scheduleCityCheck decides to wait for a Wi-Fi scan. It clears
     * retryScheduled and sends the request without waiting any longer, but only if onTimeout has
     * not already consumed waitingForResult.
     */
    public class RetryLocateTask implements Runnable {

        @Override
        public void run() {
            if (isNetworkLocating(LocationEngine2.this))
                setNetworkLocating(LocationEngine2.this, false);
            if (isIndoorReady(LocationEngine2.this)) {
                setIndoorReady(LocationEngine2.this, false);
                handleMessageStatic(LocationEngine2.this, null);
            }
        }

        private RetryLocateTask() {}
    }

    /**
     * Posted after each sent request with a delay from LocationStats. If no result or failure has
     * cancelled it, and neither an early answer nor GNSS is present, it calls
     * requestLocation(false, false). That call never uses the offline store and delivers only a
     * type 66 result that has the required details.
     */
    public class CityCheckTask implements Runnable {

        @Override
        public void run() {
            if (isIndoorFlag(LocationEngine2.this)) {
                setIndoorFlag(LocationEngine2.this, false);
                if (!isIndoorStarted(LocationEngine2.this) && !SensorManager2.getInstance().isGnssAvailable())
                    requestLocation(false, false);
                return;
            }
        }

        private CityCheckTask() {}
    }

    /**
     * Reads the current scan into the inherited wifiInfo as a side effect, and
     * requestNetworkLocation2 later sends that scan. The same object, including both null, counts
     * as unchanged; exactly one null counts as changed; otherwise isSameScan decides.
     */
    private boolean isWifiChanged(WifiScanSnapshot paramSnapshot) {
        WifiScanSnapshot localSnapshot = WifiScanner.getInstance().getCurrentScan();
        this.wifiInfo = localSnapshot;
        if (paramSnapshot == localSnapshot)
            return false;
        if ((localSnapshot != null) && (paramSnapshot != null))
            return !paramSnapshot.isSameScan(localSnapshot);
        return true;
    }

    /**
     * A null record is never new, and any record is new when no cell has been fed to LocationStats
     * yet.
     */
    private boolean isBaseStationNew(LocationRecord paramRecord) {
        if (paramRecord == null) {
            return false;
        }
        if (this.cachedBaseStation == null) {
            return true;
        }
        return !paramRecord.isSameAs(this.cachedBaseStation);
    }

    /**
     * Uses the same rules as isWifiChanged and also refreshes the inherited cellInfo that
     * requestNetworkLocation2 prepends to the request.
     */
    private boolean isBaseStationChanged(LocationRecord paramRecord) {
        LocationRecord localRecord = WifiCollector.getInstance().getCurrentRecord();
        this.cellInfo = localRecord;
        if (paramRecord == localRecord)
            return false;
        if ((localRecord != null) && (paramRecord != null))
            return !paramRecord.isSameAs(localRecord);
        return true;
    }

    /**
     * If no Wi-Fi scan is wanted, the request goes out now. Otherwise waitingForResult is set and
     * the request waits up to 3.5 s, after which RetryLocateTask or an earlier onTimeout sends it.
     * Any earlier retry is removed before reposting, so only one is pending.
     */
    private void scheduleCityCheck(Message paramMessage) {
        if (!WifiScanner.getInstance().shouldScan()) {
            requestNetworkLocation(paramMessage);
            return;
        }
        this.waitingForResult = true;
        if (this.retryTask == null) {
            this.retryTask = new RetryLocateTask();
        }
        if ((this.retryScheduled) && (this.retryTask != null)) {
            this.handler2.removeCallbacks(this.retryTask);
        }
        this.handler2.postDelayed(this.retryTask, 3500L);
        this.retryScheduled = true;
    }

    /**
     * On the first locate it waits for a scan only when nearby Wi-Fi is reported, and otherwise
     * requests at once. Later locates always go through scheduleCityCheck. Both paths stamp
     * lastSuccessTime.
     */
    private void locateByNetwork(Message paramMessage) {
        this.locationMode = 0;
        if (this.firstRequest2) {
            this.locationMode = 1;
            this.lastSuccessTime = SystemClock.uptimeMillis();
            boolean bool = WifiScanner.getInstance().hasNearbyWifi();
            if (bool) {
                scheduleCityCheck(paramMessage);
                return;
            }
            requestNetworkLocation(paramMessage);
            return;
        }
        scheduleCityCheck(paramMessage);
        this.lastSuccessTime = SystemClock.uptimeMillis();
    }

    /**
     * Builds the location from the GNSS JSON and the last GNSS fix's extras. When any of the three
     * LocationState flags is set, a fix within 100 m of the anchor gets the cached address
     * details. A farther fix sets movedFar and starts a network locate to refresh them, and the
     * bare fix is still delivered.
     */
    private void locateByGnss(Message paramMessage) {
        String str = SensorManager2.getInstance().getLocationJson();
        BDLocation localBDLocation = new BDLocation(str);
        Location localLocation = SensorManager2.getInstance().getLastGnssLocation();
        // The provider name is replaced only when the last fix's provider equals a decoded
        // constant.
        if ((localLocation != null) && (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(localLocation.getProvider())))
            localBDLocation.setGnssProvider(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (localLocation != null)
            localBDLocation.setExtrainfo(localLocation.getExtras());
        if (LocationState.manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) || LocationState.gpsOnlyMode || LocationState.wifiOnlyMode) {
            float[] arrayOfFloat = new float[2];
            Location.distanceBetween(this.lastLatitude, this.lastLongitude, localBDLocation.getLatitude(), localBDLocation.getLongitude(), arrayOfFloat);
            if (arrayOfFloat[0] < 100.0F) {
                if (this.lastAddress != null)
                    localBDLocation.setAddr(this.lastAddress);
                if (this.locationDescribe != null)
                    localBDLocation.setLocationDescribe(this.locationDescribe);
                if (this.poiList != null)
                    localBDLocation.setPoiList(this.poiList);
                if (this.poiRegion != null)
                    localBDLocation.setPoiRegion(this.poiRegion);
            } else {
                this.movedFar = true;
                locateByNetwork(null);
            }
        }
        this.lastLocation = localBDLocation;
        // Cleared so that a held-back network result is not promoted over this GNSS fix later.
        this.cachedLocation = null;
        deliverLocation(localBDLocation);
    }

    private void deliverLocation(BDLocation paramBDLocation) {
        // A location with a mock strategy above 0 goes to the mock handler unless LocationState
        // allows mock GPS.
        if (!LocationState.allowMockGps && paramBDLocation.getMockGpsStrategy() > 0) {
            ClientManager.getInstance().handleMockLocation(paramBDLocation);
        } else {
            ClientManager.getInstance().handleLocation(paramBDLocation);
        }
    }

    /**
     * The orientation sensor runs only on the network path, where requestNetworkLocation puts its
     * azimuth on reused locations.
     */
    private void locateByMode(Message paramMessage) {
        if (SensorManager2.getInstance().isGnssAvailable()) {
            locateByGnss(paramMessage);
            OrientationSensor.getInstance().unregister();
            return;
        }
        locateByNetwork(paramMessage);
        OrientationSensor.getInstance().register();
    }

    private void checkTraffic(String paramString) {
        // A null string counts as no traffic; the input is lower-cased before it is compared with
        // a decoded constant.
        this.hasTraffic = ((paramString != null) && (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(paramString.toLowerCase())));
    }

    private void checkIndoorPark(BDLocation paramBDLocation) {
        this.inIndoorPark = ((paramBDLocation != null) && (paramBDLocation.isInIndoorPark()));
    }

    // Answers a running request from the offline database when the scan allows it.
    private boolean tryCachedLocation() {
        // d is uniform in [0, 1) and samples the pre-lookup rate r. For example, with r = 0.2, d =
        // 0.15 passes and d = 0.5 fails, unless the scan is cell-only.
        double d = Math.random();
        SystemClock.uptimeMillis();
        LocationRecord localRecord = WifiCollector.getInstance().getCurrentRecord();
        WifiScanSnapshot localSnapshot = WifiScanner.getInstance().getCachedScan();
        // l2 is the scan's getMaxAgeMs value, or 0 when there are no Wi-Fi entries, so a missing
        // scan always passes the l2 < 60 test.
        long l2 = (localSnapshot != null && localSnapshot.size2() > 0) ? localSnapshot.getMaxAgeMs() : 0L;
        // A complete cell record with no Wi-Fi entries skips the random sampling.
        boolean cellOnly = (localRecord != null) && (localRecord.isComplete()) && ((localSnapshot == null) || (localSnapshot.size2() == 0));
        BDLocation localBDLocation = null;
        if (LocationStats.getInstance().isEnabled() && LocationStats.getInstance().isPreLookupEnabled() && l2 < 60L
                && (cellOnly || (0.0D < d && d < LocationStats.getInstance().getPreLookupRate()))) {
            BDLocation localBDLocation1 = LocationStats.getInstance().computeLocation(WifiCollector.getInstance().getCurrentRecord(), WifiScanner.getInstance().getCachedScan(), null, LocationStats.Source.FIRST, LocationStats.Flag.FIRST);
            boolean bool2 = false;
            if (localBDLocation1 != null) {
                bool2 = true;
                // A lookup result is dropped if it lacks the detail that one of the three
                // LocationState flags requires: an address string, a description or a POI list.
                if (LocationState.manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{})) && (localBDLocation1.getAddrStr() == null))
                    bool2 = false;
                if ((LocationState.gpsOnlyMode) && (localBDLocation1.getLocationDescribe() == null))
                    bool2 = false;
                if ((LocationState.wifiOnlyMode) && (localBDLocation1.getPoiList() == null))
                    bool2 = false;
            }
            if (bool2)
                localBDLocation = localBDLocation1;
        }
        // Only a type 66 result counts. A copy relabelled 161 is delivered while the request is
        // still running, and indoorMode records that this request has already been answered.
        if ((localBDLocation != null) && (localBDLocation.getLocType() == 66) && this.requesting) {
            BDLocation localBDLocation2 = new BDLocation(localBDLocation);
            localBDLocation2.setLocType(161);
            if (this.requesting) {
                this.indoorMode = true;
                ClientManager.getInstance().handleLocation(localBDLocation2);
                this.lastLocation = localBDLocation2;
                return true;
            }
        }
        return false;
    }

    /**
     * Returns a pair. Element 0 is a concatenated diagnostic string appended to the fallback
     * request, and element 1 is a label overwritten by each matching condition in turn. The method
     * also sends exactly one code 62 status: sub-code 7 for radio type 1, and otherwise 4 for the
     * SIM operator match, 5 for location switch 0, 6 for the carrier and Wi-Fi status combination,
     * or 9.
     */
    private String[] buildRadioInfo() {
        String[] arrayOfString = new String[2];
        arrayOfString[0] = "";
        arrayOfString[1] = StringDecoder.decode(new byte[]{}, new byte[]{});
        StringBuffer localStringBuffer = new StringBuffer();
        localStringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int i = LocationState.getRadioType(AppContext.getServiceContext());
        if (i == 1)
            arrayOfString[1] = StringDecoder.decode(new byte[]{}, new byte[]{});
        localStringBuffer.append(i);
        String str1 = LocationState.getSimOperator(AppContext.getServiceContext());
        if (str1.contains(StringDecoder.decode(new byte[]{}, new byte[]{})))
            arrayOfString[1] = StringDecoder.decode(new byte[]{}, new byte[]{});
        localStringBuffer.append(str1);
        boolean bool = false;
        // From API 23 a location switch value of 0 sets bool, which selects sub-code 5 below
        // unless the SIM operator check already matched.
        if (Build.VERSION.SDK_INT >= 23) {
            localStringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int i2 = LocationState.getLocationSwitch(AppContext.getServiceContext());
            if (i2 == 0) {
                bool = true;
                arrayOfString[1] = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            localStringBuffer.append(i2);
        }
        // From API 19 the switch value is appended again when it is not negative.
        if (Build.VERSION.SDK_INT >= 19) {
            localStringBuffer.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int j = LocationState.getLocationSwitch(AppContext.getServiceContext());
            if (j >= 0)
                localStringBuffer.append(j);
        }
        String str2 = WifiCollector.getInstance().getCarrierName();
        String str3 = WifiScanner.getInstance().getWifiStatus();
        localStringBuffer.append(str3).append(str2).append(LocationState.getPhoneInfo(AppContext.getServiceContext()));
        StatusNotifier localStatusNotifier;
        if (i != 1) {
            if (str1.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                localStatusNotifier = StatusNotifier.getInstance();
                localStatusNotifier.sendStatus(62, 4, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (bool) {
                localStatusNotifier = StatusNotifier.getInstance();
                localStatusNotifier.sendStatus(62, 5, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if ((str2 != null) && (str3 != null) && (str2.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))
                    && (!str3.equals(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
                localStatusNotifier = StatusNotifier.getInstance();
                localStatusNotifier.sendStatus(62, 6, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                StatusNotifier.getInstance().sendStatus(62, 9, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            localStatusNotifier = StatusNotifier.getInstance();
            localStatusNotifier.sendStatus(62, 7, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        arrayOfString[0] = localStringBuffer.toString();
        return arrayOfString;
    }

    private void handleRequest(Message paramMessage) {
        // With mock mode on and system location disabled, the request is answered at once with a
        // bare type 62 location and nothing else is tried.
        if ((LocationState.mockEnabled) && (!LocationState.isLocationEnabled(AppContext.getServiceContext()))) {
            BDLocation localBDLocation = new BDLocation();
            localBDLocation.setLocType(62);
            ClientManager.getInstance().handleLocation(localBDLocation);
            return;
        }
        if (LocationState.isDebugEnabled())
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (paramMessage.getData().getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}), false))
            forceUpload = true;
        // When the indoor manager is ready, this engine leaves the request alone.
        if (IndoorLocationManager.getInstance().isIndoorReady())
            return;
        // Priority 2 uses GNSS only and delivers nothing if GNSS is unavailable; 3 and 4 use the
        // network; 1 chooses by GNSS availability. Any other value throws
        // IllegalArgumentException.
        int i = ClientManager.getInstance().getPriority(paramMessage);
        switch (i) {
            case 2:
                if (SensorManager2.getInstance().isGnssAvailable())
                    locateByGnss(paramMessage);
                break;
            case 3:
            case 4:
                locateByNetwork(paramMessage);
                break;
            case 1:
                locateByMode(paramMessage);
                break;
            default:
                throw new IllegalArgumentException(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[] { Integer.valueOf(i) }));
        }
    }

    /**
     * paramBoolean1 allows the offline store when the LocationStats lookup is disabled or yields
     * nothing or type 67. paramBoolean2 delivers a type 66 result even when it lacks required
     * details. For example, with the lookup enabled, a type 67 result and paramBoolean1 false,
     * nothing is delivered.
     */
    public void requestLocation(boolean paramBoolean1, boolean paramBoolean2) {
        BDLocation localBDLocation = null;
        if ((LocationStats.getInstance().isEnabled()) && (LocationStats.getInstance().isCityCheckLookupEnabled())) {
            localBDLocation = LocationStats.getInstance().computeLocation(WifiCollector.getInstance().getCurrentRecord(), WifiScanner.getInstance().getCachedScan(), null, LocationStats.Source.SECOND, LocationStats.Flag.FIRST);
            if ((localBDLocation == null) || (localBDLocation.getLocType() == 67)) {
                if ((!paramBoolean1) || (!OfflineLocationStore.getInstance().ready))
                    return;
                localBDLocation = OfflineLocationStore.getInstance().locate(false);
            }
        } else if ((paramBoolean1) && (OfflineLocationStore.getInstance().ready)) {
            localBDLocation = OfflineLocationStore.getInstance().locate(false);
        }
        if ((localBDLocation != null) && (localBDLocation.getLocType() == 66)) {
            boolean i = true;
            if ((LocationState.manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) && (localBDLocation.getAddrStr() == null))
                i = false;
            if ((LocationState.gpsOnlyMode) && (localBDLocation.getLocationDescribe() == null))
                i = false;
            if ((LocationState.wifiOnlyMode) && (localBDLocation.getPoiList() == null))
                i = false;
            if ((i) || (paramBoolean2))
                ClientManager.getInstance().handleLocation(localBDLocation);
        }
    }

    /**
     * Returns null when none of the three LocationState flags is set. Within 100 m of the anchor
     * it returns the cached address. Farther away it clears the description and POI caches but
     * keeps lastAddress, sets movedFar, and posts a network locate that refreshes them.
     */
    public Address getAddressFor(BDLocation paramBDLocation) {
        if ((!LocationState.manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) && (!LocationState.gpsOnlyMode) && (!LocationState.wifiOnlyMode))
            return null;
        float[] arrayOfFloat = new float[2];
        Location.distanceBetween(this.lastLatitude, this.lastLongitude, paramBDLocation.getLatitude(), paramBDLocation.getLongitude(), arrayOfFloat);
        if (arrayOfFloat[0] >= 100.0D) {
            this.locationDescribe = null;
            this.poiList = null;
            this.poiRegion = null;
            this.movedFar = true;
            this.handler2.post(new Runnable() {
                    @Override
                    public void run() {
                        LocationEngine2.dispatchMessage(LocationEngine2.this, null);
                    }
                });
            return null;
        }
        return this.lastAddress;
    }

    @Override
    public void onFailure() {
        // A failure ends the request, so the pending city check is cancelled.
        CityCheckTask localCityCheckTask = this.cityCheckTask;
        if ((localCityCheckTask != null) && (this.cityCheckScheduled)) {
            this.cityCheckScheduled = false;
            this.handler2.removeCallbacks(localCityCheckTask);
        }
        // With GNSS available the failure is hidden: the current GNSS fix is delivered, with
        // cached details within 100 m.
        if (SensorManager2.getInstance().isGnssAvailable()) {
            String str = SensorManager2.getInstance().getLocationJson();
            BDLocation localBDLocation1 = new BDLocation(str);
            Location localLocation = SensorManager2.getInstance().getLastGnssLocation();
            if ((localLocation != null) && (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(localLocation.getProvider())))
                localBDLocation1.setGnssProvider(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (localLocation != null)
                localBDLocation1.setExtrainfo(localLocation.getExtras());
            if ((LocationState.manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) || (LocationState.gpsOnlyMode) || (LocationState.wifiOnlyMode)) {
                float[] arrayOfFloat1 = new float[2];
                Location.distanceBetween(this.lastLatitude, this.lastLongitude, localBDLocation1.getLatitude(), localBDLocation1.getLongitude(), arrayOfFloat1);
                if (arrayOfFloat1[0] < 100.0F) {
                    if (this.lastAddress != null)
                        localBDLocation1.setAddr(this.lastAddress);
                    if (this.locationDescribe != null)
                        localBDLocation1.setLocationDescribe(this.locationDescribe);
                    if (this.poiList != null)
                        localBDLocation1.setPoiList(this.poiList);
                    if (this.poiRegion != null)
                        localBDLocation1.setPoiRegion(this.poiRegion);
                }
            }
            ClientManager.getInstance().handleLocation(localBDLocation1);
        } else {
            // tryCachedLocation has already answered this request, so only the flags are reset.
            if (this.indoorMode) {
                finishRequest();
                return;
            }
            BDLocation localBDLocation2;
            if ((LocationStats.getInstance().isEnabled()) && (LocationStats.getInstance().isFailureLookupEnabled())) {
                localBDLocation2 = LocationStats.getInstance().computeLocation(WifiCollector.getInstance().getCurrentRecord(), WifiScanner.getInstance().getCachedScan(), null, LocationStats.Source.SECOND, LocationStats.Flag.FIRST);
                if ((localBDLocation2 != null) && (localBDLocation2.getLocType() == 66))
                    ClientManager.getInstance().handleLocation(localBDLocation2);
            } else {
                localBDLocation2 = null;
            }
            // It falls back in order: replay lastLocation if the cell did not change, then the
            // offline store, then a synthesized type 67 location.
            if ((localBDLocation2 == null) || (localBDLocation2.getLocType() == 67)) {
                if ((!this.locationChanged) && (this.lastLocation != null)) {
                    ClientManager.getInstance().handleLocation(this.lastLocation);
                } else {
                    if (OfflineLocationStore.getInstance().ready) {
                        localBDLocation2 = OfflineLocationStore.getInstance().locate(false);
                    } else if (localBDLocation2 == null) {
                        localBDLocation2 = new BDLocation();
                        localBDLocation2.setLocType(67);
                    }
                    if (localBDLocation2 != null) {
                        ClientManager.getInstance().handleLocation(localBDLocation2);
                        // The 67 status notice is skipped when the failed request came from the
                        // fallback branch.
                        if ((localBDLocation2.getLocType() == 67) && (!this.gotFallback)) {
                            StatusNotifier.getInstance().sendStatus(67, 3, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        boolean bool2 = true;
                        if ((LocationState.manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) && (localBDLocation2.getAddrStr() == null))
                            bool2 = false;
                        if ((LocationState.gpsOnlyMode) && (localBDLocation2.getLocationDescribe() == null))
                            bool2 = false;
                        if ((LocationState.wifiOnlyMode) && (localBDLocation2.getPoiList() == null))
                            bool2 = false;
                        if (!bool2)
                            localBDLocation2.setLocType(67);
                    }
                }
            }
            // Clears any held-back result so that it is not promoted after a failure.
            this.cachedLocation = null;
        }
        finishRequest();
    }

    private void updateDirection() {
        // Flushes the dispatcher only when a location exists and Wi-Fi is connected.
        if ((this.lastLocation != null) && (WifiScanner.getInstance().isWifiConnected())) {
            LocationDispatcher.getInstance().flushLocation();
        }
    }

    /**
     * Called at the end of every result and failure path and after a replay. It clears requesting,
     * so the next requestNetworkLocation is not blocked by the 12 s guard.
     */
    private void finishRequest() {
        this.requesting = false;
        this.indoorMode = false;
        this.indoorReported = false;
        this.movedFar = false;
        updateDirection();
        if (this.firstLaunch) {
            this.firstLaunch = false;
        }
    }

    private void requestNetworkLocation(Message message) {
        // While a request is running, calls are ignored for 12 s after it was sent. For example, a
        // call 5 s into a running request does nothing, and one at 13 s proceeds.
        if (System.currentTimeMillis() - this.lastRequestTime > 12000L || !this.requesting) {
            // A call less than 1 s after the last send replays lastLocation instead of sending
            // again.
            if ((System.currentTimeMillis() - this.lastRequestTime > 0L) && (System.currentTimeMillis() - this.lastRequestTime < 1000L)) {
                if (this.lastLocation != null) {
                    ClientManager.getInstance().handleLocation(this.lastLocation);
                }
                finishRequest();
            } else {
                this.requesting = true;
                this.locationChanged = isBaseStationChanged(this.lastBaseStation);

                boolean wifiChanged = isWifiChanged(this.lastWifiInfo);
                // Reuse needs unchanged cell and Wi-Fi, an existing location and no large move
                // since the last fix.
                if (!wifiChanged && !this.locationChanged && this.lastLocation != null && !this.movedFar) {
                    // A held-back result replaces lastLocation once more than 30 s have passed
                    // since the last result delivered directly.
                    if (this.cachedLocation != null && System.currentTimeMillis() - this.lastNetworkTime > 30000L) {
                        this.lastLocation = this.cachedLocation;
                        this.cachedLocation = null;
                    }
                    if (OrientationSensor.getInstance().isEnabled()) {
                        this.lastLocation.setDirection(OrientationSensor.getInstance().getAzimuth());
                    }
                    long gpsElapsed = 0L;
                    // A type 62 location counts as fresh for 15 s after the last fallback build; a
                    // negative elapsed time is clamped to 0.
                    if (this.lastLocation.getLocType() == 62) {
                        gpsElapsed = System.currentTimeMillis() - this.lastGpsTime;
                        if (gpsElapsed <= 0L) {
                            gpsElapsed = 0L;
                        }
                    }
                    // Types 61 and 161, and a fresh 62, are delivered again without a request. Any
                    // other type sends a new request even when nothing changed.
                    if (this.lastLocation.getLocType() == 61 ||
                            this.lastLocation.getLocType() == 161 ||
                            (this.lastLocation.getLocType() == 62 && gpsElapsed < 15000L)) {
                        ClientManager.getInstance().handleLocation(this.lastLocation);
                        finishRequest();
                    } else {
                        requestNetworkLocation2(message);
                    }
                } else {
                    requestNetworkLocation2(message);
                }
            }
        }
    }

    private void requestNetworkLocation2(Message message) {
        // Stamped before sending so the 1 s and 12 s guards in requestNetworkLocation measure from
        // this send.
        this.lastRequestTime = System.currentTimeMillis();
        String buildRequest = this.buildRequest((String) null);
        this.gotFallback = false;

        String request = "";
        // A null base request selects the fallback: Wi-Fi description, common parameters, radio
        // diagnostics and device info, with the full cell string placed first.
        if (buildRequest == null) {
            this.gotFallback = true;
            // Also starts the 15 s freshness window that requestNetworkLocation applies to type 62
            // locations.
            this.lastGpsTime = System.currentTimeMillis();
            String[] radioInfo = new String[2];
            try {
                radioInfo = buildRadioInfo();
            } catch (Exception e) {
                e.printStackTrace();
            }

            long currentTime = System.currentTimeMillis();
            if (currentTime - this.lastCityCheckTime > 60000L) {
                this.lastCityCheckTime = currentTime;
            }
            String wifiDescription = WifiScanner.getInstance().getWifiDescription();
            if (wifiDescription != null) {
                request += wifiDescription;
            }
            request += this.buildCommonParams();
            request += radioInfo[0];

            if (this.cellInfo != null && this.cellInfo.toFullString() != null) {
                request = this.cellInfo.toFullString() + request;
            }
            String info = DeviceInfo.getInstance().buildInfo(true);
            if (info != null) {
                request += info;
            }
        } else {
            String simOperator = LocationState.getSimOperator(AppContext.getServiceContext());
            request = buildRequest + simOperator;
        }
        // pendingAddition is used once and then dropped.
        if (this.pendingAddition != null) {
            request += this.pendingAddition;
            this.pendingAddition = null;
        }

        request += LocationCache.getInstance().getSnapshotSync();

        // The scan's minimum age goes with the request; it is 0 without a scan.
        long wifiAge = this.wifiInfo != null ? this.wifiInfo.getMinAgeMs() : 0L;
        this.locator.startRequest(request, wifiAge);
        // The data just sent becomes the baseline for the next change check.
        this.lastBaseStation = this.cellInfo;
        this.lastWifiInfo = this.wifiInfo;

        // Without GNSS, a local lookup may answer at once while the network request is running.
        if (!SensorManager2.getInstance().isGnssAvailable()) {
            this.tryCachedLocation();
        }

        // Once posted, the city check runs unless handleResult or onFailure removes it first.
        if (LocationStats.getInstance().isCityCheckEnabled()) {
            if (this.cityCheckTask == null) {
                this.cityCheckTask = new CityCheckTask();
            }
            long checkDelay = LocationStats.getInstance().getCityCheckDelay(CellConverter.convert(WifiCollector.getInstance().getCellInfo()));
            this.handler2.postDelayed(this.cityCheckTask, checkDelay);
            this.cityCheckScheduled = true;
        }

        // On the first send only, LocationStats may be flushed and satellite collection is
        // started.
        if (this.firstRequest2) {
            this.firstRequest2 = false;
            if ((WifiScanner.getInstance().isWifiConnected()) && (message != null) && (ClientManager.getInstance().getScanSpan(message) < 1000) && LocationStats.getInstance().isEnabled()) {
                LocationStats.getInstance().flushStats();
            }
            SatelliteCollector.getInstance().startCollection();
        }
        if (this.locationMode > 0) {
            if (this.locationMode == 2) {
                WifiScanner.getInstance().shouldScan();
            }
            this.locationMode = 0;
        }
    }

    @Override
    public void handleResult(Message paramMessage) {
        // A result arrived, so the city check is no longer needed.
        CityCheckTask cityCheckTask = this.cityCheckTask;
        if (cityCheckTask != null && this.cityCheckScheduled) {
            this.cityCheckScheduled = false;
            this.handler2.removeCallbacks(cityCheckTask);
        }
        BDLocation location = (BDLocation) paramMessage.obj;
        int arg1 = paramMessage.arg1;

        if (location != null && location.getLocType() == 161) {
            checkTraffic(location.getTraffic());
            checkIndoorPark(location);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            String source = StringDecoder.decode(new byte[]{}, new byte[]{});
            // Only a type 161 result with arg1 equal to 1 is recorded in LocationCache, tagged
            // with a decoded source string.
            if (arg1 == 1) {
                LocationCache.getInstance().onLocation(location, source, null);
            }
        }

        // A 167 answer to a fallback-built request is reported as 62.
        if (location != null && location.getLocType() == 167 && this.gotFallback) {
            location.setLocType(62);
        }
        this.onLocationResult(location);
    }

    public void onRequest(Message paramMessage) {
        if (!this.started)
            return;
        handleRequest(paramMessage);
    }

    public void onLocationResult(BDLocation location) {
        // An unmodified copy is taken for LocationStats and the offline store, before anything
        // below changes the result.
        BDLocation locationCopy = new BDLocation(location);
        // Each detail the result carries replaces the cache and moves the anchor to this result's
        // coordinates.
        if (location.hasAddr()) {
            Address address = location.getAddress();
            this.lastAddress = address;
            if (address != null) {
                String addressCityCode = address.cityCode;
                if (addressCityCode != null) {
                    cityCode = addressCityCode;
                    this.cityCodeTime = System.currentTimeMillis();
                }
            }
            this.lastLongitude = location.getLongitude();
            this.lastLatitude = location.getLatitude();
        }
        if (location.getLocationDescribe() != null) {
            this.locationDescribe = location.getLocationDescribe();
            this.lastLongitude = location.getLongitude();
            this.lastLatitude = location.getLatitude();
        }
        if (location.getPoiList() != null) {
            this.poiList = location.getPoiList();
            this.lastLongitude = location.getLongitude();
            this.lastLatitude = location.getLatitude();
        }
        if (location.getPoiRegion() != null) {
            this.poiRegion = location.getPoiRegion();
            this.lastLongitude = location.getLongitude();
            this.lastLatitude = location.getLatitude();
        }
        // With GNSS available, the GNSS fix is delivered instead; the network result only
        // refreshes the cached details.
        if (SensorManager2.getInstance().isGnssAvailable()) {
            String str = SensorManager2.getInstance().getLocationJson();
            BDLocation localBDLocation1 = new BDLocation(str);
            Location localLocation = SensorManager2.getInstance().getLastGnssLocation();
            if ((localLocation != null) && (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(localLocation.getProvider())))
                localBDLocation1.setGnssProvider(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (localLocation != null)
                localBDLocation1.setExtrainfo(localLocation.getExtras());
            if ((LocationState.manufacturer.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) || (LocationState.gpsOnlyMode) || (LocationState.wifiOnlyMode)) {
                float[] arrayOfFloat1 = new float[2];
                Location.distanceBetween(this.lastLatitude, this.lastLongitude, localBDLocation1.getLatitude(), localBDLocation1.getLongitude(), arrayOfFloat1);
                if (arrayOfFloat1[0] < 100.0F) {
                    if (this.lastAddress != null)
                        localBDLocation1.setAddr(this.lastAddress);
                    if (this.locationDescribe != null)
                        localBDLocation1.setLocationDescribe(this.locationDescribe);
                    if (this.poiList != null)
                        localBDLocation1.setPoiList(this.poiList);
                    if (this.poiRegion != null)
                        localBDLocation1.setPoiRegion(this.poiRegion);
                }
            }
            deliverLocation(localBDLocation1);
            finishRequest();
            return;
        }
        // The request was already answered early. The network result replaces it only if it is
        // more than 10 m away and not yet reported, or if it carries a user indoor state. With no
        // lastLocation the distance stays 0, so only the indoor-state branch can apply.
        if (this.indoorMode) {
            float[] arrayOfFloat = new float[2];
            if (this.lastLocation != null)
                Location.distanceBetween(this.lastLocation.getLatitude(), this.lastLocation.getLongitude(), location.getLatitude(), location.getLongitude(), arrayOfFloat);
            if (arrayOfFloat[0] > 10.0F) {
                this.lastLocation = location;
                if (!this.indoorReported) {
                    this.indoorReported = false;
                    ClientManager.getInstance().handleLocation(location);
                }
            } else if (location.getUserIndoorState() > -1) {
                this.lastLocation = location;
                ClientManager.getInstance().handleLocation(location);
            }
            finishRequest();
            return;
        }
        if (location.getLocType() == 167) {
            StatusNotifier.getInstance().sendStatus(167, 8, StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else if (location.getLocType() == 161) {
            boolean locationOff;
            // From API 19, location switch value 0 or 2 counts as off and selects status sub-code
            // 1.
            if (Build.VERSION.SDK_INT >= 19) {
                int locationSwitch = LocationState.getLocationSwitch(AppContext.getServiceContext());
                locationOff = (locationSwitch == 0) || (locationSwitch == 2);
            } else {
                locationOff = false;
            }
            if (locationOff) {
                StatusNotifier.getInstance().sendStatus(161, 1, StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else if (location.getRadius() >= 100.0F && location.getNetworkLocationType() != null
                    && location.getNetworkLocationType().equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                String wifiStatus = WifiScanner.getInstance().getWifiStatus();
                if (wifiStatus != null && !wifiStatus.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    StatusNotifier.getInstance().sendStatus(161, 2, StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        }

        this.cachedLocation = null;
        boolean bool2 = false;
        // A type 161 result of a particular network type, arriving less than 30 s after one of the
        // same kind, is held in cachedLocation and the previous location is delivered again.
        if (location.getLocType() == 161
            && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getNetworkLocationType())) {
            BDLocation localBDLocation = this.lastLocation;
            if (localBDLocation != null && localBDLocation.getLocType() == 161) {
                String localBDLocation2 = this.lastLocation.getNetworkLocationType();
                if ((StringDecoder.decode(new byte[]{}, new byte[]{}).equals(localBDLocation2))
                        && System.currentTimeMillis() - this.lastNetworkTime < 30000L) {
                    this.cachedLocation = location;
                    bool2 = true;
                }
            }
        }

        ClientManager localClientManager = ClientManager.getInstance();
        if (!bool2) {
            localClientManager.handleLocation(location);
            this.lastNetworkTime = System.currentTimeMillis();
        } else {
            localClientManager.handleLocation(this.lastLocation);
        }

        boolean inBound = LocationState.checkLocBound(location);
        // An in-bound result becomes lastLocation unless it was held back; an out-of-bound one
        // clears lastLocation, so the next request cannot reuse it.
        if (inBound) {
            if (!bool2)
                this.lastLocation = location;
        } else {
            this.lastLocation = null;
        }

        // Integer.MIN_VALUE means the value was absent, and then no pending addition is built.
        int i = LocationState.parseValue(LocationRequestBase.lastResponse, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        this.pendingAddition = (i != Integer.MIN_VALUE && this.lastWifiInfo != null) ? this.lastWifiInfo.buildBssidSsidMask(i) : null;
        if (LocationStats.getInstance().isEnabled()
            && location.getLocType() == 161
            && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getNetworkLocationType())) {
            // A new cell is fed to LocationStats once and remembered so it is not fed again.
            if (isBaseStationNew(this.lastBaseStation)) {
                LocationStats.getInstance().computeLocation(this.lastBaseStation, null, locationCopy, LocationStats.Source.SECOND, LocationStats.Flag.SECOND);
                this.cachedBaseStation = this.lastBaseStation;
            }
        }
        if (LocationStats.getInstance().isEnabled()
            && location.getLocType() == 161
            && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getNetworkLocationType())) {
            LocationStats.getInstance().computeLocation(null, this.lastWifiInfo, locationCopy, LocationStats.Source.SECOND, LocationStats.Flag.SECOND);
            this.cachedWifiInfo = this.lastWifiInfo;
        }
        // The response, the data sent and the copy are saved offline only when a cell record was
        // sent.
        if (this.lastBaseStation != null) {
            OfflineLocationStore.getInstance().scheduleSave(LocationRequestBase.lastResponse, this.lastBaseStation, this.lastWifiInfo, locationCopy);
        }
        if (WifiScanner.getInstance().isWifiConnected()) {
            LocationStats.getInstance().flushStats();
            LocationStats.getInstance().saveStats();
        }
        finishRequest();
    }

    public void setLastLocation(BDLocation paramBDLocation) {
        // Stores a copy, so later changes to the argument do not affect the engine.
        this.lastLocation = new BDLocation(paramBDLocation);
    }

    public void onStart() {
        // A fresh start treats the next locate as the first one again.
        this.firstRequest2 = true;
        this.requesting = false;
        this.started = true;
    }

    public void onReset() {
        // Clears request state and the last location and stops accepting requests until onStart.
        this.requesting = false;
        this.waitingForResult = false;
        this.indoorMode = false;
        this.indoorReported = true;
        clearLastLocation();
        this.started = false;
    }

    public String getDescribe() {
        return this.locationDescribe;
    }

    public PoiRegion getPoiRegion() {
        return this.poiRegion;
    }

    public List<Poi> getPoiList() {
        return this.poiList;
    }

    public boolean isLocationChanged() {
        return this.locationChanged;
    }

    public void onTimeout() {
        // If a request is waiting for a Wi-Fi scan it is sent now and the wait flag is cleared, so
        // RetryLocateTask later does nothing; otherwise satellite collection stops.
        if (this.waitingForResult) {
            requestNetworkLocation(null);
            this.waitingForResult = false;
        } else {
            SatelliteCollector.getInstance().stopCollection();
        }
    }

    public boolean isInIndoorPark() {
        return this.inIndoorPark;
    }

    public void clearLastLocation() {
        this.lastLocation = null;
    }

    static {
        // Runs once when the class loads, before getInstance can be called.
        cityCode = StringDecoder.decode(new byte[]{}, new byte[]{});
        forceUpload = false;
    }
}
