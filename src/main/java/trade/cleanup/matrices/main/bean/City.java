/*
 * Holds one place record in public fields, with a getter and a setter for each field, and copy
 * transfers every field one to one into a new CityEntry. getSection turns the first character of
 * pinyin into a section label. reset sets every field except id back to zero or an empty string.
 */
package trade.cleanup.matrices.main.bean;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.regex.Pattern;

import tll.rtle.rtle.support.StringDecoder;

import weather.matrix.main.api.common.bean.CityEntry;

@Keep
public class City {

    /**
     * id is a String while pid is an int. id is the only field that reset leaves unchanged.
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
     * lng and lat are kept as strings and passed to CityEntry without parsing.
     */
    public String lng;
    public String lat;
    public long mapinfo_id;
    /**
     * Each code_ field is followed by a matching name_ field, and reset zeroes the code and
     * empties the name of every pair.
     */
    public long code_prov;
    public String name_prov;

    public long code_city;
    public String name_city;

    public long code_coun;
    public String name_coun;

    /**
     * It builds a new CityEntry and passes every field, id included, through the matching setter.
     * A field added to City is left out of the entry unless a setter call is also added here.
     */
    @Keep
    public CityEntry copy(){
        CityEntry entry=new CityEntry();
        entry.setId(id);
        entry.setPid(pid);
        entry.setShortname(shortname);
        entry.setName(name);
        entry.setMerger_name(merger_name );
        entry.setLevel(level);
        entry.setPinyin(pinyin);
        entry.setCode(code);
        entry.setZip_code(zip_code);
        entry.setFirst(first);
        entry.setLng(lng);
        entry.setLat(lat);
        entry.setMapinfo_id(mapinfo_id);
        entry.setCode_prov(code_prov);
        entry.setName_prov(name_prov);
        entry.setCode_city(code_city);
        entry.setName_city(name_city);
        entry.setCode_coun(code_coun);
        entry.setName_coun(name_coun);

        return entry;
    }

    public String getCode() {
        return code;
    }

    public long getCode_city() {
        return code_city;
    }

    public long getCode_coun() {
        return code_coun;
    }

    public long getCode_prov() {
        return code_prov;
    }

    public String getFirst() {
        return first;
    }

    public String getId() {
        return id;
    }

    public String getLat() {
        return lat;
    }

    public int getLevel() {
        return level;
    }

    public String getLng() {
        return lng;
    }

    public long getMapinfo_id() {
        return mapinfo_id;
    }

    public String getMerger_name() {
        return merger_name;
    }

    public String getName() {
        return name;
    }

    public String getName_city() {
        return name_city;
    }

    public String getName_coun() {
        return name_coun;
    }

    public String getName_prov() {
        return name_prov;
    }

    public int getPid() {
        return pid;
    }

    public String getPinyin() {
        return pinyin;
    }

    /**
     * When pinyin is null or empty, a decoded fallback label is returned. Otherwise the first
     * character is tested against a decoded regular expression, and a match is returned
     * upper-cased while a miss yields another decoded label.
     */
    public String getSection() {
        String section;
        if (TextUtils.isEmpty(pinyin)) {
            section = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            // substring(0, 1) cannot fail here, because the isEmpty check has already ruled out
            // null and length zero.
            String c = pinyin.substring(0, 1);
            // The pattern is compiled again on every call.
            Pattern p = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (p.matcher(c).matches()) {
                section = c.toUpperCase();
            } else {
                section = StringDecoder.decode(new byte[]{}, new byte[]{});
            }
        }
        return section;
    }

    public String getShortname() {
        return shortname;
    }

    public String getZip_code() {
        return zip_code;
    }

    /**
     * Strings become "" rather than null, so a later getSection takes its empty-pinyin branch, and
     * copy then yields an entry in which only id keeps its old value.
     */
    public void reset() {
        pid = 0;
        shortname = "";
        name = "";
        merger_name = "";
        level = 0;
        pinyin = "";
        code = "";
        zip_code = "";
        first = "";
        lng = "";
        lat = "";
        mapinfo_id = 0;

        code_prov=0;
        name_prov="";
        code_city=0;
        name_city="";
        code_coun=0;
        name_coun="";
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCode_city(long code_city) {
        this.code_city = code_city;
    }

    public void setCode_coun(long code_coun) {
        this.code_coun = code_coun;
    }

    public void setCode_prov(long code_prov) {
        this.code_prov = code_prov;
    }

    public void setFirst(String first) {
        this.first = first;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public void setMapinfo_id(long mapinfo_id) {
        this.mapinfo_id = mapinfo_id;
    }

    public void setMerger_name(String merger_name) {
        this.merger_name = merger_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setName_city(String name_city) {
        this.name_city = name_city;
    }

    public void setName_coun(String name_coun) {
        this.name_coun = name_coun;
    }

    public void setName_prov(String name_prov) {
        this.name_prov = name_prov;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public void setShortname(String shortname) {
        this.shortname = shortname;
    }

    public void setZip_code(String zip_code) {
        this.zip_code = zip_code;
    }
}
