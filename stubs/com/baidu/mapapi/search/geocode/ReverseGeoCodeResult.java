// Stand-in for the Baidu search SDK's reverse-geocode result (outside server-backed SDK).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
    private LatLng location;
    private String address;
    private int adcode;
    private AddressComponent addressDetail;

    public LatLng getLocation() {
        return location;
    }

    public String getAddress() {
        return address;
    }

    public int getAdcode() {
        return adcode;
    }

    public AddressComponent getAddressDetail() {
        return addressDetail;
    }

    public static class AddressComponent {
        public String city;
    }

    /**
     * Only the city is filled in: the address is the bare city name, where Baidu gives a full
     * address and more components.
     */
    static ReverseGeoCodeResult of(LatLng location, String city, int adcode) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        result.location = location;
        result.address = city;
        result.adcode = adcode;
        result.addressDetail = new AddressComponent();
        result.addressDetail.city = city;
        return result;
    }
}
