package app.core.common.weather.city;

import app.weather.sdk.core.source.WeatherDataSource;
import raldeLia.renromex.rtle.SdkApi;
import weather.matrix.main.api.common.bean.CityEntry;

/** The saved-city store of the home's city manager: keeps a city and its id in the saved list. */
public final class CityServices {
    private static final CityServices INSTANCE = new CityServices();

    public static CityServices getInstance() {
        return INSTANCE;
    }

    public void saveCity(CityEntry city) {
        WeatherDataSource.getInstance().saveCity(CityRepository.toCityInfo(city));
        CityRepository.addCityId(SdkApi.getContext(), String.valueOf(city.getId()));
    }
}
