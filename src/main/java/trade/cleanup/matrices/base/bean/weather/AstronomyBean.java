/*
 * Carries one day's sunrise and sunset as two strings. WeatherCurrentBean keeps one in its
 * astronomy field, which is why this type must be Serializable too.
 */
package trade.cleanup.matrices.base.bean.weather;

import java.io.Serializable;

/** Sunrise and sunset of today. */
public class AstronomyBean implements Serializable {

    public String sunrise;
    public String sunset;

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

}
