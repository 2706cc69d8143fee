// Stand-in for the Baidu map SDK's marker image handle (outside SDK; the renderer is not in the project).
package com.baidu.mapapi.map;

public final class BitmapDescriptor {
    public final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
