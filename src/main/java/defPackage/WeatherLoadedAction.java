/*
 * A one-argument Kotlin function object passed to WeatherService as the success callback. It
 * receives the loaded WeatherResultBean, stores it on the activity, and then redraws the forecast
 * and info window for the geocoded address at the tapped point.
 */
package defPackage;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/**
 * Stores the loaded weather and shows it for the reverse-geocoded address.
 */
public final class WeatherLoadedAction extends Lambda implements Function1 {
    public final WeatherMapActivity activity;
    public final ReverseGeoCodeResult reverseGeoCodeResult;
    public final LatLng latLng;

    public WeatherLoadedAction(WeatherMapActivity weatherMapActivity, ReverseGeoCodeResult reverseGeoCodeResult, LatLng latLng) {
        super(1);
        this.activity = weatherMapActivity;
        this.reverseGeoCodeResult = reverseGeoCodeResult;
        this.latLng = latLng;
    }

    @Override
    public Object invoke(Object obj) {
        // The argument is cast unchecked, so anything other than a WeatherResultBean raises
        // ClassCastException.
        onWeatherLoaded((WeatherResultBean) obj);
        return Unit.INSTANCE;
    }

    public final void onWeatherLoaded(WeatherResultBean weatherResultBean) {
        // Storing must come first because applyWeather reads the activity's weatherResult field
        // instead of taking the bean as an argument.
        WeatherMapActivity.setWeatherResultOf(activity, weatherResultBean);
        WeatherMapActivity.applyWeatherOf(activity, reverseGeoCodeResult.getAddress(), latLng);
    }
}
