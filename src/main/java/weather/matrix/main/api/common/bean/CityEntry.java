/*
 * Holds one city's identity, names, location and administrative-area codes as a serializable
 * record. Every field is public and also has a plain getter and setter that touch only that field,
 * so direct field access and bean-style access read and write the same value. Nothing is validated
 * or derived; unset fields keep Java's null or 0. WeatherHomeTest sets only the id and name before
 * wrapping the entry in a WeatherCityInfo.
 */
package weather.matrix.main.api.common.bean;

import java.io.Serializable;

/** A city of the city list: the saved cities and the search results. */
public class CityEntry implements Serializable {

    /**
     * Text, not a number: WeatherHomeTest stores the city's name here, so nothing may assume a
     * numeric id.
     */
    public String id;
    public int pid;
    public String shortname;
    public String name;
    public String merger_name;
    public int level;
    public String pinyin;
    public String code;
    public String zip_code;
    public String first;
    /**
     * Longitude and latitude are kept as text and never parsed here, so a caller needing numbers
     * must convert them and handle null or malformed values, unlike CityInfo, which stores
     * doubles.
     */
    public String lng;
    public String lat;
    /**
     * The codes from here on are primitive longs, so an unset code reads 0 rather than null.
     */
    public long mapinfo_id;
    public long code_prov;
    public String name_prov;
    public long code_city;
    public String name_city;
    public long code_coun;
    public String name_coun;

    public String getId() {
        return id;
    }

    /**
     * Setters store what they get without checks, so null or empty strings pass straight to the
     * field.
     */
    public void setId(String id) {
        this.id = id;
    }

    public int getPid() {
        return pid;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public String getShortname() {
        return shortname;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMerger_name() {
        return merger_name;
    }

    public void setMerger_name(String merger_name) {
        this.merger_name = merger_name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getZip_code() {
        return zip_code;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }

    public String getFirst() {
        return first;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public long getMapinfo_id() {
        return mapinfo_id;
    }

    public void setMapinfo_id(long mapinfo_id) {
        this.mapinfo_id = mapinfo_id;
    }

    public long getCode_prov() {
        return code_prov;
    }

    public void setCode_prov(long code_prov) {
        this.code_prov = code_prov;
    }

    public String getName_prov() {
        return name_prov;
    }

    public void setName_prov(String name_prov) {
        this.name_prov = name_prov;
    }

    public long getCode_city() {
        return code_city;
    }

    public void setCode_city(long code_city) {
        this.code_city = code_city;
    }

    public String getName_city() {
        return name_city;
    }

    public void setName_city(String name_city) {
        this.name_city = name_city;
    }

    public long getCode_coun() {
        return code_coun;
    }

    public void setCode_coun(long code_coun) {
        this.code_coun = code_coun;
    }

    public String getName_coun() {
        return name_coun;
    }

    public void setName_coun(String name_coun) {
        this.name_coun = name_coun;
    }

}
