/*
 * Carries one point of interest as plain mutable fields filled through setters; only latitude and
 * longitude can be read back, while name, address, city, province, ids, type and phone have
 * setters only.
 */
package com.baidu.geofence;

/**
 * A point of interest found by a POI search.
 */
public class PoiItem {
    /**
     * The coordinates default to 0.0 until set, so an unset item reads as the point at latitude 0,
     * longitude 0.
     */
    private double latitude;
    private double longitude;
    private String city;
    private String province;
    private String poiName;
    private String adName;
    private String address;
    private String poiId;
    private String poiType;
    private String tel;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public void setPoiType(String poiType) {
        this.poiType = poiType;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }
}
