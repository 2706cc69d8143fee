/*
 * Singleton wrapper around one location SDK client, created lazily with the SDK layer's
 * application context, so SdkApi.initialize must run before the first getInstance. The start and
 * request methods all lead to startLocating, which either starts the client or asks a started one
 * for a new fix. Each fix arrives through the registered listener in onLocation. A GPS or network
 * fix is copied into a new LocationInfo, stored as the last fix and posted as an event.
 * resetLocation forgets the fix and stops the client.
 */
package sdk.app.core.service.system.location;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

import app.core.sdk.feature.event.EventRegistry;
import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.support.StringDecoder;

/**
 * The app's device-location service: one LocationClient of the location SDK, started on request; it keeps
 * the last fix as a LocationInfo for the weather and city screens, and tells them of it by the located event
 * (its name hidden, as every event name the screens listen for).
 */
public final class LocationService {
    /**
     * volatile for double-checked locking: a second thread sees either null or the fully built
     * instance.
     */
    private static volatile LocationService instance;

    private final LocationClient client;
    private LocationInfo lastLocation;

    private LocationService(Context context) {
        client = new LocationClient(context);
        LocationClientOption option = new LocationClientOption();
        // Positions come in the location SDK's bd09ll coordinate type, so each LocationInfo's
        // latitude and longitude are in that system.
        option.setCoorType("bd09ll");
        // Asks for the address, so the address fields of LocationInfo can be filled.
        option.setIsNeedAddress(true);
        option.setOpenGps(true);
        client.setLocOption(option);
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                onLocation(location);
            }
        });
    }

    public static LocationService getInstance() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService(SdkApi.getAppContext());
                }
            }
        }
        return instance;
    }

    public static LocationService instance() {
        return getInstance();
    }

    /** The last fix, or an empty one (0, 0) before any. */
    public LocationInfo getLocation() {
        LocationInfo location = lastLocation;
        // Builds a new empty fix on each call without storing it, so getLastLocation still returns
        // null.
        return location != null ? location : new LocationInfo();
    }

    /** The last fix, or null before any. */
    public LocationInfo getLastLocation() {
        return lastLocation;
    }

    public void startLocating() {
        // A started client takes requestLocation for a new fix; start is used only while it is
        // stopped, at first or after resetLocation.
        if (client.isStarted()) {
            client.requestLocation();
        } else {
            client.start();
        }
    }

    public void requestLocation() {
        startLocating();
    }

    public void requestLocation(boolean force) {
        // Without force, this locates only when no fix is held, so a held fix is reused.
        if (force || lastLocation == null) {
            startLocating();
        }
    }

    public void refreshLocation() {
        startLocating();
    }

    public void relocate() {
        startLocating();
    }

    public void resetLocation() {
        // Cleared before stopping, so getLastLocation returns null and requestLocation(false)
        // locates again.
        lastLocation = null;
        client.stop();
    }

    private void onLocation(BDLocation location) {
        int type = location.getLocType();
        // Only GPS and network fixes count; any other result type is dropped and the previous fix
        // is kept.
        if (type != BDLocation.TypeGpsLocation && type != BDLocation.TypeNetWorkLocation) {
            return;
        }
        LocationInfo info = new LocationInfo();
        info.latitude = location.getLatitude();
        info.longitude = location.getLongitude();
        info.accuracy = location.getRadius();
        info.address = location.getAddrStr();
        info.country = location.getCountry();
        info.province = location.getProvince();
        info.city = location.getCity();
        info.district = location.getDistrict();
        info.street = location.getStreet();
        info.adCode = location.getAdCode();
        // regionCode gets the same ad code as adCode.
        info.regionCode = location.getAdCode();
        info.cityCodeText = location.getCityCode();
        // Stored before posting, so event listeners that read getLastLocation see this fix.
        lastLocation = info;
        EventRegistry.getInstance().postEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), info);
    }

    /** One device position with its address parts. */
    public static final class LocationInfo {
        public double latitude;
        public double longitude;
        public float accuracy;
        public String address;
        public String country;
        public String province;
        public String city;
        public String district;
        public String street;
        public String adCode;
        public String regionCode;
        public String cityCodeText;
    }
}
