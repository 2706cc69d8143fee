/*
 * An immutable latitude/longitude pair: both values are fixed in the constructor and only read
 * afterwards, with no range checks.
 */
package com.baidu.geofence.model;

/**
 * A point given by latitude and longitude.
 */
public class DPoint {
    private final double latitude;
    private final double longitude;

    public DPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
