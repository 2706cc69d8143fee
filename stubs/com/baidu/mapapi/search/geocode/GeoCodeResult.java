// Stand-in for the Baidu search SDK's forward-geocode result (outside server-backed SDK).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class GeoCodeResult extends SearchResult {
}
