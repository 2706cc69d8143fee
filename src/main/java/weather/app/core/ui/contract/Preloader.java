package weather.app.core.ui.contract;

/** Something that can warm itself up ahead of use (CityQueryManager opens the city database). */
public interface Preloader {
    void preload();
}
