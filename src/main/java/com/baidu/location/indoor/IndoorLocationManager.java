/*
 * Runs an indoor positioning session that fuses server fixes, pedestrian dead-reckoning (PDR)
 * updates, GPS readings, barometer samples and BLE data into locations carrying a floor and a
 * building. GPS readings enter through processLocation, which may call start. start registers the
 * PDR listener and launches a watchdog thread that triggers Wi-Fi scans and stops the session on
 * timeouts. LocationRequester builds request bodies and posts parsed responses as message 21 to
 * IndoorHandler. onLocationUpdate then votes on the floor, runs the particle filter and hands
 * results to the smoother or deliverLocation. LocationStateTracker timestamps decide when to stop,
 * and stop clears all session state through reset.
 */
package com.baidu.location.indoor;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.location.Location;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.AppContext;
import com.baidu.location.BDLocation;
import com.baidu.location.Jni;
import com.baidu.location.PoiRegion;
import com.baidu.location.cache.AesCipher;
import com.baidu.location.cache.ClientManager;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.cache.LocationCache;
import com.baidu.location.cache.OrientationSensor;
import com.baidu.location.device.AsyncTask2;
import com.baidu.location.device.ConstantKeys;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.geo.AltitudeModel;
import com.baidu.location.indoor.mapversion.cache.MapDataManager;
import com.baidu.location.indoor.mapversion.cache.MapVersionCache;
import com.baidu.location.indoor.mapversion.lookup.ParticleFilterLocator;
import com.baidu.location.wifi.SensorManager2;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanSnapshot;
import com.baidu.location.wifi.WifiScanner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.json.JSONObject;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 室内定位管理器
 */
public class IndoorLocationManager implements SensorEventListener {

    /**
     * When 1, every position counts as inside the indoor area and shouldUseWifi skips its Wi-Fi
     * status test. While outside the area it also slows scans to 5 s and allows at most one
     * request per 30 s. Set from a Bundle by applyBundleConfig; 0 disables it.
     */
    public int polygonMode = 0;
    /**
     * checkFix refreshes this from isInIndoorArea on each fix; the watchdog and the request
     * throttle read it.
     */
    public boolean inIndoorArea = false;
    /**
     * Limit passed to buildSignatureDetailed. When a scan has more access points than this,
     * buildWifiString first moves known BSSIDs to the front of the list.
     */
    public int maxScanCount = 32;
    /**
     * The watchdog overwrites this on every pass with 3000 or 5000 ms.
     */
    public long scanInterval = 3000L;
    /**
     * restartSession sets this and the watchdog clears it after starting a scan; volatile because
     * the handler thread and the watchdog thread both write it.
     */
    public volatile boolean needScan = true;
    public IndoorHandler kh = null;
    public WatchdogThread watchdogThread = null;
    public LocationRequester locationRequester = null;
    public long lastRestartTime = 0L;
    /**
     * Session flag, changed only inside the synchronized start and stop. Most callbacks return
     * early when it is false.
     */
    public boolean running = false;
    public boolean hasIndoorResult = false;
    public long lastFloorTime = 0L;
    public long startTime = 0L;
    /**
     * Shared failure counter. onLocationUpdate counts consecutive type-63 results and resets it on
     * any other type, while onRequestComplete counts failed requests. Their stop thresholds are 10
     * and 40 respectively.
     */
    public int failCount = 0;
    public String lastResult = null;
    /**
     * PDR points added since the last request; sendRequest reports the count and then resets it to
     * 0.
     */
    public int trackCount = 0;
    public int retryCount = 0;
    public String currentFloor = null;
    public String buildingId = null;
    /**
     * Polygon of the building the server reports as supported. buildRequestParams compares its
     * name with buildingId to decide on a request prefix.
     */
    public LocationGroup supportBuilding = null;
    public String buildingName = null;
    public String requestBuildingName = null;
    public String networkLocationType = null;
    public int parkAvailable = 0;
    public int floorHistorySize = 5;
    /**
     * Last floorHistorySize floors taken from server responses; voteFloor counts them.
     */
    public FixedSizeQueue<String> floorHistory = null;
    public int extHistorySize = 20;
    public FixedSizeQueue<String> extHistory = null;
    public double fusedLongitude = 0.0;
    public double fusedLatitude = 0.0;
    public double pdrWeight = 0.4;
    public boolean floorMarked = false;
    public boolean firstRequest = true;
    /**
     * PDR points recorded between requests. The sensor callback appends to it while the request
     * path reads and trims it, which is why the list is synchronized.
     */
    public List<PathSegment> trackList = Collections.synchronizedList(new ArrayList<>());
    /**
     * Number of track points included in the last request, or -1 when nothing is waiting to be
     * removed; clearTrack consumes it.
     */
    public int trackSentCount = -1;
    public int requestCount = 0;
    public int sentCounter = 0;
    /**
     * BLE match result from the last response. It is appended once to the next request body and
     * then cleared.
     */
    public String bleInfo = null;
    public BluetoothScanner indoorStore = null;
    public boolean highAccuracy = false;
    public boolean bleFix = false;
    /**
     * Formats fix times for PDR results and for server results that lack a time; the pattern is a
     * decoded constant.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
    /**
     * Latency grade set by onRequestComplete: 2 for responses under 3 s, 1 for 3 to 10 s, and 0
     * above 10 s or on failure. It is copied into every delivered location.
     */
    public int indoorNetworkState = 2;
    /**
     * Last server fix of type 161 that had a building id. deliverLocation copies its address, POI
     * and description fields into fixes that lack them.
     */
    public BDLocation lastFullLocation = null;
    public boolean reservedFlag = false;
    public boolean spareFlag = false;
    public boolean mapLoaded = false;
    public boolean floorMapLoaded = false;
    public boolean indoorEnabled = false;
    public Sensor pressureSensor = null;
    public boolean pressureRegistered = false;
    public ErrorCorrector altitudeCorrector = null;
    public LocationStateTracker stateTracker = null;
    public TrackBuffer trackBuffer = null;
    public FloorPredictor floorPredictor = null;
    public boolean reservedState = false;
    public LocationSmoother smoother;
    public LocationSmoother.Listener smootherListener;
    public SensorSampler.SensorListener sensorListener;
    public IndoorCacheManager indoorCache;

    /**
     * Private, so only Holder creates the single instance. The handler is created first so
     * callbacks can post to it. Failures while creating the two map caches are swallowed, so the
     * manager is still built.
     */
    private IndoorLocationManager() {
        kh = new IndoorHandler();
        try {
            MapDataManager.getOrCreate(AppContext.getServiceContext());
        } catch (Exception e) {
        }

        try {
            MapVersionCache.getOrCreateInstance(AppContext.getServiceContext());
        } catch (Exception e) {
        }

        (smoother = new LocationSmoother()).setInterval(1000L);
        // Receives smoothed fixes. While the session is indoor-ready it delivers each fix with
        // type 29 and records it in trackBuffer. After every fix it stops the session when both
        // the last Wi-Fi fix and the last network fix are more than 30 s old.
        smootherListener = new LocationSmoother.Listener() {
            @Override
            public void onLocation(BDLocation location) {
                if (IndoorLocationManager.this.isIndoorReady()) {
                    // If the last Wi-Fi fix is older than 20 s but a network fix came within 10 s,
                    // the fix is set to type 61 and its floor and building data are removed.
                    if (stateTracker != null && System.currentTimeMillis() - stateTracker.lastWifiTime > 20000L
                            && System.currentTimeMillis() - stateTracker.lastNetworkTime < 10000L) {
                        location.setLocType(61);
                        location.setFloor(null);
                        location.setBuildingID(null);
                        location.setBuildingName(null);
                    }

                    // The delivered copy takes the GPS satellite count, speed, altitude and
                    // bearing only when GPS reports at least one satellite and a nonzero speed.
                    // trackBuffer receives the unmodified location.
                    BDLocation locPdr = new BDLocation(location);
                    if (SensorManager2.getInstance().isGpsAvailable()) {
                        String gpsLocStr = SensorManager2.getInstance().getGpsLocationString();
                        if (gpsLocStr != null) {
                            BDLocation locGps = new BDLocation(gpsLocStr);
                            if (locGps.getSatelliteNumber() > 0 && locGps.getSpeed() > 0.0F) {
                                locPdr.setLocType(61);
                                locPdr.setSatelliteNumber(locGps.getSatelliteNumber());
                                locPdr.setSpeed(locGps.getSpeed());
                                locPdr.setAltitude(locGps.getAltitude());
                                locPdr.setDirection(locGps.getDirection());
                            }
                        }
                    }

                    IndoorLocationManager.this.deliverLocation(locPdr, 29);
                    trackBuffer.addPoint(location);
                }

                long now = System.currentTimeMillis();
                if (stateTracker != null && now - stateTracker.lastWifiTime > 30000L
                        && now - stateTracker.lastNetworkTime > 30000L) {
                    IndoorLocationManager.this.stop();
                }
            }
        };

        // Handles each PDR step. It stamps the tracker's PDR time and runs the particle filter on
        // the current floor. The result counts only when element 0 equals 0; longitude is then at
        // index 1, latitude at 2, radius at 5, direction at 6 and speed at 8.
        sensorListener = new SensorSampler.SensorListener() {
            @Override
            public synchronized void onSensorUpdate(double longitude, double latitude, double accuracy, long time, String source) {
                if (!running) {
                    return;
                }

                pdrWeight = 0.4;
                stateTracker.updateState(longitude, latitude, accuracy, time);
                double[] newPoints = ParticleFilterLocator.locateDr(currentFloor, longitude, latitude, accuracy, source);
                if (newPoints != null && newPoints[0] != -1.0 && newPoints[0] == 0.0) {
                    fusedLatitude = newPoints[2];
                    fusedLongitude = newPoints[1];
                    // Keeps the track bounded between requests: when 51 points are waiting, the
                    // list is emptied before the 52nd is added.
                    if (trackList.size() > 50) {
                        trackList.clear();
                    }

                    // timeTag is the sampler's update count; buildTrackInfo later turns these
                    // counts into gaps between consecutive points.
                    trackList.add(new PathSegment(SensorSampler.getInstance().getUpdateCount(), longitude, accuracy, latitude));
                    trackCount++;

                    try {
                        BDLocation pdrLocation = new BDLocation();
                        pdrLocation.setLocType(161);
                        pdrLocation.setLatitude(newPoints[2]);
                        pdrLocation.setLongitude(newPoints[1]);
                        pdrLocation.setDirection((float) accuracy);
                        Date date = new Date();
                        pdrLocation.setTime(IndoorLocationManager.this.timeFormat.format(date));
                        pdrLocation.setFloor(currentFloor);
                        pdrLocation.setBuildingID(buildingId);
                        pdrLocation.setBuildingName(buildingName);
                        pdrLocation.setParkAvailable(parkAvailable);
                        pdrLocation.setIndoorLocMode(true);
                        if (highAccuracy) {
                            pdrLocation.setRadius(8.0F);
                        } else {
                            pdrLocation.setRadius(15.0F);
                        }

                        pdrLocation.setFusionLocInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), newPoints);
                        pdrLocation.setRadius((float) newPoints[5]);
                        pdrLocation.setDirection((float) newPoints[6]);
                        pdrLocation.setSpeed((float) newPoints[8]);
                        pdrLocation.setNetworkLocationType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        BDLocation deliverLoc = new BDLocation(pdrLocation);
                        deliverLoc.setNetworkLocationType(StringDecoder.decode(new byte[]{}, new byte[]{}));

                        // Fixes go through the smoother while it runs; otherwise they go straight
                        // to deliverLocation with type 21.
                        if (smoother != null && smoother.isRunning()) {
                            smoother.push(deliverLoc);
                        } else {
                            IndoorLocationManager.this.deliverLocation(deliverLoc, 21);
                        }

                        // A failed checkFix ends the session from inside the sensor callback.
                        if (!stateTracker.checkFix(pdrLocation, newPoints[5], StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            IndoorLocationManager.this.stop();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        };

        // stateTracker, trackBuffer and floorPredictor must exist before start, because the
        // listeners and onLocationUpdate dereference them without null checks.
        locationRequester = new LocationRequester();
        floorHistory = new FixedSizeQueue<>(floorHistorySize);
        extHistory = new FixedSizeQueue<>(extHistorySize);
        indoorCache = new IndoorCacheManager(AppContext.getServiceContext());
        altitudeCorrector = new ErrorCorrector();
        stateTracker = new LocationStateTracker();
        trackBuffer = new TrackBuffer();
        floorPredictor = new FloorPredictor();
    }

    /**
     * The JVM creates the instance the first time Holder is initialised, so the singleton is built
     * lazily on the first call.
     */
    public static IndoorLocationManager getInstance() {
        return Holder.getInstance();
    }

    /**
     * Serialises the pending PDR points. It writes a decoded header, the first point with gap 1,
     * and then up to n further points. Each later point's timeGap is set to its timeTag minus the
     * previous one's; for example, tags 10, 12 and 15 give gaps 1, 2 and 3. It writes timeGap into
     * the shared list entries, and an exception yields a decoded fallback string.
     */
    private String buildTrackInfo(int n) {
        if (trackList.size() == 0) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        try {
            StringBuilder sb = new StringBuilder();
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            trackList.get(0).timeGap = 1;
            sb.append(trackList.get(0).toString());
            int time = trackList.get(0).timeTag;

            for (int it = 1; it < trackList.size() && it <= n; ++it) {
                trackList.get(it).timeGap = trackList.get(it).timeTag - time;
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(trackList.get(it).toString());
                time = trackList.get(it).timeTag;
            }

            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    /**
     * Builds the Wi-Fi part of a request. With at most maxScanCount access points it returns the
     * signature plus a decoded suffix, or a decoded constant when the signature is null or equals
     * another decoded constant. With more access points it moves BSSIDs known to indoorCache to
     * the front so they fall within the limit. It then appends a tag chosen first by whether any
     * BSSID was known, and otherwise by whether the cache is loaded.
     */
    private String buildWifiString(WifiScanSnapshot wifiSnapshot) {
        int wifiCount = wifiSnapshot.size2();
        int maxCount = this.maxScanCount;
        if (wifiCount <= maxCount) {
            String wifiInfo = wifiSnapshot.buildSignatureDetailed(maxCount, true, true);
            if (wifiInfo != null && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(wifiInfo)) {
                return wifiInfo + StringDecoder.decode(new byte[]{}, new byte[]{});
            }
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }

        // 已知热点排在前面
        ArrayList<ScanResult> knownWifiList = new ArrayList<>();
        ArrayList<ScanResult> unknownWifiList = new ArrayList<>();

        for (int i = 0; i < wifiCount; ++i) {
            // Each BSSID is stripped of a decoded pattern and lower-cased before the cache lookup,
            // so the lookup matches BSSIDs in one normalised form.
            String normalizedBssid = wifiSnapshot.results.get(i).BSSID.replaceAll(StringDecoder.decode(new byte[]{}, new byte[]{}), "").toLowerCase();
            IndoorCacheManager cache = indoorCache;
            if (cache != null && cache.isKnownBssid(normalizedBssid)) {
                knownWifiList.add(wifiSnapshot.results.get(i));
            } else {
                unknownWifiList.add(wifiSnapshot.results.get(i));
            }
        }

        String cloudGuide;
        if (knownWifiList.size() > 0) {
            cloudGuide = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            cloudGuide = "";
        }

        if ("".equals(cloudGuide)) {
            IndoorCacheManager cache = indoorCache;
            if (cache != null && cache.isLoaded()) {
                cloudGuide = StringDecoder.decode(new byte[]{}, new byte[]{});
            } else {
                cloudGuide = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }

        knownWifiList.addAll(unknownWifiList);
        // Replaces the snapshot's result list in place, so the caller's snapshot is also left
        // reordered.
        wifiSnapshot.results = knownWifiList;
        return wifiSnapshot.buildSignatureDetailed(this.maxScanCount, true, true) + cloudGuide;
    }

    /**
     * Handles message 21, a parsed server response. For type 161 it trims the already-sent track,
     * refreshes the supported-building polygon and pushes BLE data to the native layer. For fixes
     * with a building id it also votes the floor, loads maps, runs the particle filter and checks
     * the fix. Results marked hasIndoorResult then go to the smoother or deliverLocation, and a
     * request queued meanwhile is sent at the end.
     */
    private void onLocationUpdate(Message message) {
        if (!running) {
            return;
        }

        hasIndoorResult = false;
        BDLocation location = (BDLocation) message.obj;

        if (location.getLocType() == 161) { // 161: 网络定位
            clearTrack();    // 清空轨迹

            // The polygon is rebuilt only when none exists or its name differs from the fix's
            // building id. Each point string splits into longitude first, then latitude.
            if (location.getIndoorSurpportPolygon() != null && location.getIndoorLocationSurpportBuidlingID() != null) {
                LocationGroup group = this.supportBuilding;
                if (group == null || !group.getName().equals(location.getBuildingID())) {
                    String[] polygonArray = location.getIndoorSurpportPolygon()
                            .split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    Location[] locations = new Location[polygonArray.length];

                    for (int i = 0; i < polygonArray.length; ++i) {
                        String[] pointArray = polygonArray[i].split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        Location point = new Location(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        point.setLatitude(Double.valueOf(pointArray[1]));
                        point.setLongitude(Double.valueOf(pointArray[0]));
                        locations[i] = point;
                    }

                    this.supportBuilding = new LocationGroup(location.getIndoorLocationSurpportBuidlingID(), locations);
                }
            }

            if (isIndoorEnabled() && location != null && location.getLocType() == 161) {
                // When the network type equals a decoded constant, the fix's coordinates go to the
                // native layer and bleFix is set. Other fixes send zero coordinates with only the
                // floor and in/out status.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(location.getNetworkLocationType())) {
                    IndoorJniBridge.pushBleLocation(location.getLongitude(), location.getLatitude(), location.getFloor(),
                            location.getInOutStatus(), System.currentTimeMillis(), BleScanner.getInstance().getMatchedCount());
                    bleFix = true;
                } else {
                    IndoorJniBridge.pushBleLocation(0.0, 0.0, location.getFloor(), location.getInOutStatus(),
                            System.currentTimeMillis(), BleScanner.getInstance().getMatchedCount());
                    bleFix = false;
                }
            }

            failCount = 0;
            if (location.getBuildingID() != null) {
                hasIndoorResult = true;
                location.setIndoorLocMode(true);

                // A return field equal to a decoded constant marks a high-accuracy fix. It gets an
                // 8 m radius and sets highAccuracy, which later makes PDR results use 8 m instead
                // of 15 m.
                if (location.getRetFields(StringDecoder.decode(new byte[]{}, new byte[]{})) != null
                        && location.getRetFields(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .equalsIgnoreCase(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    location.setRadius(8.0F);
                    location.setNetworkLocationType(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    highAccuracy = true;
                } else {
                    highAccuracy = false;
                }

                buildingId = location.getBuildingID();
                buildingName = location.getBuildingName();
                this.networkLocationType = location.getNetworkLocationType();
                parkAvailable = location.isParkAvailable();
                // floorPredictor is updated before voteFloor is called, because voteFloor prefers
                // the predictor's floor whenever its state is 1.
                floorPredictor.updateFloor(location);

                String tmpFloor = location.getFloor();
                String resultFloor = voteFloor();
                // When the server floor disagrees with the voted floor, the fix is dropped before
                // any map or filter update. The return also skips delivery and the pending-request
                // retry, although hasIndoorResult is already true.
                if (tmpFloor != null && resultFloor != null && !tmpFloor.equals(resultFloor)) {
                    return;
                }

                if (currentFloor == null) {
                    currentFloor = location.getFloor();
                }

                MapDataManager.getInstance().updatePosition(location.getLongitude(), location.getLatitude());
                loadBuildingMap(location.getBuildingName(), location.getFloor());

                if (tmpFloor != null && resultFloor != null && !tmpFloor.equals(resultFloor)) {
                    return;
                }

                // When the floor changes and the building map is loaded, the tracker and the
                // filter restart and the new floor's map is loaded into the filter.
                if (!tmpFloor.equalsIgnoreCase(currentFloor) && mapLoaded) {
                    stateTracker.reset();
                    ParticleFilterLocator.reset();
                    floorMapLoaded = ParticleFilterLocator.loadMap(location.getFloor());
                }

                currentFloor = location.getFloor();

                // The sampler's heading replaces the direction only when the fix has none, that
                // is, zero or less.
                double headingDegree = SensorSampler.getInstance().getHeading();
                if (headingDegree >= 0.0 && location.getDirection() <= 0.0F) {
                    location.setDirection((float) headingDegree);
                }

                // Uses the same success convention as locateDr: element 0 must equal 0, and
                // indices 1, 2, 5, 6 and 8 then hold longitude, latitude, radius, direction and
                // speed.
                double[] ret = ParticleFilterLocator.locate(bleFix, location);
                if (ret != null && ret[0] != -1.0 && ret[0] == 0.0) {
                    location.setLongitude(ret[1]);
                    location.setLatitude(ret[2]);
                    location.setFusionLocInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), ret);
                    location.setRadius((float) ret[5]);
                    location.setDirection((float) ret[6]);
                    location.setSpeed((float) ret[8]);

                    if (!stateTracker.checkFix(location, ret[5], StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        stop();
                        return;
                    }
                }

                fusedLatitude = location.getLatitude();
                fusedLongitude = location.getLongitude();
            } else if (isIndoorEnabled()) {
                boolean fromBle = bleFix;
                if (fromBle) {
                    double[] ret = ParticleFilterLocator.locate(fromBle, location);
                    if (ret != null && ret[0] != -1.0 && ret[0] == 0.0) {
                        location.setLongitude(ret[1]);
                        location.setLatitude(ret[2]);
                        location.setFusionLocInfo(StringDecoder.decode(new byte[]{}, new byte[]{}), ret);
                        location.setRadius((float) ret[5]);
                        location.setDirection((float) ret[6]);
                        location.setSpeed((float) ret[8]);

                        if (!stateTracker.checkFix(location, ret[5], StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            stop();
                            return;
                        }
                    }

                    fusedLatitude = location.getLatitude();
                    fusedLongitude = location.getLongitude();
                }
            }
        } else if (location.getLocType() == 63) {
            // Up to ten consecutive type-63 results are tolerated; the eleventh stops the session.
            // Any other type resets the counter.
            if (++failCount <= 10) {
                return;
            }

            stop();
        } else {
            failCount = 0;
        }

        // Fills in the time when it is missing, then appends a decoded marker to the copy's
        // network type. deliverLocation tests network types containing a decoded string and drops
        // their last character.
        if (hasIndoorResult) {
            if (location.getTime() == null) {
                Date now = new Date();
                location.setTime(timeFormat.format(now));
            }

            BDLocation locNet = new BDLocation(location);
            locNet.setNetworkLocationType(locNet.getNetworkLocationType()
                    + StringDecoder.decode(new byte[]{}, new byte[]{}));

            LocationSmoother currentSmoother = smoother;
            if (currentSmoother != null && currentSmoother.isRunning()) {
                smoother.push(locNet);
            } else {
                deliverLocation(locNet, 21);
            }
        }

        // Sends any request that was queued while another one was in flight.
        locationRequester.retryPending();
    }

    private void onLocationUpdate(BDLocation location) {
    }

    /**
     * Adjusts a fix and forwards it to ClientManager. With indoor mode enabled the native in/out
     * status drives the changes: 1 or 2 sets the native floor and, in building mode 1, the
     * building id; 0 clears both; and 2 with GPS available swaps in encrypted GPS coordinates.
     * Network types starting with a decoded prefix are forwarded at once. Others receive missing
     * address, POI and description data from lastFullLocation and a fresh time; marked ones are
     * then forwarded and reposted as message 801.
     */
    private void deliverLocation(BDLocation locationData, int msgType) {
        if (locationData == null) {
            return;
        }

        if (isIndoorEnabled()) {
            int status = IndoorJniBridge.queryInout(2);
            if (status != 1 && status != 2) {
                if (status == 0) {
                    locationData.setFloor(null);
                    locationData.setBuildingID(null);
                }
            } else {
                // Only the first piece of the native floor string is used, upper-cased.
                String floor = IndoorJniBridge.queryFloor(2).split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0];
                if (floor != null && !"".equals(floor)) {
                    locationData.setFloor(floor.toUpperCase());
                }

                BuildingItem item = IndoorConfigManager.getInstance().getCurrentBuilding();
                if (item != null && item.getMode() == 1) {
                    String queriedBuildingId = IndoorJniBridge.queryBuildingId();
                    // The native building id is ignored when it is empty or equals a decoded
                    // constant.
                    if (!"".equals(queriedBuildingId)
                            && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(queriedBuildingId)) {
                        locationData.setBuildingID(queriedBuildingId);
                    }
                }
            }

            if (status == 2 && SensorManager2.getInstance().isGpsAvailable()) {
                Location gpsLoc = SensorManager2.getInstance().getLastGpsLocation();
                if (gpsLoc != null) {
                    double[] enc = Jni.coorEncrypt(gpsLoc.getLongitude(), gpsLoc.getLatitude(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}));
                    locationData.setLongitude(enc[0]);
                    locationData.setLatitude(enc[1]);
                }
            }
        }

        if (locationData.getNetworkLocationType().startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            // Coordinates of exactly -1 and -1 set the user indoor state to -1; any other
            // coordinates set it to 1.
            if (locationData.getLongitude() == -1.0 && locationData.getLatitude() == -1.0) {
                locationData.setUserIndoorState(-1);
            } else {
                locationData.setUserIndoorState(1);
            }

            locationData.setIndoorNetworkState(indoorNetworkState);
            ClientManager.getInstance().handleLocation(locationData);
            return;
        }

        BDLocation lastLocation = lastFullLocation;
        if (lastLocation != null) {
            if (locationData.getAddrStr() == null && lastLocation.getAddrStr() != null) {
                locationData.setAddr(lastLocation.getAddress());
                locationData.setAddrStr(lastLocation.getAddrStr());
            }

            if (locationData.getPoiList() == null && lastLocation.getPoiList() != null) {
                locationData.setPoiList(lastLocation.getPoiList());
            }

            if (locationData.getPoiRegion() == null && lastLocation.getPoiRegion() != null) {
                locationData.setPoiRegion(new PoiRegion(lastLocation.getPoiRegion()));
            }

            if (locationData.getLocationDescribe() == null && lastLocation.getLocationDescribe() != null) {
                locationData.setLocationDescribe(lastLocation.getLocationDescribe());
            }

            locationData.setNrlData(lastLocation.getNrlResult());
            locationData.setIsInIndoorPark(lastLocation.isInIndoorPark());
        }

        if (locationData == null) {
            return;
        }

        // On this path the time is overwritten with the current time, formatted with a decoded
        // pattern in Locale.US.
        SimpleDateFormat dateFormat = new SimpleDateFormat(StringDecoder.decode(new byte[]{}, new byte[]{}), Locale.US);
        String timeStr = dateFormat.format(new Date(System.currentTimeMillis()));
        locationData.setTime(timeStr);

        if (locationData.getNetworkLocationType().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            String resultInfo = locationData.getNetworkLocationType();
            // The network type loses its final character before delivery.
            locationData.setNetworkLocationType(resultInfo.substring(0, resultInfo.length() - 1));
            locationData.setUserIndoorState(1);
            locationData.setIndoorNetworkState(indoorNetworkState);

            ClientManager.getInstance().handleLocation(locationData);

            BDLocation dataInfo = new BDLocation(locationData);
            // The reposted copy carries an 8 m radius when highAccuracy is set, otherwise 15 m.
            dataInfo.setRadius(highAccuracy ? 8.0F : 15.0F);

            Message msg = kh.obtainMessage(801);
            msg.obj = dataInfo;
            msg.sendToTarget();
        }
    }

    /**
     * Loads the building map unless a map with the same name is already loaded. onLocationUpdate
     * assigns buildingName from the same fix just before calling, so in that path the skip depends
     * only on mapLoaded. On success the callback also loads the given floor into the particle
     * filter.
     */
    private void loadBuildingMap(String name, final String floorName) {
        String loadedName = this.buildingName;
        if (loadedName != null && loadedName.equals(name) && mapLoaded) {
            return;
        }

        MapDataManager manager = MapDataManager.getInstance();
        manager.setSourceTag(StringDecoder.decode(new byte[]{}, new byte[]{}));
        manager.loadMap(name, new MapDataManager.LoadCallback() {
            @Override
            public void onLoaded(boolean success, String message) {
                mapLoaded = success;
                if (success) {
                    floorMapLoaded = ParticleFilterLocator.loadMap(floorName);
                }
            }
        });
    }

    /**
     * Clears all per-session state and is called from stop. Building map data is cleared only when
     * a map was loaded, the orientation sensor request is withdrawn, and the BLE scanner's data is
     * cleared while the scanner object itself is kept.
     */
    private void reset() {
        floorHistory.clear();
        extHistory.clear();
        lastFloorTime = 0L;
        failCount = 0;
        parkAvailable = 0;
        retryCount = 0;
        currentFloor = null;
        buildingId = null;
        buildingName = null;
        requestBuildingName = null;
        networkLocationType = null;
        firstRequest = true;
        pdrWeight = 0.4;
        highAccuracy = false;
        bleFix = false;
        fusedLongitude = 0.0;
        fusedLatitude = 0.0;
        floorMarked = false;
        requestCount = 0;
        trackCount = 0;
        lastResult = null;
        startTime = 0L;
        stateTracker.reset();
        ParticleFilterLocator.reset();

        if (mapLoaded) {
            MapDataManager.getInstance().clear();
        }

        floorMapLoaded = false;
        mapLoaded = false;
        OrientationSensor.getInstance().setRequested(false);
        BluetoothScanner scanner = indoorStore;
        if (scanner != null) {
            scanner.clear();
        }
    }

    /**
     * Handles message 41. It records the current Wi-Fi scan in the tracker, asks for a new request
     * and notes the time; nothing happens when the session is not running.
     */
    private void restartSession() {
        if (running) {
            needScan = true;
            stateTracker.recordScan();
            locationRequester.sendRequest();
            lastRestartTime = System.currentTimeMillis();
        }
    }

    /**
     * Chooses the floor to use. The predictor's floor wins when its state is 1. Otherwise the most
     * frequent floor in floorHistory wins, with ties decided by HashMap iteration order. When the
     * history is full and its last three entries are not all that floor, the current floor is kept
     * instead. Example: history F1, F2, F2, F1, F1 votes F1, but with current floor F2 the last
     * three entries (F2, F1, F1) keep F2. Exceptions also fall back to the current floor.
     */
    private String voteFloor() {
        FloorPredictor predictor = this.floorPredictor;
        if (predictor.state == 1 && predictor.predictedFloor != null) {
            return predictor.getPredictedFloor();
        }

        Map<String, Integer> counts = new HashMap<>();
        int size = floorHistory.size();
        String votedFloor = null;
        int maxCount = -1;
        String joined = "";

        try {
            for (int i = 0; i < size; i++) {
                String floor = floorHistory.get(i);
                joined = joined + floor + StringDecoder.decode(new byte[]{}, new byte[]{});
                counts.put(floor, counts.containsKey(floor) ? Integer.valueOf(counts.get(floor).intValue() + 1)
                        : Integer.valueOf(1));
            }

            for (String floor : counts.keySet()) {
                if (counts.get(floor).intValue() > maxCount) {
                    maxCount = counts.get(floor);
                    votedFloor = floor;
                }
            }

            // 历史已满且最近三次不一致时沿用当前楼层
            if (votedFloor != null && currentFloor != null && !votedFloor.equals(currentFloor) && floorHistory != null
                    && floorHistory.size() == floorHistorySize
                    && (!floorHistory.get(size - 3).equals(votedFloor) || !floorHistory.get(size - 2).equals(votedFloor)
                    || !floorHistory.get(size - 1).equals(votedFloor))) {
                votedFloor = currentFloor;
            }
        } catch (Exception e) {
            votedFloor = currentFloor;
        }

        return votedFloor;
    }

    /**
     * Removes up to trackSentCount + 1 entries from the head of trackList, then marks nothing as
     * pending. With -1 nothing is removed; with 3 sent and 5 entries present, 4 are removed.
     */
    private void clearTrack() {
        for (int i = trackSentCount; i >= 0 && trackList.size() > 0; i--) {
            trackList.remove(0);
        }

        trackSentCount = -1;
    }

    /**
     * Returns true when the map version cache is unset and enabled and the point lies strictly
     * inside the bounding box of any cached entry. An exception during iteration ends the search,
     * and the result is false unless a match was found first.
     */
    public boolean isInIndoorArea(double longitude, double latitude) {
        if (MapVersionCache.getInstance().isVersionUnset() && MapVersionCache.getInstance().isEnabled()) {
            Map<String, MapVersionCache.CacheEntry> entries = MapVersionCache.getInstance().getEntries();
            if (entries == null) {
                return false;
            }

            String name = null;
            try {
                Iterator<String> iterator = entries.keySet().iterator();
                while (iterator.hasNext()) {
                    MapVersionCache.CacheEntry cacheEntry = entries.get(iterator.next());
                    if (longitude > cacheEntry.minLng && longitude < cacheEntry.maxLng
                            && latitude > cacheEntry.minLat && latitude < cacheEntry.maxLat) {
                        String url = cacheEntry.url;
                        name = cacheEntry.name;
                        String path = cacheEntry.path;
                        break;
                    }
                }
            } catch (ConcurrentModificationException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (name != null) {
                return true;
            }
        }

        return false;
    }

    /**
     * Entry point for GPS readings; only the list's size is read. With indoor mode enabled it
     * pushes encrypted GPS to the native layer. When the list is nonempty and GPS is available, it
     * ignores readings faster than 3 m/s while idle and tests the indoor area. It then updates the
     * tracker and starts the session when shouldUseWifi agrees, which is the only path that
     * returns true.
     */
    public boolean processLocation(Location location, ArrayList<ArrayList<Float>> list) {
        int size = list.size();
        if (isIndoorEnabled()) {
            double[] encrypted = Jni.coorEncrypt(location.getLongitude(), location.getLatitude(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            IndoorJniBridge.pushGps(encrypted[0], encrypted[1], location.getAccuracy(), location.getSpeed(),
                    location.getBearing(), location.getAltitude(), size, System.currentTimeMillis());
        }

        if (size != 0 && SensorManager2.getInstance().isGpsAvailable()) {
            if (!running && location.getSpeed() > 3.0F) {
                return false;
            }

            double[] encrypted = Jni.coorEncrypt(location.getLongitude(), location.getLatitude(),
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            double longitude = encrypted[0];
            double latitude = encrypted[1];
            double accuracy = location.getAccuracy();
            location.getBearing();
            double altitude = location.getAltitude();
            location.getSpeed();
            // polygonMode 1 counts every point as inside the area.
            boolean inArea = isInIndoorArea(longitude, latitude) || polygonMode == 1;

            if (!running && !inArea) {
                return false;
            }

            try {
                stateTracker.updateWithLocation(location, inArea);
                if (stateTracker.shouldUseWifi()) {
                    start();
                    return true;
                }

                if (!getCurrentState()) {
                    return false;
                }

                // While running, a rejected GPS state restarts the particle filter rather than
                // stopping the session.
                if (stateTracker.shouldReject(longitude, latitude, accuracy)) {
                    ParticleFilterLocator.reset();
                }

                altitudeCorrector.correctError(accuracy, longitude, latitude, altitude);
            } catch (Exception e) {
            }
        }

        return false;
    }

    /**
     * Reads polygonMode from a decoded key. Bundle.getInt returns 0 for a missing key, which turns
     * polygon mode off.
     */
    public boolean applyBundleConfig(Bundle bundle) {
        if (bundle == null) {
            return false;
        }

        polygonMode = bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        return true;
    }

    /**
     * Only clears the history while running; reset clears it anyway on stop.
     */
    public synchronized void clearFloorHistory() {
        if (running) {
            floorHistory.clear();
        }
    }

    /**
     * Starts a session once; calls made while it is running do nothing. The PDR listener and the
     * watchdog start before running is set, so sensor callbacks arriving in between return early.
     * The BLE scanner is created lazily and kept across sessions.
     */
    public synchronized void start() {
        if (running) {
            return;
        }

        ParticleFilterLocator.initialize();
        lastFloorTime = System.currentTimeMillis();
        startTime = System.currentTimeMillis();
        SensorSampler.getInstance().addListener(sensorListener);
        (watchdogThread = new WatchdogThread()).start();
        hasIndoorResult = false;
        running = true;
        if (indoorStore == null) {
            indoorStore = new BluetoothScanner(AppContext.getServiceContext());
        }

        requestCount = 0;
        trackCount = 0;
        OrientationSensor.getInstance().setRequested(true);
    }

    /**
     * Ends a session. running is cleared first so callbacks return early, then the listener,
     * smoother, cache, BLE scanner and watchdog are released, the state is reset and clients are
     * pinged. The watchdog, the request callback, the sensor callback and the handler can all
     * reach this.
     */
    public synchronized void stop() {
        if (!running) {
            return;
        }

        running = false;
        SensorSampler.getInstance().removeListener(sensorListener);

        if (smoother != null && smoother.isRunning()) {
            smoother.stop();
        }

        if (indoorCache != null) {
            indoorCache.release();
        }

        if (indoorStore != null) {
            indoorStore.stop();
        }

        if (watchdogThread != null) {
            watchdogThread.active = false;
            watchdogThread.interrupt();
            watchdogThread = null;
        }

        reset();
        hasIndoorResult = false;
        ClientManager.getInstance().pingClients();
    }

    public boolean getCurrentState() {
        return running;
    }

    /**
     * Readiness also depends on the tracker's timing, and isIndoorCandidate stamps lastIndoorTime
     * as a side effect.
     */
    public boolean isIndoorReady() {
        return running && stateTracker.isIndoorCandidate();
    }

    public String getCurrentFloor() {
        return currentFloor;
    }

    public String getBuildingId() {
        return buildingId;
    }

    public boolean isIndoorEnabled() {
        return indoorEnabled;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Only pressure events are used. The values are cloned because the framework may reuse the
        // event object, and the native push runs on the handler thread via post. Posted runnables
        // bypass handleMessage, so its serving check does not apply to them.
        if (event.sensor.getType() == 6) { // 6: 气压传感器
            final float[] values = (float[]) event.values.clone();
            if (isIndoorEnabled()) {
                try {
                    kh.post(new Runnable() {
                        @Override
                        public void run() {
                            IndoorJniBridge.pushBarometer(values[0], System.currentTimeMillis());
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Keeps one probability per floor across responses and predicts the most likely floor.
     * updateFloor multiplies the prior by a floor-distance transition weight and by the
     * probabilities parsed from the response, then normalises. state 1 tells voteFloor the
     * prediction can be used.
     */
    public class FloorPredictor {
        public String predictedFloor = null;
        public ArrayList<Double> probabilities = null;
        public ArrayList<String> floors = null;
        /**
         * Per-floor probabilities from the latest response. floorCount, parsed alongside them, is
         * the total used to share the leftover probability.
         */
        public Map<String, Double> wifiProbs = null;
        public int floorCount = 0;
        public int state = 0;
        public String lastBuildingId = null;
        public Map<String, Integer> floorNumbers = null;

        public FloorPredictor() {
            probabilities = new ArrayList<>();
            floors = new ArrayList<>();
            floorNumbers = new HashMap<>();
        }

        /**
         * The history restarts when the building changes, and a parse failure sets state 0 and
         * returns 1. The first response seeds floors and probabilities directly. Later responses
         * give each candidate j the sum over old floors i of prior i times transition(i to j)
         * times observed j, which is then normalised. After a successful parse, state ends at 1
         * even if the update itself threw.
         */
        private int updateFloor(BDLocation location) {
            if (!location.getBuildingID().equals(lastBuildingId)) {
                lastBuildingId = location.getBuildingID();
                clearHistory();
            }

            if (parseWifiProbs(location.getRetFields(StringDecoder.decode(new byte[]{}, new byte[]{}))) != 0) {
                state = 0;
                return 1;
            }

            try {
                int size = floors.size();
                double maxProb = 0.0;
                if (size == 0) {
                    for (Map.Entry<String, Double> entry : wifiProbs.entrySet()) {
                        floors.add(entry.getKey());
                        probabilities.add(entry.getValue());
                    }
                } else {
                    ArrayList<String> candidates = new ArrayList<>();
                    ArrayList<Double> observed = new ArrayList<>();
                    for (String floor : floors) {
                        candidates.add(floor);
                        observed.add(Double.valueOf(0.0));
                    }

                    Map<String, Double> probMap = new HashMap<>();
                    for (Map.Entry<String, Double> entry : wifiProbs.entrySet()) {
                        String key = entry.getKey();
                        Double value = entry.getValue();
                        probMap.put(key, value);
                        if (!floors.contains(key)) {
                            candidates.add(key);
                            observed.add(value);
                        }
                    }

                    Iterator<Double> iterator = wifiProbs.values().iterator();
                    double probSum = 0.0;
                    while (iterator.hasNext()) {
                        probSum += iterator.next().doubleValue();
                    }

                    // 未给出概率的楼层平分剩余概率
                    for (int i = 0; i < candidates.size(); i++) {
                        // Example: with floorCount 5 and probabilities {A: 0.6, B: 0.2}, the sum
                        // is 0.8. Every candidate floor missing from the response then gets 0.2 /
                        // 3, about 0.067.
                        observed.set(i,
                                probMap.containsKey(candidates.get(i)) ? probMap.get(candidates.get(i))
                                : Double.valueOf((1.0 - probSum) / (floorCount - probMap.size())));
                    }

                    ArrayList<Double> combined = new ArrayList<>();
                    for (int i = 0; i < candidates.size(); i++) {
                        combined.add(Double.valueOf(0.0));
                    }

                    // Example: one old floor A with prior 1, and candidates A and an adjacent
                    // floor B observed at 0.6 and 0.2. A gets 180 times 0.6 = 108 and B gets 10
                    // times 0.2 = 2, which normalise to about 0.98 and 0.02.
                    for (int i = 0; i < floors.size(); i++) {
                        Double prior = probabilities.get(i);
                        ArrayList<Double> transitionProb = computeTransition(candidates, floors.get(i));
                        for (int j = 0; j < candidates.size(); j++) {
                            combined.set(j,
                                    combined.get(j).doubleValue()
                                    + prior * transitionProb.get(j).doubleValue() * observed.get(j));
                        }
                    }

                    floors = candidates;
                    probabilities = normalize(combined);
                }

                String bestFloor = null;
                for (int i = 0; i < floors.size(); i++) {
                    if (probabilities.get(i).doubleValue() > maxProb) {
                        maxProb = probabilities.get(i).doubleValue();
                        bestFloor = floors.get(i);
                    }
                }

                predictedFloor = bestFloor;
            } catch (Exception e) {
                state = 0;
            }

            state = 1;
            return 0;
        }

        /**
         * Maps a floor id to a number and caches the result per id. Ids starting with either
         * prefix of one decoded pair give the number after the first character minus 1. Ids
         * starting with either prefix of the other pair give that number negated. Anything else,
         * or a parse failure, gives the sentinel 1000. For example, "3" after a first-pair prefix
         * gives 2, and "2" after a second-pair prefix gives -2.
         */
        private int parseFloorNumber(String floorId) {
            int floorNum;
            if (floorNumbers.containsKey(floorId)) {
                floorNum = floorNumbers.get(floorId).intValue();
            } else {
                floorNum = 1000;
                try {
                    if (floorId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            || floorId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        floorNum = Integer.parseInt(floorId.substring(1)) - 1;
                    } else if (floorId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            || floorId.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        floorNum = -Integer.parseInt(floorId.substring(1));
                    }
                } catch (Exception e) {
                }

                floorNumbers.put(floorId, floorNum);
            }

            return floorNum;
        }

        /**
         * Divides each value by the total; a total of zero makes the results NaN or infinite.
         */
        private ArrayList<Double> normalize(ArrayList<Double> vector) {
            ArrayList<Double> result = new ArrayList<>();
            Double sum = 0.0;
            for (Double value : vector) {
                sum = sum + value;
            }

            for (Double value : vector) {
                result.add(Double.valueOf(value.doubleValue() / sum.doubleValue()));
            }

            return result;
        }

        private ArrayList<Double> computeTransition(ArrayList<String> floorList, String fromFloor) {
            ArrayList<Double> transition = new ArrayList<>();
            // Weight by floor distance: 180 for the same floor, 10 for one floor apart and 1 for
            // two or more.
            double[] floorDiff = {180.0, 10.0, 1.0};
            int fromFloorNum = parseFloorNumber(fromFloor);
            Iterator<String> iterator = floorList.iterator();

            // When the source floor number is the 1000 sentinel, only exact id matches get 180 and
            // every other floor gets 1. A target at 1000 counts as two floors apart.
            if (fromFloorNum == 1000) {
                while (iterator.hasNext()) {
                    transition.add(Double.valueOf(iterator.next().equals(fromFloor) ? floorDiff[0] : floorDiff[2]));
                }

                return transition;
            }

            while (iterator.hasNext()) {
                int toFloorNum = parseFloorNumber(iterator.next());
                int diff;
                if (toFloorNum == 1000) {
                    diff = 2;
                } else if (fromFloorNum > toFloorNum) {
                    diff = fromFloorNum - toFloorNum;
                } else {
                    diff = toFloorNum - fromFloorNum;
                }

                if (diff > 2) {
                    diff = 2;
                }

                transition.add(Double.valueOf(floorDiff[diff]));
            }

            return transition;
        }

        private void clearHistory() {
            probabilities.clear();
            floors.clear();
            floorNumbers.clear();
        }

        /**
         * Splits retFields on a decoded pattern. The first piece is floorCount, and each later
         * piece splits into a floor id and a probability. Fewer than two pieces, null input or a
         * malformed number returns 1, meaning failure.
         */
        private int parseWifiProbs(String retFields) {
            try {
                String[] strings = retFields.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                if (strings.length <= 1) {
                    return 1;
                }

                floorCount = Integer.parseInt(strings[0]);
                wifiProbs = new HashMap<>();

                for (int i = 1; i < strings.length; ++i) {
                    String[] fields = strings[i].split(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    wifiProbs.put(fields[0], Double.parseDouble(fields[1]));
                }

                return 0;
            } catch (Exception e) {
                return 1;
            }
        }

        private String getPredictedFloor() {
            return predictedFloor;
        }
    }

    /**
     * Holds the timestamps and counters that decide when the session starts, stops or resets its
     * filter. GPS readings arrive through updateWithLocation, PDR steps through updateState, fixes
     * through checkFix and scans through recordScan. Times are System.currentTimeMillis values,
     * and 0 means the event has not happened yet.
     */
    public class LocationStateTracker {
        public double accuracy = -1.0;
        public long lastWifiTime = 0L;
        public long wifiChangeTime = 0L;
        public long lastNetworkTime = 0L;
        public long lastIndoorTime = 0L;
        public long lastAreaTime = 0L;
        public long lastMovingTime = 0L;
        public long lastFixTime = 0L;
        public long lastPdrTime = 0L;
        public long lastGpsTime = 0L;
        public double lastGpsLongitude = 0.0;
        public double lastGpsLatitude = 0.0;
        public double fixLongitude = 0.0;
        public double fixLatitude = 0.0;
        public int stillCount = 0;
        public int closeCount = 0;
        public WifiScanSnapshot lastScan = null;
        public long lastScanChangeTime = 0L;
        public int goodGpsCount = 0;
        public int outdoorFlag = 0;

        /**
         * fixLongitude and fixLatitude keep their values across a reset.
         */
        private void reset() {
            accuracy = -1.0;
            lastWifiTime = 0L;
            wifiChangeTime = 0L;
            lastIndoorTime = 0L;
            lastAreaTime = 0L;
            lastMovingTime = 0L;
            lastFixTime = 0L;
            lastPdrTime = 0L;
            lastGpsTime = 0L;
            lastGpsLongitude = 0.0;
            lastGpsLatitude = 0.0;
            stillCount = 0;
            closeCount = 0;
            lastScan = null;
            lastScanChangeTime = 0L;
            goodGpsCount = 0;
            outdoorFlag = 0;
            lastNetworkTime = 0L;
        }

        /**
         * Only the time is stored. Clearing outdoorFlag lets isIndoorCandidate pass again after
         * shouldUseWifi has set it.
         */
        private void updateState(double longitude, double latitude, double radius, long now) {
            lastPdrTime = now;
            outdoorFlag = 0;
        }

        /**
         * Consecutive GPS readings less than 20 m apart raise stillCount, and less than 5 m apart
         * raise closeCount; larger moves reset them. The first reading after a reset only sets the
         * reference point. Speeds above 3 m/s stamp lastMovingTime. Readings more accurate than 50
         * m outside the area raise goodGpsCount, and more than 10 in a row with no Wi-Fi fix for
         * 30 s stop the session.
         */
        private void updateWithLocation(Location location, boolean inArea) {
            lastGpsTime = System.currentTimeMillis();
            double longitude = location.getLongitude();
            double latitude = location.getLatitude();
            double previousLongitude = this.lastGpsLongitude;
            if (previousLongitude != 0.0) {
                float[] results = new float[2];
                Location.distanceBetween(lastGpsLatitude, previousLongitude, latitude, longitude, results);
                if (results[0] < 20.0F) {
                    stillCount++;
                } else {
                    stillCount = 0;
                }

                if (results[0] < 5.0F) {
                    closeCount++;
                } else {
                    closeCount = 0;
                }
            }

            this.lastGpsLongitude = longitude;
            lastGpsLatitude = latitude;
            if (location.hasSpeed() && location.getSpeed() > 3.0F) {
                lastMovingTime = System.currentTimeMillis();
            }

            if (location.getAccuracy() < 50.0F && !inArea) {
                goodGpsCount++;
            } else {
                goodGpsCount = 0;
            }

            if (goodGpsCount > 10 && System.currentTimeMillis() - lastWifiTime > 30000L) {
                IndoorLocationManager.this.stop();
            }
        }

        /**
         * Returns true, telling processLocation to reset the filter, in three cases: the tracker
         * is not settled; the last indoor time is over 10 s old; or GPS has stayed within 5 m five
         * times with accuracy under 15 m, no Wi-Fi fix for 20 s, and a position more than 30 m
         * from the last fix.
         */
        private boolean shouldReject(double longitude, double latitude, double accuracy) {
            if (!stateTracker.isSettled()) {
                return true;
            }

            long now = System.currentTimeMillis();
            long indoorTime = lastIndoorTime;
            if (indoorTime != 0L && now - indoorTime > 10000L) {
                return true;
            }

            if (closeCount >= 5 && accuracy < 15.0 && now - lastWifiTime > 20000L) {
                float[] distanceResults = new float[2];
                Location.distanceBetween(fixLatitude, fixLongitude, latitude, longitude, distanceResults);
                if (distanceResults[0] > 30.0F) {
                    return true;
                }
            }

            return false;
        }

        /**
         * Records the fix and returns false, ending the session, in four cases. The Wi-Fi scan has
         * not changed for 30 s while both PDR and GPS were active within 10 s. More than 10 good
         * outdoor GPS readings came with no Wi-Fi fix for 30 s. The device has been outside the
         * area for 10 s with no Wi-Fi fix for 30 s. Or the last indoor time is more than 60 s old.
         * mode is compared with two decoded constants to pick which timestamp is stamped.
         */
        private boolean checkFix(BDLocation loc, double fixAccuracy, String mode) {
            long now = System.currentTimeMillis();
            lastFixTime = now;
            accuracy = fixAccuracy;
            fixLongitude = loc.getLongitude();
            fixLatitude = loc.getLatitude();
            if (mode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                lastWifiTime = now;
            }

            if (mode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                lastNetworkTime = now;
            }

            if (isIndoorCandidate()) {
                lastIndoorTime = now;
            }

            inIndoorArea = IndoorLocationManager.this.isInIndoorArea(loc.getLongitude(), loc.getLatitude());
            if (inIndoorArea || polygonMode == 1) {
                lastAreaTime = now;
            }

            long scanChangeTime = this.lastScanChangeTime;
            if (scanChangeTime != 0L && now - scanChangeTime > 30000L && now - lastPdrTime < 10000L
                    && now - lastGpsTime < 10000L) {
                return false;
            }

            if (goodGpsCount > 10 && now - lastWifiTime > 30000L) {
                return false;
            }

            if (now - lastAreaTime > 10000L && now - lastWifiTime > 30000L) {
                return false;
            }

            long indoorTime = lastIndoorTime;
            return indoorTime == 0L || now - indoorTime <= 60000L;
        }

        /**
         * Allows a start only while idle, after three or more nearby GPS readings, and when the
         * Wi-Fi status contains a decoded token or polygonMode is 1. It sets outdoorFlag, which
         * keeps isIndoorCandidate false until the next PDR update clears it.
         */
        private boolean shouldUseWifi() {
            System.currentTimeMillis();
            if (!running && stillCount >= 3 && (WifiScanner.getInstance().getWifiStatus()
                    .contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    || polygonMode == 1)) {
                outdoorFlag = 1;
                return true;
            }

            return false;
        }

        /**
         * Unsettled in two cases, both only when no Wi-Fi fix came for 30 s: the device moved fast
         * in the last 10 s, or GPS is fresh but PDR has been silent for more than 16 s.
         */
        private boolean isSettled() {
            long now = System.currentTimeMillis();
            if (now - lastMovingTime < 10000L && now - lastWifiTime > 30000L) {
                return false;
            }

            if (now - lastGpsTime < 10000L) {
                long pdrTime = lastPdrTime;
                if (pdrTime != 0L && now - pdrTime > 16000L && now - lastWifiTime > 30000L) {
                    return false;
                }
            }

            return true;
        }

        /**
         * Stores a scan only when its BSSIDs and levels differ from the stored one. Two changes
         * less than 10 s apart also stamp wifiChangeTime, and lastScanChangeTime feeds the
         * staleness test in checkFix.
         */
        private void recordScan() {
            long now = System.currentTimeMillis();
            WifiScanSnapshot wifiSnapshot = WifiScanner.getInstance().fetchScan();
            if (wifiSnapshot.results == null) {
                return;
            }

            WifiScanSnapshot previous = lastScan;
            if (previous == null || !wifiSnapshot.matchesBssidAndLevel(previous)) {
                if (now - lastScanChangeTime < 10000L) {
                    wifiChangeTime = now;
                }

                lastScanChangeTime = now;
                lastScan = wifiSnapshot;
            }
        }

        /**
         * Requires outdoorFlag to be clear, a settled tracker, a fix accuracy of 25 m or less and
         * a fix within the last 30 s. On success it stamps lastIndoorTime, which holds off the
         * stop tests in the watchdog and checkFix.
         */
        private boolean isIndoorCandidate() {
            if (outdoorFlag == 1) {
                return false;
            }

            if (!isSettled()) {
                return false;
            }

            if (accuracy > 25.0) {
                return false;
            }

            if (System.currentTimeMillis() - lastFixTime > 30000L) {
                return false;
            }

            lastIndoorTime = System.currentTimeMillis();
            return true;
        }
    }

    public class ErrorCorrector {
        public float factor1 = -0.18181887F;
        public float factor2 = -0.90904963F;
        public float factor3 = -0.55321634F;
        public float factor4 = -0.05259979F;
        public float factor5 = 24.0F;
        public float factor6 = 8.61F;
        public float factor7 = 4.25F;
        public float factor8 = 60.39F;
        public float factor9 = 15.6F;
        public float factor10 = 68.07F;
        public float factor11 = 11.61F;
        public ArrayList<ArrayList<Float>> samples = null;
        public double[] cachedPoint = null;

        /**
         * Looks up the model at the position and takes the gap between originalY and element 0. It
         * returns originalX plus that gap when the gap exceeds twice element 1, otherwise
         * originalX unchanged. Example: element 0 of 40, element 1 of 5 and originalY of 55 give a
         * gap of 15, which exceeds 10, so 15 is added.
         */
        public double correctError(double originalX, double currentX, double currentY, double originalY) {
            double[] locationInfo = convertCoord(currentX, currentY);
            double distX = Math.abs(originalY - locationInfo[0]);
            return distX > locationInfo[1] * 2.0 ? originalX + distX : originalX;
        }

        public double[] convertCoord(double longitude, double latitude) {
            AltitudeModel instance = AltitudeModel.getInstance();
            return instance.lookup(longitude, latitude);
        }
    }

    /**
     * Collects smoothed indoor fixes between requests. sendRequest encodes them through toString
     * and then empties the list.
     */
    public class TrackBuffer {
        public int maxPoints = 10;
        public List<TrackPoint> points = Collections.synchronizedList(new ArrayList<>());

        public void addPoint(BDLocation location) {
            // The third value stored is the tracker's current fix accuracy, kept in the field
            // named altitude.
            TrackPoint point = new TrackPoint(location.getLongitude(), location.getLatitude(), stateTracker.accuracy);
            points.add(point);
        }

        /**
         * The first point is written with absolute values, and later points as offsets from it
         * scaled by 1e6; a longitude 0.000012 above the first point gives 12. Only the last
         * maxPoints - 1 points after the first are written: with 15 points and maxPoints 10, point
         * 0 is followed by points 6 to 14.
         */
        @Override
        public String toString() {
            if (points.size() == 0) {
                return "";
            }

            try {
                StringBuffer sb = new StringBuffer();
                double longitude = points.get(0).longitude;
                double latitude = points.get(0).latitude;
                double altitude = points.get(0).altitude;
                sb.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(longitude),
                        Double.valueOf(latitude), Double.valueOf(altitude)));

                for (int i = (points.size() > maxPoints ? points.size() - maxPoints : 0) + 1; i < points.size(); i++) {
                    double xx = (points.get(i).longitude - longitude) * 1E06;
                    double yy = (points.get(i).latitude - latitude) * 1E06;
                    double altitude2 = points.get(i).altitude;
                    sb.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Double.valueOf(xx),
                            Double.valueOf(yy), Double.valueOf(altitude2)));
                }

                return sb.toString();
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }

        public class TrackPoint {
            public double longitude;
            public double latitude;
            public double altitude;

            public TrackPoint(double longitude, double latitude, double altitude) {
                this.longitude = longitude;
                this.latitude = latitude;
                this.altitude = altitude;
            }
        }
    }

    /**
     * One PDR step for the request track. The constructor takes timeTag, longitude, accuracy and
     * latitude, in that order.
     */
    public class PathSegment {
        public int timeGap = 1;
        public int timeTag;
        public double longitude;
        public double accuracy;
        public double latitude;

        public PathSegment(int timeTag, double longitude, double accuracy, double latitude) {
            this.timeTag = timeTag;
            this.longitude = longitude;
            this.accuracy = accuracy;
            this.latitude = latitude;
        }

        /**
         * When accuracy equals latitude, the shorter format omits latitude; otherwise all four
         * values are written, with the gap first.
         */
        @Override
        public String toString() {
            if (accuracy == latitude) {
                return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(timeGap),
                        Double.valueOf(accuracy), Double.valueOf(longitude));
            }

            return String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), Integer.valueOf(timeGap),
                    Double.valueOf(accuracy), Double.valueOf(longitude), Double.valueOf(latitude));
        }
    }

    public class EmptyTag {
    }

    /**
     * Builds and sends one request at a time. requesting is set once a body is ready and cleared
     * in onRequestComplete, and calls made meanwhile only set pendingRequest. retryPending replays
     * that request after the handler has processed a response.
     */
    public class LocationRequester extends AsyncTask2 {
        public boolean requesting = false;
        public boolean pendingRequest = false;
        public String requestData = null;
        public String lastWifiString = null;
        public long lastRequestTime = 0L;
        public EmptyTag tag = null;
        public long requestStartTime = 0L;
        public long responseTime = 0L;

        public LocationRequester() {
            requestParams = new HashMap<>();
        }

        /**
         * Also skips a send when polygonMode is 1 outside the area with a request in the last 30 s
         * and no Wi-Fi fix for 30 s. The body joins OS, BLE, cell, GPS, Wi-Fi, sensor, track,
         * counter, fused-point, trackBuffer, BLE-match, product, device, cache and state data.
         */
        public void sendRequest() {
            if (requesting) {
                pendingRequest = true;
                return;
            }

            if (polygonMode == 1 && !inIndoorArea && System.currentTimeMillis() - lastRequestTime < 30000L
                    && System.currentTimeMillis() - stateTracker.lastWifiTime > 30000L) {
                return;
            }

            long interval = System.currentTimeMillis() - requestStartTime;
            // Throttles to one request start per second. When requestStartTime is still 0 the
            // interval is huge and passes; a start 400 ms ago returns early.
            if (interval < 1000L && interval > 0L) {
                return;
            }

            StringBuffer sb = new StringBuffer(1024);
            String cellInfo = WifiCollector.getInstance().getCurrentCell().toRequestString();
            String gpsData = SensorManager2.getInstance().getGpsData();
            sb.append(SensorManager2.getInstance().getOsInfo());
            pdrWeight = 0.5;
            int bleFlag;
            if (indoorStore != null && indoorStore.getScanData() != null && indoorStore.isScanValid()) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(indoorStore.getScanData());
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(indoorStore.getScanVersion());
                bleFlag = 1;
            } else {
                bleFlag = 0;
            }

            WifiScanSnapshot wifiSnapshot = WifiScanner.getInstance().fetchScan();
            String wifiString = buildWifiString(wifiSnapshot);
            if (wifiString == null) {
                wifiString = wifiSnapshot.buildSignatureDetailed(maxScanCount, true, false);
            }

            // Without BLE data, a request needs a Wi-Fi string of at least 10 characters that
            // differs from the last one sent. With BLE data these checks are skipped.
            if (bleFlag == 0) {
                if (wifiString == null || wifiString.length() < 10) {
                    return;
                }

                String previous = this.lastWifiString;
                if (previous != null && previous.equals(wifiString)) {
                    return;
                }
            }

            this.lastWifiString = wifiString;
            requesting = true;
            sb.append(cellInfo);
            if (gpsData != null) {
                sb.append(gpsData);
            }

            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (wifiString != null && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(wifiString) && !"".equals(wifiString)) {
                sb.append(wifiString);
            }

            String sensorData = SensorSampler.getInstance().getSensorInfo();
            // Sensor info goes only into the first three requests of a session, while requestCount
            // is 0, 1 or 2 before the increment.
            if (requestCount <= 2 && sensorData != null) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + sensorData);
            }

            int trackSize = trackList.size();
            sb.append(buildTrackInfo(trackSize));
            // Records how many points were sent, so clearTrack can trim them when the next
            // type-161 response arrives.
            trackSentCount = trackSize;
            requestCount++;
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + requestCount);
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + trackCount);
            if (fusedLongitude != 0.0 && fusedLatitude != 0.0) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{})
                        + String.format(Locale.CHINA,
                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                        Double.valueOf(fusedLongitude), Double.valueOf(fusedLatitude)));
            }

            // trackCount and trackBuffer restart so the next request carries only new data.
            trackCount = 0;
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}) + trackBuffer.toString());
            trackBuffer.points.clear();
            sentCounter++;
            if (bleInfo != null) {
                sb.append(bleInfo);
                bleInfo = null;
            }

            String prodInfo = ClientManager.getInstance().getProdInfo();
            if (prodInfo != null) {
                sb.append(prodInfo);
            }

            sb.append(DeviceInfo.getInstance().buildInfo(true));
            sb.append(LocationCache.getInstance().getSnapshotSync());
            sb.append(LocationState.getStateInfo(AppContext.getServiceContext()));
            int stateCode = LocationState.getStateCode(AppContext.getServiceContext());
            if (stateCode >= 0) {
                sb.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                sb.append(stateCode);
            }

            requestData = sb.toString();
            // Runs on the primary executor when one exists, otherwise through AsyncTask2's default
            // execute.
            ExecutorService exec = ExecutorManager.getInstance().getPrimaryExecutor();
            if (exec != null) {
                executeOn(exec, ConstantKeys.keyGamma);
            } else {
                execute(ConstantKeys.keyGamma);
            }

            lastRequestTime = System.currentTimeMillis();
        }

        /**
         * Handles a response. It decrypts the payload when the body contains a decoded marker and
         * the cipher is available, parses it, and posts message 21 for onLocationUpdate. It also
         * triggers a cache download, starts a BLE match whose result rides on the next request,
         * and grades the latency. Failed requests count toward failCount, and more than 40 stop
         * the session.
         */
        @Override
        public void onRequestComplete(boolean success) {
            String result;
            if (success && (result = responseBody) != null) {
                try {
                    if (result.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            && AesCipher.getInstance().isAvailable()) {
                        try {
                            JSONObject json = new JSONObject(result);
                            if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                                String pay = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                result = AesCipher.getInstance().decrypt(pay);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // A response that arrives after stop only clears requesting and is not parsed.
                    if (!running) {
                        requesting = false;
                        return;
                    }

                    BDLocation wloc = new BDLocation(result);
                    if (wloc.getLocType() == 161 && wloc.getBuildingID() != null) {
                        lastFullLocation = new BDLocation(wloc);
                    }

                    String supportBuildingName = wloc.getIndoorLocationSurpportBuidlingName();
                    if (supportBuildingName != null && !indoorCache.matchesDevice(supportBuildingName)) {
                        indoorCache.startRequest(supportBuildingName, null);
                    }

                    if (indoorStore != null) {
                        indoorStore.requestMatch(new BluetoothScanner.ScanResultCallback() {
                            @Override
                            public void onResult(boolean success, String matchResult, String rssiResult, String macIndex) {
                                if (success) {
                                    bleInfo = StringDecoder.decode(new byte[]{}, new byte[]{}) + matchResult
                                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + rssiResult
                                            + StringDecoder.decode(new byte[]{}, new byte[]{}) + macIndex;
                                }
                            }
                        });
                    }

                    OrientationSensor.getInstance().setRequested(true);
                    if (wloc.getBuildingName() != null) {
                        requestBuildingName = wloc.getBuildingName();
                    }

                    if (wloc.getFloor() != null) {
                        lastFloorTime = System.currentTimeMillis();
                        // Example: a response 4500 ms after requestStartTime sets the grade to 1,
                        // 2500 ms sets 2, and 12000 ms sets 0.
                        int timeConsume = (int) ((this.responseTime = System.currentTimeMillis()) - requestStartTime);
                        if (timeConsume > 10000) {
                            indoorNetworkState = 0;
                        } else if (timeConsume < 3000) {
                            indoorNetworkState = 2;
                        } else {
                            indoorNetworkState = 1;
                        }

                        // A floor containing a decoded marker sets floorMarked and keeps only the
                        // part before the first match.
                        if (wloc.getFloor().contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            floorMarked = true;
                            wloc.setFloor(wloc.getFloor()
                                    .split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0]);
                        } else {
                            floorMarked = false;
                        }

                        // floorHistory receives this floor before message 21 is handled, so
                        // voteFloor already counts the current response.
                        floorHistory.add(wloc.getFloor());
                    }

                    Message msg = IndoorLocationManager.this.kh.obtainMessage(21);
                    msg.obj = wloc;
                    msg.sendToTarget();
                } catch (Exception e) {
                }
            } else {
                failCount++;
                indoorNetworkState = 0;
                requesting = false;
                // The 41st failure without an intervening success stops the session; a success
                // handled by onLocationUpdate resets the count.
                if (failCount <= 40) {
                    return;
                }

                IndoorLocationManager.this.stop();
            }

            Map<String, Object> params = this.requestParams;
            if (params != null) {
                params.clear();
            }

            requesting = false;
        }

        /**
         * Adds a decoded prefix when buildingId has no matching supported-building polygon, and a
         * decoded suffix when the cipher is available. The body is encoded by Jni.encodeTp4,
         * stored under a decoded key, and requestData is cleared. requestStartTime, stamped here,
         * drives both the one-second throttle and the latency grade.
         */
        @Override
        public void buildRequestParams() {
            if (buildingId == null || supportBuilding == null || !buildingId.equals(supportBuilding.getName())) {
                requestData = StringDecoder.decode(new byte[]{}, new byte[]{}) + requestData;
            }

            requestType = 1;
            if (AesCipher.getInstance().isAvailable()) {
                requestData = requestData + StringDecoder.decode(new byte[]{}, new byte[]{});
            }

            String encoded = Jni.encodeTp4(requestData);
            requestData = null;
            requestParams.put(StringDecoder.decode(new byte[]{}, new byte[]{}), encoded);
            requestStartTime = System.currentTimeMillis();
        }

        /**
         * Synchronized so that a queued request is replayed only once, and only when none is in
         * flight.
         */
        public synchronized void retryPending() {
            if (requesting) {
                return;
            }

            if (pendingRequest) {
                pendingRequest = false;
                sendRequest();
            }
        }
    }

    /**
     * Session watchdog that loops about once a second until stop clears active or interrupts it.
     * It starts a scan whenever more than scanInterval has passed. It stops the session after 10
     * consecutive passes without Wi-Fi, about 10 s, or once the session is over 30 s old with no
     * indoor confirmation for 30 s.
     */
    public class WatchdogThread extends Thread {
        public volatile boolean active = true;
        public long lastScanTime = 0L;
        public long lastCheckTime = 0L;
        public long wifiOffCount = 0L;

        @Override
        public void run() {
            while (active) {
                long interval;
                if (polygonMode == 1 && !inIndoorArea) {
                    interval = 5000L;
                } else {
                    interval = 3000L;
                }

                scanInterval = interval;
                boolean scanDue = System.currentTimeMillis() - lastScanTime > scanInterval;

                if (scanDue) {
                    WifiScanner.getInstance().startScan();
                    lastScanTime = System.currentTimeMillis();
                    needScan = false;
                }

                if (WifiScanner.getInstance().isWifiAvailable()) {
                    wifiOffCount = 0L;
                } else if ((wifiOffCount += 1L) >= 10L) {
                    active = false;
                    IndoorLocationManager.this.stop();
                    return;
                }

                if (running && stateTracker != null && System.currentTimeMillis() - startTime > 30000L
                        && System.currentTimeMillis() - stateTracker.lastIndoorTime > 30000L) {
                    IndoorLocationManager.getInstance().stop();
                }

                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException e) {
                    active = false;
                    break;
                }
            }
        }
    }

    /**
     * Dispatches messages on the handler's thread and drops them all while the service is not
     * serving. Message 21 carries a server response, 41 asks for a new request, and 801 carries a
     * copy of a delivered fix.
     */
    public class IndoorHandler extends Handler {

        @Override
        public void handleMessage(Message msg) {
            if (!AppContext.isServing) {
                return;
            }

            switch (msg.what) {
                case 21:
                    IndoorLocationManager.this.onLocationUpdate(msg);
                    break;
                case 41:
                    IndoorLocationManager.this.restartSession();
                    break;
                case 801:
                    BDLocation loc = (BDLocation) msg.obj;
                    IndoorLocationManager.this.onLocationUpdate(loc);
                    break;
                default:
                    super.dispatchMessage(msg);
            }
        }
    }

    /**
     * Holds the singleton created during Holder's static initialisation.
     */
    public static class Holder {
        public static IndoorLocationManager instance = new IndoorLocationManager();

        public static IndoorLocationManager getInstance() {
            return instance;
        }
    }
}
