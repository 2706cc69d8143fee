package app.weather.sdk.core.event;

/** A module of the weather data layer that ModuleManager creates and initialises once. */
public interface SdkModule {
    void onInit();
}
