/*
 * Receives the result of the reverse geocode that starts when the map is tapped. If the lookup
 * succeeded and yielded a city, it asks WeatherService to fetch weather for that location's
 * coordinates, region code and city name. Success goes to WeatherLoadedAction and failure to
 * ErrorToastAction. A failed lookup or a missing city shows a long toast at once instead.
 */
package defPackage;

import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;

import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.WeatherService;

/**
 * Loads the weather for the city of a tapped map point once its address is resolved.
 */
public final class ReverseGeocodeListener implements OnGetGeoCoderResultListener {
    public final WeatherMapActivity activity;
    /**
     * The tapped point is kept so the info window is anchored where the user tapped rather than at
     * the geocoded location.
     */
    public final LatLng latLng;

    public ReverseGeocodeListener(WeatherMapActivity weatherMapActivity, LatLng latLng) {
        this.activity = weatherMapActivity;
        this.latLng = latLng;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
        // A null result and any code other than NO_ERROR both fall through to the toast at the
        // end.
        if (reverseGeoCodeResult != null && reverseGeoCodeResult.error == SearchResult.ERRORNO.NO_ERROR) {
            ReverseGeoCodeResult.AddressComponent addressDetail = reverseGeoCodeResult.getAddressDetail();
            // getAddressDetail may return null, so the city is read null-safely; a null city is
            // reported by the toast in the else branch.
            String str = addressDetail == null ? null : addressDetail.city;
            if (str != null) {
                // Longitude comes before latitude in this call, and both come from the geocoded
                // location rather than from the tap.
                WeatherService.Companion.INSTANCE.get()
                        .fetchWeather(reverseGeoCodeResult.getLocation().longitude, reverseGeoCodeResult.getLocation().latitude, reverseGeoCodeResult.getAdcode(), str,
                        false, new WeatherLoadedAction(activity, reverseGeoCodeResult, latLng), new ErrorToastAction(activity));
            } else {
                Toast.makeText(activity,
                        StringDecoder.decode(new byte[]{}, new byte[]{}), 1).show();
            }
            // Returning here keeps the final toast only for the null or error case.
            return;
        }
        Toast.makeText(activity,
                StringDecoder.decode(new byte[]{},
                new byte[]{}), 1).show();
    }
}
