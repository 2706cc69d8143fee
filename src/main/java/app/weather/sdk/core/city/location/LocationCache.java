package app.weather.sdk.core.city.location;

import app.weather.sdk.core.event.SdkModule;

import sdk.app.core.service.system.location.LocationService;

/** The last known location, kept by ModuleManager as one of its modules. */
public class LocationCache implements SdkModule {

    public LocationService.LocationInfo lastLocation;

    @Override
    public void onInit() {
        lastLocation = LocationService.getInstance().getLastLocation();
    }

    public LocationService.LocationInfo getLastLocation() {
        return lastLocation;
    }
}
