package com.baidu.location;

/**
 * A LocationClient listener: told of each location result.
 */
public abstract class BDAbstractLocationListener {
    public abstract void onReceiveLocation(BDLocation location);
}
