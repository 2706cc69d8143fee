// Stand-in for the Baidu map SDK's coordinate type (outside SDK; the map engine is not in the project).
package com.baidu.mapapi;

public enum CoordType {
    BD09LL,
    GCJ02
}
