/*
 * Checks a weather lookup by coordinates through two paths, the city repository and the
 * WeatherService registered during SDK start, each after SdkApi.initialize. Every answer goes to
 * one shared list, whether a result, an ApiException or a failure marker. The paused main looper
 * is then advanced five seconds of simulated time so the asynchronous reply lands, and exactly one
 * answer is expected.
 */
package app.core.common.weather.city;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.lib.weather.exception.ApiException;
import kotlin.Unit;
import modules.services.api.contract.WeatherService;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Weather for a location, through the city repository and the weather source. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CityWeatherTest {

    /**
     * Holds successes and errors alike, so a failed call shows up as the wrong type rather than a
     * hang, and the size check catches a callback that fires twice.
     */
    private final List<Object> answers = new ArrayList<>();

    private final WeatherCallback callback = new WeatherCallback() {
        @Override
        public void onWeatherResult(WeatherResultBean bean, String cacheFileName, int hour) {
            answers.add(bean);
        }

        @Override
        public void onError(ApiException ex) {
            answers.add(ex);
        }
    };

    @Test
    public void weatherOfTheNearestCity() {
        raldeLia.renromex.rtle.SdkApi.initialize(RuntimeEnvironment.getApplication(), 0, "", false, "", "", "");
        ModuleManager.getCityRepository().requestWeatherAt(116.40, 39.90, callback, true, 0, "");
        // Runs every task scheduled within five simulated seconds, which is the window the reply
        // has to arrive in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, answers.size());
        // The message is the answer's string form, so a failure reports the exception that came
        // back.
        assertTrue(String.valueOf(answers.get(0)), answers.get(0) instanceof WeatherResultBean);
        assertEquals(101010100L, ((WeatherResultBean) answers.get(0)).getId());
        // the reply went through the app's WeatherProcessor: it keeps the reply's log id
        assertTrue(((WeatherResultBean) answers.get(0)).getWeatherid() > 0);
    }

    @Test
    public void weatherServiceRegisteredAtStartAnswersForAPoint() {
        raldeLia.renromex.rtle.SdkApi.initialize(RuntimeEnvironment.getApplication(), 0, "", false, "", "", "");
        // registered by the start's modules: the rain-radar map asks it for the weather of a tapped point
        WeatherService service = WeatherService.COMPANION.get();
        // Both lambdas return Unit.INSTANCE because from Java they implement Kotlin function
        // types.
        service.fetchWeather(116.40, 39.90, 0L, "", false, bean -> {
            answers.add(bean);
            return Unit.INSTANCE;
        }, () -> {
            // The failure path adds a string, so the cast on the first answer below throws if the
            // lookup failed.
            answers.add("failed");
            return Unit.INSTANCE;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(1, answers.size());
        assertEquals(101010100L, ((WeatherResultBean) answers.get(0)).getId());
    }
}
