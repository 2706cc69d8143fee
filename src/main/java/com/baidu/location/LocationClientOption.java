package com.baidu.location;

/**
 * The options of a LocationClient: coordinate type, request interval, address, one fix or continuous.
 */
public final class LocationClientOption {
    public String coorType = "gcj02";
    public int scanSpan = 0;
    public boolean isNeedAddress = false;
    public boolean openGps = false;
    public boolean isOnceLocation = true;
    public FirstLocType firstLocType = FirstLocType.SPEED_IN_FIRST_LOC;

    public LocationClientOption() {
    }

    public LocationClientOption(LocationClientOption other) {
        coorType = other.coorType;
        scanSpan = other.scanSpan;
        isNeedAddress = other.isNeedAddress;
        openGps = other.openGps;
        isOnceLocation = other.isOnceLocation;
        firstLocType = other.firstLocType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** The interval of continuous requests in ms; under 1000 means one fix per start or request. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
        this.isOnceLocation = scanSpan < 1000;
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
        this.isNeedAddress = isNeedAddress;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public boolean isOnceLocation() {
        return isOnceLocation;
    }

    public enum FirstLocType {
        SPEED_IN_FIRST_LOC,
        ACCURACY_IN_FIRST_LOC
    }
}
