/*
 * Tests WeatherMapActivity opened two ways: through OpenMapAction from a plain activity, and
 * straight from the WeatherCache singleton. The first taps a point, waits for its nearest city's
 * weather and steps the timeline. The second seeds the cache with a city's latitude and longitude
 * and checks that the map centres there. Both depend on the SDK facade being initialized first.
 */
package defPackage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.ipRdpl.weather.OpenMapAction;
import tll.rtle.rtle.poo.weatherdata.WeatherCache;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherMapTest {

    @After
    public void forgetTheShownWeather() {
        // WeatherCache is a shared singleton, so it is cleared after each test to keep one test's
        // weather out of the next.
        WeatherCache.instance = null;
    }

    /** Quick tool opens the map; a tapped point is named after its nearest city, whose weather plays hour by hour. */
    @Test
    public void tappedPointShowsItsCityWeatherAndPlaysTheTimeline() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkApi.initialize(app, 0, "", false, "", "", "");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // OpenMapAction only starts an intent. The recorded intent is then used to build the map
        // screen.
        OpenMapAction.INSTANCE.invoke(host);
        Intent started = shadowOf(host).getNextStartedActivity();
        WeatherMapActivity activity = Robolectric.buildActivity(WeatherMapActivity.class, started).setup().get();

        // The point (23.0, 113.5) resolves to its nearest city, Guangzhou, whose weather id is
        // 101280101.
        activity.mapClickListener.onMapClick(new LatLng(23.0, 113.5));
        // Advances the paused looper's clock by five seconds so the lookup and title update can
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("Guangzhou", activity.frameBinding.tvTitle.getText().toString());
        assertEquals(101280101L, activity.weatherResult.getId());

        // the timeline steps every 100 ms (its message keys are hidden strings, so each step shows its rain amount)
        Thread.sleep(300);
        // The sleep lets real time pass for the 100 ms timeline, and idling then runs the steps it
        // posted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("1.2", activity.binding.timeText.getText().toString());

        // The timeline is playing at this point, so a click pauses it.
        activity.binding.playButton.performClick();
        assertFalse(activity.isPlaying);
        activity.binding.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    /** The home's weather is kept with its city's [latitude, longitude]: the map opens on that point. */
    @Test
    public void opensOnTheShownCityAtItsLatitudeAndLongitude() {
        SdkApi.initialize(RuntimeEnvironment.getApplication(), 0, "", false, "", "", "");
        WeatherCache cache = WeatherCache.getInstance();
        cache.weather = new WeatherResultBean();
        // The cache's list holds latitude first, then longitude.
        cache.cities = Arrays.asList("23.129", "113.264");
        cache.cityId = "Guangzhou";
        WeatherMapActivity activity = Robolectric.buildActivity(WeatherMapActivity.class).setup().get();
        assertEquals("Guangzhou", activity.frameBinding.tvTitle.getText().toString());
        assertEquals(23.129, activity.baiduMap.getLocationData().latitude, 1e-9);
        assertEquals(113.264, activity.baiduMap.getLocationData().longitude, 1e-9);
        // Stops the timeline timer so it does not keep running after the test.
        activity.stopTimer();
    }
}
