package app.main.core.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import app.core.main.router.MainActivity;
import app.weather.core.ui.detail.WeatherDetailFragment;
import com.telvilia.srpprojects.R;
import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

/** The home: the main screen hosts the pager of saved cities, one city page per city. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherHomeTest {

    @org.junit.Before
    public void noEarlierFix() throws Exception {
        java.lang.reflect.Field instance = sdk.app.core.service.system.location.LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);   // a location service an earlier test made holds that test's application and fix
    }

    @Test
    public void mainScreenHostsHomePagerWithOnePagePerCity() {
        // the start path's SDK initialiser, run after the privacy agreement
        raldeLia.renromex.rtle.SdkApi.initialize(RuntimeEnvironment.getApplication(), 0, "", false, "", "", "");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        WeatherFragment home = (WeatherFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.main_container);

        List<WeatherCityInfo> cities = new ArrayList<>();
        for (String name : new String[]{"Beijing", "Shanghai"}) {
            CityEntry entry = new CityEntry();
            entry.setId(name);
            entry.setName(name);
            cities.add(new WeatherCityInfo(entry, 0L));
        }
        home.onCityListChanged(1, cities);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(2, home.pager.getAdapter().getItemCount());
        assertEquals(1, home.pager.getCurrentItem());
        assertTrue(home.getChildFragmentManager().getFragments().get(0) instanceof WeatherDetailFragment);
        assertEquals("Shanghai", ((TextView) home.requireView().findViewById(R.id.city_name)).getText().toString());
    }

    /** The located city: the page asks for the device's position and shows the weather of the city nearest to it. */
    @Test
    public void locatedCityPageShowsTheWeatherNearTheDevicesPosition() throws Exception {
        android.app.Application app = RuntimeEnvironment.getApplication();
        android.location.Location fix = new android.location.Location(android.location.LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(31.2);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf((android.location.LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE))
                .setLastKnownLocation(android.location.LocationManager.NETWORK_PROVIDER, fix);
        raldeLia.renromex.rtle.SdkApi.initialize(app, 0, "", false, "", "", "");
        com.baidu.location.LocationClient.setAgreePrivacy(true);   // what the agreement gives the location SDK

        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        }
        WeatherFragment home = (WeatherFragment) activity.getSupportFragmentManager().findFragmentById(R.id.main_container);
        WeatherDetailFragment page = (WeatherDetailFragment) home.getChildFragmentManager().getFragments().get(0);
        assertEquals(9.0, page.weather.getCurrent().getTemp(), 0.01);   // Shanghai's, the nearest city

        // the menu icon asks for the spoken report: its sounds' address is hidden, none comes, so it stops at once
        page.requireView().findViewById(R.id.detailMenuIcon).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!page.cardHelper.isExpanded());
    }
}
