/*
 * Describes the weather right now. Temperature, weather code and the day's high and low sit in
 * flat fields. Air quality, wind and sunrise/sunset sit in three nested objects, each of which may
 * be null. Every nested type is Serializable too, so the whole tree can be written with Java
 * serialization.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;

/** The current weather. */
public class WeatherCurrentBean implements Serializable {

    /**
     * The current temperature is a float, while the day's max and min are ints, as in
     * ForecastBean.
     */
    public float temp;
    public String code;
    public int max;
    public int min;
    public String dailyDesc;
    /**
     * These three sub-objects are null until set, so code that reads through them must check each
     * one first.
     */
    public AqiBean aqi;
    public WindBean wind;
    public AstronomyBean astronomy;

    public float getTemp() {
        return temp;
    }

    public void setTemp(float temp) {
        this.temp = temp;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public String getDailyDesc() {
        return dailyDesc;
    }

    public void setDailyDesc(String dailyDesc) {
        this.dailyDesc = dailyDesc;
    }

    public AqiBean getAqi() {
        return aqi;
    }

    public void setAqi(AqiBean aqi) {
        this.aqi = aqi;
    }

    public WindBean getWind() {
        return wind;
    }

    public void setWind(WindBean wind) {
        this.wind = wind;
    }

    public AstronomyBean getAstronomy() {
        return astronomy;
    }

    public void setAstronomy(AstronomyBean astronomy) {
        this.astronomy = astronomy;
    }

    /** The air quality. */
    public static class AqiBean implements Serializable {
        public int index;
        public int value;

        public int getIndex() {
            return index;
        }

        public int getValue() {
            return value;
        }
    }

    /** The wind. */
    public static class WindBean implements Serializable {
        public float direction;
        public float speed;

        public float getDirection() {
            return direction;
        }

        public float getSpeed() {
            return speed;
        }
    }

}
