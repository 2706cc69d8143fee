/*
 * Holds one distance alert's target point, radius and coordinate type, plus counters a NotifyCache
 * keeps. SetNotifyLocation replaces the target, copies it into mLatitudeC/mLongitudeC, resets
 * Notified to 0 and, once the alert is added to a cache, asks that cache for a new location.
 * onNotify is empty for subclasses to override.
 */
package com.baidu.location;

import com.baidu.location.notify.NotifyCache;

/**
 * A distance alert: told (up to three times) when the device comes within mRadius metres of a point.
 */
public class BDNotifyListener {
    public double mLatitude = Double.MIN_VALUE;
    public double mLongitude = Double.MIN_VALUE;
    public double mLatitudeC = Double.MIN_VALUE;
    public double mLongitudeC = Double.MIN_VALUE;
    public float mRadius = 0.0F;
    public String mCoorType = null;
    public int Notified = 0;
    public boolean isAdded = false;
    public NotifyCache mNotifyCache = null;

    public void SetNotifyLocation(double latitude, double longitude, float radius, String coorType) {
        mLatitude = latitude;
        mLongitude = longitude;
        mLatitudeC = latitude;
        mLongitudeC = longitude;
        mRadius = radius;
        mCoorType = coorType;
        Notified = 0;
        if (isAdded && mNotifyCache != null) {
            mNotifyCache.requestLocation(this);
        }
    }

    public void onNotify(BDLocation location, float distance) {
    }
}
