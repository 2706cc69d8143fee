/*
 * Describes the place a weather request targets: an id, a name, coordinates as doubles, two
 * further identifiers and a local-data flag. Fields are public and mirrored by plain accessors
 * that neither check nor derive anything.
 */
package weather.matrix.main.api.common.bean.city;

import java.io.Serializable;

/** The city a weather request is made for and its cache entry. */
public class CityInfo implements Serializable {

    public String cityId;
    public String name;
    /**
     * No range check; an unset coordinate is 0.0, which is itself a valid point and cannot be told
     * apart from a missing value.
     */
    public double lat;
    public double lon;
    public String acid;
    public long ctcode;
    /**
     * Defaults to false; its getter uses the get prefix rather than is.
     */
    public boolean localData;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public String getAcid() {
        return acid;
    }

    public void setAcid(String acid) {
        this.acid = acid;
    }

    public long getCtcode() {
        return ctcode;
    }

    public void setCtcode(long ctcode) {
        this.ctcode = ctcode;
    }

    public boolean getLocalData() {
        return localData;
    }

    public void setLocalData(boolean localData) {
        this.localData = localData;
    }

}
