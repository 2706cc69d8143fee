/*
 * Describes one hour of the 24-hour forecast as public fields with plain getters and setters.
 * Temperature, precipitation and wind speed are floats. The hour, the AQI index and the timeout
 * flag are ints, so an unset one reads as 0. The weather code is a string that stays null when
 * unset.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;

/** One hour of the 24-hour forecast. */
public class Hour24WthBean implements Serializable {

    /**
     * The hour is stored as a bare int; this class does not check that it falls within a day.
     */
    public int hour;
    public String code;
    public float temp;
    public float prec;
    public float wspd;
    public int aqi_index;
    /**
     * Held as an int rather than a boolean, so any value the source sends is kept as it is.
     */
    public int isTimeOut;

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public float getPrec() {
        return prec;
    }

    public void setPrec(float prec) {
        this.prec = prec;
    }

    public float getWspd() {
        return wspd;
    }

    public void setWspd(float wspd) {
        this.wspd = wspd;
    }

    public int getAqi_index() {
        return aqi_index;
    }

    public void setAqi_index(int aqi_index) {
        this.aqi_index = aqi_index;
    }

    public int getIsTimeOut() {
        return isTimeOut;
    }

    public void setIsTimeOut(int isTimeOut) {
        this.isTimeOut = isTimeOut;
    }

}
