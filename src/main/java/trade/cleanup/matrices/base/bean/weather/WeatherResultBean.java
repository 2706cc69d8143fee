/*
 * Wraps one weather lookup result, pairing a WeatherBean with its id, location strings, area code,
 * almanac data, server time and weather id. It is a serializable bean with public fields plus
 * getters and setters. Its equality is based on the id alone.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;
import java.util.List;

public class WeatherResultBean implements Serializable {

    public String adCode;
    public AlmanacSite almanacSite;
    public long id;
    public List<String> location;
    public long server_time;
    public WeatherBean weather;
    public long weatherid;

    /**
     * Two results count as equal when their id values match, whatever their weather, location or
     * time fields hold.
     */
    @Override
    public boolean equals(Object obj) {
        return this.id == ((WeatherResultBean) obj).id;
    }

    public String getAdCode() {
        return this.adCode;
    }

    public AlmanacSite getAlmanacSite() {
        return this.almanacSite;
    }

    public long getId() {
        return this.id;
    }

    public List<String> getLocation() {
        return this.location;
    }

    public long getServer_time() {
        return this.server_time;
    }

    public WeatherBean getWeather() {
        return this.weather;
    }

    public long getWeatherid() {
        return this.weatherid;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public void setAlmanacSite(AlmanacSite almanacSite) {
        this.almanacSite = almanacSite;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setLocation(List<String> location) {
        this.location = location;
    }

    public void setServer_time(long server_time) {
        this.server_time = server_time;
    }

    public void setWeather(WeatherBean weatherBean) {
        this.weather = weatherBean;
    }

    public void setWeatherid(long weatherid) {
        this.weatherid = weatherid;
    }
}
