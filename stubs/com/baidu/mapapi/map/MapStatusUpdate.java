// Stand-in for the Baidu map SDK's camera change (outside SDK).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    public final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
