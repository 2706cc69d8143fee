// Stand-in for the Baidu map SDK's tapped point of interest (outside SDK).
package com.baidu.mapapi.map;

public class MapPoi {
}
