/*
 * Describes one day of the multi-day forecast as public fields with plain getters and setters.
 * Text values (date, day name, weather codes, sunrise, sunset) are strings and stay null when
 * unset. The numeric values are primitives, so an unset one reads as 0 and cannot be told apart
 * from a real zero.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;

/** One day of the 15-day forecast. */
public class ForecastBean implements Serializable {

    public String date;
    public String day;
    /**
     * Day and night weather are kept as separate codes, so one day can show two conditions; both
     * are strings, not numbers.
     */
    public String day_code;
    public String night_code;
    /**
     * The daily high and low are whole numbers, while the current and hourly temperatures
     * elsewhere are floats. A float source value must be rounded or cast before it is set here.
     */
    public int max;
    public int min;
    /**
     * Wind direction and speed are floats; nothing here fixes their unit or range.
     */
    public float direction;
    public float wspd;
    /**
     * Like the other int fields, this reads 0 when the source gave no value.
     */
    public int aqi_index;
    /**
     * Per-day sunrise and sunset strings, apart from the AstronomyBean that the current weather
     * carries.
     */
    public String sunrise;
    public String sunset;
    /**
     * Four life-index values, each kept as a plain int with no range check in this class.
     */
    public int life_car_wash;
    public int life_cold;
    public int life_comfort;
    public int life_ultra;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getDay_code() {
        return day_code;
    }

    public void setDay_code(String day_code) {
        this.day_code = day_code;
    }

    public String getNight_code() {
        return night_code;
    }

    public void setNight_code(String night_code) {
        this.night_code = night_code;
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

    public float getDirection() {
        return direction;
    }

    public void setDirection(float direction) {
        this.direction = direction;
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

    public String getSunrise() {
        return sunrise;
    }

    public void setSunrise(String sunrise) {
        this.sunrise = sunrise;
    }

    public String getSunset() {
        return sunset;
    }

    public void setSunset(String sunset) {
        this.sunset = sunset;
    }

    public int getLife_car_wash() {
        return life_car_wash;
    }

    public void setLife_car_wash(int life_car_wash) {
        this.life_car_wash = life_car_wash;
    }

    public int getLife_cold() {
        return life_cold;
    }

    public void setLife_cold(int life_cold) {
        this.life_cold = life_cold;
    }

    public int getLife_comfort() {
        return life_comfort;
    }

    public void setLife_comfort(int life_comfort) {
        this.life_comfort = life_comfort;
    }

    public int getLife_ultra() {
        return life_ultra;
    }

    public void setLife_ultra(int life_ultra) {
        this.life_ultra = life_ultra;
    }

}
