/*
 * Checks, on Robolectric with a paused main looper, the weather quick tools, the day-detail screen
 * and the weather-updated broadcast. Each tool's action starts a page from the host activity's
 * context, and the host's shadow records it. The detail screen is opened for one life-index tab
 * and is expected to throw during setup. The receiver test registers, broadcasts, idles, then
 * unregisters and broadcasts again. With the looper paused, work posted to the main thread runs
 * only when a test idles the looper.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.client.main.ui.forecast.DayForecastFragment;
import app.client.main.ui.forecast.LifeIndexType;
import com.telvilia.srpprojects.R;
import defPackage.WeatherDetailActivity;
import defPackage.WeatherMapActivity;
import tll.rtle.rtle.ipRdpl.binding.RowBinding;
import tll.rtle.rtle.poo.weatherdata.WeatherCache;
import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

/** The quick tools, a day's detail tab they open, and the weather-updated broadcast. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherToolsTest {

    /**
     * Walks the registry's items in the order getItems returns them and records, for each, what
     * its action started.
     */
    @Test
    public void eachQuickToolOpensWhatItsActionNames() {
        // the tools' views sit in an activity: their context starts the pages
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> opened = new ArrayList<>();
        // getNextStartedActivity removes the intent it returns, so each pass sees only the page
        // started by this entry; an entry that starts nothing is recorded as "-".
        for (WeatherWidgetRegistry.WidgetEntry entry : new WeatherWidgetRegistry().getItems()) {
            entry.getActionProvider().invoke(host);
            Intent next = shadowOf(host).getNextStartedActivity();
            // The ":position" suffix is added only when the intent carries ARG_POSITION, so the -1
            // default never shows up in the recorded list.
            opened.add(next == null ? "-" : next.getComponent().getShortClassName()
                    + (next.hasExtra(DayForecastFragment.ARG_POSITION) ? ":" + next.getIntExtra(DayForecastFragment.ARG_POSITION, -1) : ""));
        }
        String detail = WeatherDetailActivity.class.getName();
        // Expected order: the map page, one tool that starts no page, then the detail page for
        // positions 0, 1 and 2.
        assertEquals(List.of(WeatherMapActivity.class.getName(), "-", detail + ":0", detail + ":1", detail + ":2"), opened);
    }

    /**
     * Opens the detail screen on the COLD tab, passing the enum ordinal as its position.
     */
    @Test
    public void dayDetailTabStopsAtItsHiddenTabColours() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeatherDetailActivity.class)
                .putExtra(DayForecastFragment.ARG_POSITION, LifeIndexType.COLD.ordinal());
        // The test passes only if setup throws StringIndexOutOfBoundsException; a normal return
        // hits fail, and any other exception escapes and fails the test.
        try {
            Robolectric.buildActivity(WeatherDetailActivity.class, intent).setup();
            fail("the tab colours are hidden strings");
        } catch (StringIndexOutOfBoundsException expected) {
            // Color.parseColor("") in DayForecastFragment.onViewBound
        }
    }

    /**
     * The receiver gets a delivery while it is registered and none after it is unregistered.
     */
    @Test
    public void registeredReceiverGetsTheUpdatedWeather() {
        Application app = RuntimeEnvironment.getApplication();
        List<WeatherResultBean> got = new ArrayList<>();
        WeatherUpdateReceiver receiver = new WeatherUpdateReceiver() {
            @Override
            public void onUpdate(WeatherResultBean bean, String msg) {
                got.add(bean);
            }
        };
        WeatherUpdateReceiver.Companion.register(app, receiver);
        WeatherResultBean bean = new WeatherResultBean();
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(WeatherUpdateReceiver.ACTION).putExtra(WeatherUpdateReceiver.EXTRA_BEAN, bean));
        // LocalBroadcastManager delivers through the main looper, and the looper is paused, so
        // nothing reaches onUpdate until it is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
        // assertSame requires the very object put into the extra, not an equal copy.
        assertSame(bean, got.get(0));
        WeatherUpdateReceiver.Companion.unregister(app, receiver);
        // Same broadcast again: because the receiver is unregistered, the count must stay at 1.
        LocalBroadcastManager.getInstance(app).sendBroadcast(
                new Intent(WeatherUpdateReceiver.ACTION).putExtra(WeatherUpdateReceiver.EXTRA_BEAN, bean));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, got.size());
    }
}
