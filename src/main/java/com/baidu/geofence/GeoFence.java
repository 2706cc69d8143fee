package com.baidu.geofence;

/**
 * One geofence: its type (22 = around a point of interest) and, for a POI fence, the POI.
 */
public class GeoFence {
    private int type;
    private PoiItem poiItem;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }
}
