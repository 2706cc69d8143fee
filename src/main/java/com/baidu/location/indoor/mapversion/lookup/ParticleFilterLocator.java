package com.baidu.location.indoor.mapversion.lookup;

import android.os.Build;

import com.baidu.location.BDLocation;
import com.baidu.location.indoor.BleScanner;
import com.baidu.location.indoor.IndoorJniBridge;
import com.baidu.location.indoor.mapversion.IndoorJni;
import com.baidu.location.indoor.mapversion.cache.MapDataManager;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import tll.rtle.rtle.support.StringDecoder;

/**
 * JNI-backed particle-filter indoor locator.
 *
 * <p>All native calls are serialised through a single JVM-wide {@link Lock}.
 */
public class ParticleFilterLocator {
    public static Lock lock = new ReentrantLock();

    // =========================================================================
    // Capability check
    // =========================================================================

    /**
     * Returns {@code true} when the native particle-filter backend can be used.
     * Requires API level 20+ and the JNI library to have been loaded successfully.
     */
    public static boolean isSupported() {
        return IndoorJni.libraryLoaded && (Build.VERSION.SDK_INT > 19);
    }

    // =========================================================================
    // Map loading
    // =========================================================================

    /**
     * Pushes the specified floor map into the native engine.
     *
     * @param accessKey key identifying the floor map
     * @return {@code true} when the map was handed to the engine (errors from the
     *         native side are only logged); {@code false} if the engine is
     *         unavailable or any required map data is missing
     */
    public static synchronized boolean loadMap(String accessKey) {
        if (!isSupported()) {
            return false;
        }
        MapDataManager.FloorMap indoorFloor = MapDataManager.getInstance().getMap(accessKey);
        double[][] geoOffsetGrid = MapDataManager.getInstance().getGeoMap(accessKey);
        if (indoorFloor == null) {
            return false;
        }

        indoorFloor.selectParams(StringDecoder.decode(new byte[]{}, new byte[]{}));
        short[][] indoorImage = indoorFloor.grid;
        double startLatRad = indoorFloor.getActiveParams().originX;
        double startLongRad = indoorFloor.getActiveParams().originY;

        // The floor's offsets are projected through the fallback map.
        MapDataManager.FloorMap fallback = MapDataManager.getInstance().getFallbackMap();
        if (fallback == null) {
            return false;
        }
        double longPix = fallback.lonToX(-indoorFloor.getActiveParams().offsetX);
        double latPix = fallback.latToY(-indoorFloor.getActiveParams().offsetY);

        lock.lock();
        try {
            IndoorJni.setPfRdnt(
                    accessKey,
                    indoorImage,
                    startLatRad,
                    startLongRad,
                    (int) indoorFloor.activeParams.cols,
                    (int) indoorFloor.activeParams.rows,
                    longPix,
                    latPix,
                    indoorFloor.tag);

            IndoorJni.setPfGeoMap(geoOffsetGrid, accessKey, (int) indoorFloor.activeParams.cols, (int) indoorFloor.activeParams.rows);
        } catch (Throwable anyError) {
            anyError.printStackTrace();
        } finally {
            lock.unlock();
        }
        return true;
    }

    // =========================================================================
    // Sensor inputs
    // =========================================================================

    /**
     * Forwards a BLE observation to the particle filter.
     *
     * @return result array from the native call, or a sentinel array of
     *         {@code -1} values if the engine is not available
     */
    public static double[] locateBle(double lon, double lat, double rad, double acc,
            String floorId, String wifiList, long timestamp, int wifiType) {
        double[] sentinel = new double[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        double[] nativeResult = sentinel;
        if (!isSupported()) {
            return nativeResult;
        }
        String resolvedFloor = (floorId != null && !"".equals(floorId))
                ? floorId
                : StringDecoder.decode(new byte[]{}, new byte[]{});
        lock.lock();
        try {
            nativeResult = IndoorJni.setPfBle(lon, lat, rad, acc, resolvedFloor, wifiList, timestamp, wifiType);
        } catch (Throwable anyError) {
            anyError.printStackTrace();
        } finally {
            lock.unlock();
        }
        return nativeResult;
    }

    /**
     * Updates the particle filter after a pedestrian-dead-reckoning tick.
     *
     * @return JNI result array, a sentinel array of {@code -1} values if no
     *         fallback map exists, or {@code null} if the engine is not available
     */
    public static synchronized double[] locateDr(String mapVersion, double stride, double longRad,
            double latRad, String wifiList) {
        double[] sentinel = new double[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        double[] nativeResult = sentinel;
        if (!isSupported()) {
            return null;
        }
        MapDataManager.FloorMap pxMap = MapDataManager.getInstance().getFallbackMap();
        if (pxMap == null) {
            return nativeResult;
        }
        lock.lock();
        try {
            nativeResult = IndoorJni.setPfDr(longRad, latRad, wifiList, System.currentTimeMillis());
        } catch (Throwable anyError) {
            anyError.printStackTrace();
        } finally {
            lock.unlock();
        }
        // Convert the engine's map-space output back to geographic coordinates.
        if (nativeResult[0] == 0.0) {
            double lon = pxMap.xToLon(nativeResult[1]);
            double lat = pxMap.yToLat(nativeResult[2]);
            nativeResult[1] = lon;
            nativeResult[2] = lat;
        }
        return nativeResult;
    }

    // =========================================================================
    // Combined locator interface
    // =========================================================================

    /**
     * Sends a location update to the particle filter.
     *
     * <ul>
     *   <li>When {@code indoorOnly} is {@code true}: the fix is forwarded through
     *       {@link #locateBle} together with the current floor and BLE data.</li>
     *   <li>When {@code indoorOnly} is {@code false}: the fix is forwarded as a
     *       WiFi observation.</li>
     * </ul>
     *
     * @param indoorOnly    {@code true} for BLE source; {@code false} for WiFi source
     * @param location      most recent location fix
     * @return 12-element result array, or {@code null} if the engine is unavailable
     */
    public static synchronized double[] locate(boolean indoorOnly, BDLocation location) {
        if (!isSupported()) {
            return null;
        }
        MapDataManager.FloorMap pxMap = MapDataManager.getInstance().getFallbackMap();
        double[] emptyResult = new double[]{-1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
        double[] nativeResult = emptyResult;
        if (pxMap != null) {
            double longRad = pxMap.lonToX(location.getLongitude());
            double latRad = pxMap.latToY(location.getLatitude());
            if (!indoorOnly) {
                lock.lock();
                try {
                    nativeResult = IndoorJni.setPfWf(longRad, latRad, 8.0, System.currentTimeMillis());
                } catch (Throwable anyError) {
                    anyError.printStackTrace();
                } finally {
                    lock.unlock();
                }
            } else {
                String floor = IndoorJniBridge.queryFloor(2);
                if (floor != null && !"".equals(floor)) {
                    floor = floor.split(StringDecoder.decode(new byte[]{}, new byte[]{}))[0];
                }
                if (floor == null || "".equals(floor)) {
                    floor = StringDecoder.decode(new byte[]{}, new byte[]{});
                }
                String matched = BleScanner.getInstance().getMatchedValues();
                String matchedValues = matched == null || "".equals(matched)
                        ? StringDecoder.decode(new byte[]{}, new byte[]{})
                        : matched;
                floor.toUpperCase();
                int inout = IndoorJniBridge.queryInout(2);
                nativeResult = locateBle(
                        longRad,
                        latRad,
                        location.getRadius(),
                        location.getAcc(),
                        floor,
                        matchedValues,
                        System.currentTimeMillis(),
                        inout);
            }

            // Convert map-space values to geographic coordinates when the engine
            // has resolved a position.
            if (nativeResult[0] == 0.0) {
                double lon = pxMap.xToLon(nativeResult[1]);
                double lat = pxMap.yToLat(nativeResult[2]);
                nativeResult[1] = lon;
                nativeResult[2] = lat;
            }
        }

        return nativeResult;
    }

    // =========================================================================
    // Lifecycle
    // =========================================================================

    /**
     * Initialises the native particle-filter engine.
     * No-op when the engine is not supported.
     */
    public static void initialize() {
        if (!isSupported()) {
            return;
        }
        lock.lock();
        try {
            IndoorJni.initPf();
        } catch (Throwable anyError) {
            anyError.printStackTrace();
        } finally {
            lock.unlock();
        }
    }

    /**
     * Resets the native particle-filter state.
     * No-op when the engine is not supported.
     */
    public static void reset() {
        if (!isSupported()) {
            return;
        }
        lock.lock();
        try {
            IndoorJni.resetPf();
        } catch (Throwable anyError) {
            anyError.printStackTrace();
        } finally {
            lock.unlock();
        }
    }
}
