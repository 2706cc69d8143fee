package app.core.main.module.data;

import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import weather.app.core.ui.city.search.CityQueryManager;

/** The search screen's data: the saved-city repository and the city-database query (one each). */
public final class RepositoryManager {
    /**
     * Public and mutable: setting it to null makes the next getLocationCache build and preload a
     * fresh query.
     */
    public static CityQueryManager locationCache;

    public static CityRepository getCityRepository() {
        return ModuleManager.getCityRepository();
    }

    /**
     * Synchronized, so concurrent first calls create and preload only one instance; preload is
     * called while the lock is held.
     */
    public static synchronized CityQueryManager getLocationCache() {
        if (locationCache == null) {
            locationCache = new CityQueryManager();
            locationCache.preload();
        }
        return locationCache;
    }
}
