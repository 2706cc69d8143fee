/*
 * Lazily creates one shared CityRepository and one LocationCache. Each goes through register on
 * first creation only, so onInit runs once per instance and the instance is kept in modules. Later
 * getter calls return the stored instance.
 */
package app.core.common.weather.city;

import java.util.ArrayList;
import java.util.List;

import app.weather.sdk.core.city.location.LocationCache;
import app.weather.sdk.core.event.SdkModule;
import tll.rtle.rtle.support.StringDecoder;

public final class ModuleManager {

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    public static List<SdkModule> modules = new ArrayList<SdkModule>();
    public static CityRepository cityRepository = null;
    public static LocationCache locationCache = null;

    public static LocationCache getLocationCache() {
        if (locationCache == null) {
            locationCache = new LocationCache();

            register(locationCache);
        }

        return locationCache;
    }

    public static CityRepository getCityRepository() {
        if (cityRepository == null) {
            cityRepository = new CityRepository();

            register(cityRepository);
        }

        return cityRepository;
    }

    public static void register(SdkModule module) {
        // onInit runs before the module enters modules, so every listed module has been
        // initialized.
        module.onInit();
        modules.add(module);
    }

}
