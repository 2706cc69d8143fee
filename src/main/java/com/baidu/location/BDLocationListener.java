package com.baidu.location;

/**
 * A LocationClient listener of location results.
 */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
