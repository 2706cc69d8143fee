/*
 * Supplies the city track with no configuration gate, so collect always returns exactly one Track.
 * Its label joins the city name resolved from getSecondaryUrl, or from Constants.getFallbackName,
 * with a fixed forecast id. Unlike the other city entries, the track is not location-based, and
 * its kind is the decoded fallbackId string rather than a ForecastKind value.
 */
package tll.rtle.rtle.poo.ddiairatp.ipRdpl.city;

import android.text.TextUtils;

import java.util.ArrayList;

import tll.rtle.rtle.support.StringDecoder;
import app.core.common.media.audio.Track;
import app.core.sdk.weather.broadcast.config.AppConfig;
import app.lib.core.weather.ui.report.WeatherItemSource;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class FallbackCityEntry implements WeatherItemSource {

    static {
        // Decoded once at class load; the result is not kept.
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static final String forecastIdValue = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static String cachedCityName = "";
    /**
     * This is passed as the Track kind in collect; it is not final, so reassigning it changes the
     * kind of later tracks.
     */
    public static String fallbackId = StringDecoder.decode(new byte[]{}, new byte[]{});


    public boolean isLocationBased() {
        return false;
    }

    public String forecastId(WeatherBean weatherBean) {
        return forecastIdValue;
    }

    public final String resolveCityName() {
        if (TextUtils.isEmpty(cachedCityName)) {
            cachedCityName = AppConfig.forContext(SdkApi.getSdkContext()).getSecondaryUrl();
            // If both sources give an empty name, nothing is cached and the next call looks up the
            // name again.
            if (TextUtils.isEmpty(cachedCityName)) {
                cachedCityName = Constants.getFallbackName();
            }
        }
        return cachedCityName;
    }


    @Override
    public ArrayList<Track> collect(WeatherBean weatherBean) {
        ArrayList<Track> itemList = new ArrayList<>();
        String label = resolveCityName() + forecastId(weatherBean);
        itemList.add(new Track(label, isLocationBased(), fallbackId));
        return itemList;
    }
}
