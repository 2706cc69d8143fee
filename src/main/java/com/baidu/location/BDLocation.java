/*
 * A mutable value object for one location result. Double.MIN_VALUE marks unknown latitude,
 * longitude and altitude, and -1 marks unknown speed and direction, so callers test hasAltitude()
 * and hasSpeed() before using those values. The address getters all read through the held Address,
 * which starts all-null, so they return null until setAddr supplies one. The copy constructor lets
 * a result be duplicated before its coordinates are changed.
 */
package com.baidu.location;

/**
 * One location result as the location SDK hands it to its listeners: a fix (coordinates, accuracy,
 * address) or, when there is none, only its error code in locType.
 */
public class BDLocation {
    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    /**
     * Double.MIN_VALUE is the smallest positive double, not a negative number, so it works only as
     * an exact sentinel; an unset latitude reads as about 4.9e-324 rather than 0.
     */
    private double latitude = Double.MIN_VALUE;
    private double longitude = Double.MIN_VALUE;
    private float radius;
    private double altitude = Double.MIN_VALUE;
    /**
     * -1 means unknown; hasSpeed() treats any negative value as absent, so 0 is a valid reported
     * speed.
     */
    private float speed = -1.0F;
    private float direction = -1.0F;
    private String buildingId;
    private String buildingName;
    private String floor;
    private int locType;
    private String coorType;
    private String time;
    private Address address = new Address.Builder().build();

    public BDLocation() {
    }

    /**
     * Copies field by field; the Address reference is shared rather than duplicated, which is
     * harmless because Address has only final fields.
     */
    public BDLocation(BDLocation other) {
        latitude = other.latitude;
        longitude = other.longitude;
        radius = other.radius;
        altitude = other.altitude;
        speed = other.speed;
        direction = other.direction;
        buildingId = other.buildingId;
        buildingName = other.buildingName;
        floor = other.floor;
        locType = other.locType;
        coorType = other.coorType;
        time = other.time;
        address = other.address;
    }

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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    /**
     * Exact comparison with the sentinel, so any altitude that was set, including 0, counts as
     * present.
     */
    public boolean hasAltitude() {
        return altitude != Double.MIN_VALUE;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    /**
     * True for 0 and above, so a stationary fix with speed 0 still has a speed.
     */
    public boolean hasSpeed() {
        return speed >= 0.0F;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
    }

    public String getBuildingID() {
        return buildingId;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public String getFloor() {
        return floor;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public Address getAddress() {
        return address;
    }

    /**
     * Passing null here makes every address getter below throw NullPointerException, since they
     * read the field without a check.
     */
    public void setAddr(Address address) {
        this.address = address;
    }

    public String getAddrStr() {
        return address.address;
    }

    public String getCountry() {
        return address.country;
    }

    public String getProvince() {
        return address.province;
    }

    public String getCity() {
        return address.city;
    }

    public String getCityCode() {
        return address.cityCode;
    }

    public String getDistrict() {
        return address.district;
    }

    public String getStreet() {
        return address.street;
    }

    public String getAdCode() {
        return address.adcode;
    }
}
