package com.baidu.geofence;

import java.util.List;

/**
 * Told when a request to create geofences has finished: the fences made (or null) and the error code.
 */
public interface GeoFenceListener {
    void onGeoFenceCreateFinished(List<GeoFence> fences, int errorCode, String customId);
}
