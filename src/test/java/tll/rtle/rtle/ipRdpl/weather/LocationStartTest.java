/*
 * Covers location start-up under Robolectric. The first test wraps a local host, whose collect()
 * returns two initializers, in a cache entry and runs attach and create. The location service must
 * find nothing until the entry's onPrivacyAgreementAgreed() runs, and then return the network fix
 * set in the shadow location manager. The second test drives the location client directly, with
 * its privacy flag set but no fix, and expects exactly one result carrying the criteria error
 * type. setUp resets the shared statics both tests depend on.
 */
package tll.rtle.rtle.ipRdpl.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import platform.launch.api.AppConfig;
import platform.launch.api.AppLifecycle;
import platform.launch.api.CacheEntry;
import platform.launch.api.ReportUploader;
import raldeLia.renromex.rtle.SdkApi;
import sdk.app.core.service.system.location.LocationService;
import tll.rtle.rtle.chatui.MapSdkInitializer;

@RunWith(RobolectricTestRunner.class)
public class LocationStartTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // a location service made by an earlier test (the home locates on start) holds that test's application
        java.lang.reflect.Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Hands SdkApi this test's application, with zero, false and empty values for the other
        // arguments.
        SdkApi.initialize(app, 0, "", false, "", "", "");
        // The client's privacy flag is static; setting it to false keeps the first test's
        // before-agreement step independent of a test that agreed earlier.
        LocationClient.setAgreePrivacy(false);
    }

    /** The start: nothing is located before the privacy agreement; after it, the device's position. */
    @Test
    public void locatesTheDeviceOnceThePrivacyAgreementIsAgreed() {
        // These latitude and longitude values are the ones asserted at the end, within 1e-6.
        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(39.9042);
        fix.setLongitude(116.4074);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Set before any locating, so both locating calls below see the same device state; only
        // the agreement differs between them.
        shadowOf(manager).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix);

        // The entry wraps Host, whose isPrivacyAgreementAgreed is always false, so attach and
        // create run as they do before the agreement.
        CacheEntry<Host> entry = new CacheEntry<>(new Host());
        entry.attach(app, app);
        entry.create(app);
        LocationService.getInstance().startLocating();
        shadowOf(Looper.getMainLooper()).idle();
        // Null after idling: starting to locate before the agreement produced no location.
        assertNull(LocationService.getInstance().getLastLocation());

        // Given through the entry; Host's own onPrivacyAgreementAgreed does nothing.
        entry.onPrivacyAgreementAgreed();
        // Locating is started again because the first call came before the agreement.
        LocationService.getInstance().startLocating();
        shadowOf(Looper.getMainLooper()).idle();
        LocationService.LocationInfo info = LocationService.getInstance().getLastLocation();
        assertEquals(39.9042, info.latitude, 1e-6);
        assertEquals(116.4074, info.longitude, 1e-6);
    }

    /** No position on the device: the listener gets the result with the "no fix" error code only. */
    @Test
    public void reportsNoFixAsTheErrorCode() {
        // Set directly, skipping the agreement flow; this test sets no last known fix.
        LocationClient.setAgreePrivacy(true);
        LocationClient client = new LocationClient(app);
        List<BDLocation> results = new ArrayList<>();
        client.registerLocationListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                results.add(location);
            }
        });
        // The result is read only after the main looper is idled, and exactly one delivery is
        // expected.
        client.start();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, results.size());
        assertEquals(BDLocation.TypeCriteriaException, results.get(0).getLocType());
    }

    /** The app host as the start runs it, with the privacy agreement not yet agreed. */
    static final class Host implements ReportUploader {
        @Override
        public List<AppLifecycle> collect() {
            // Returns new initializer instances on each call, in this order.
            return Arrays.asList(new BaiduSdkInitializer(), new MapSdkInitializer());
        }

        @Override
        public boolean isPrivacyAgreementAgreed(Context context) {
            // Always false, so the entry starts as if the user has not yet agreed.
            return false;
        }

        @Override
        public AppConfig getAttribution(Context context) {
            return null;
        }

        /**
         * The host's lifecycle callbacks are all empty, so the host itself does nothing at any
         * lifecycle step.
         */
        @Override
        public void onBaseContextAttached(Application application, boolean mainProcess, boolean privacyAgreed) {
        }

        @Override
        public void onCreate(Application application, boolean mainProcess, boolean privacyAgreed) {
        }

        @Override
        public void onPrivacyAgreementAgreed(Application application, boolean mainProcess) {
        }

        @Override
        public void onPrivacyAgreementDisagreedWhenApplicationOnCreate(Application application, boolean mainProcess) {
        }

        @Override
        public void onAttributionComplete(Application application, AppConfig config, boolean mainProcess) {
        }

        @Override
        public kotlin.jvm.functions.Function1<services.registry.core.base.ServiceRegistry, kotlin.Unit> provideServiceRegistrant() {
            return null;
        }
    }
}
