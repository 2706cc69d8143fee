/*
 * Renders a city's weather cards, the 15-day card and the alert list inside a real MainActivity
 * under Robolectric, with native graphics and a paused main looper. Small factories build forecast
 * beans with predictable temperatures, list() attaches an adapter's RecyclerView to the activity's
 * main container and forces a fixed-size layout, and png() draws a view to a file under
 * target/screens. Because the looper is paused, each step that changes data must be followed by a
 * layout pass and an explicit idle, or the rows asserted on are not yet bound.
 */
package app.client.core.ui.weather.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.client.core.ui.Ids;
import app.client.core.ui.weather.adapter.WeatherAdapter;
import app.client.main.ui.alert.list.AlertAdapter;
import app.core.lib.ui.ResId;
import app.core.lib.ui.weather.home.holder.forecast.ForecastHolder;
import app.core.main.router.MainActivity;
import com.telvilia.srpprojects.R;
import trade.cleanup.matrices.base.bean.weather.AlertBean;
import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherCurrentBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/** A city's weather page cards, the 15-day card's list/chart switch, the alert list. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherCardsTest {

    /**
     * Every day gets the same day and night codes and the same life-index values, so only the
     * date, the name and the two temperatures vary between days.
     */
    static ForecastBean day(String date, String dayName, int max, int min) {
        ForecastBean f = new ForecastBean();
        f.setDate(date);
        f.setDay(dayName);
        f.setDay_code("CLEAR");
        f.setNight_code("RAIN");
        f.setMax(max);
        f.setMin(min);
        f.setLife_ultra(2);
        f.setLife_car_wash(1);
        f.setLife_cold(1);
        f.setLife_comfort(1);
        return f;
    }

    /**
     * Day i gets max 6+i and min -3+i; for 5 days the maxima run 6 to 10 and the minima -3 to 1,
     * and the day number 18+i is appended to a fixed date prefix.
     */
    static WeatherResultBean weather(int days) {
        List<ForecastBean> forecast = new ArrayList<>();
        for (int i = 0; i < days; i++) {
            forecast.add(day("2026-12-" + (18 + i), "D" + i, 6 + i, -3 + i));
        }
        WeatherCurrentBean current = new WeatherCurrentBean();
        // The current conditions are fixed at 1 degree and the same code as each day.
        current.setTemp(1f);
        current.setCode("CLEAR");
        WeatherBean bean = new WeatherBean(current, forecast, new ArrayList<>(), 1L, new ArrayList<>());
        WeatherResultBean result = new WeatherResultBean();
        result.setWeather(bean);
        return result;
    }

    static MainActivity activity() {
        // what the start does once the privacy agreement is accepted
        raldeLia.renromex.rtle.SdkApi.initialize(org.robolectric.RuntimeEnvironment.getApplication(), 0, "Security", false, "", "", "");
        // setup() takes the activity through create, start and resume, so its views, among them
        // main_container, exist when list() looks them up.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static RecyclerView list(MainActivity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);
        FrameLayout container = activity.findViewById(R.id.main_container);
        // -1 is MATCH_PARENT for both width and height.
        container.addView(list, new FrameLayout.LayoutParams(-1, -1));
        // Robolectric gives no real window, so the list is measured and laid out at exactly
        // 1080x2400 by hand; without this RecyclerView binds no children and findViewByPosition
        // returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        // With the looper paused, posted work such as adapter updates runs only when it is idled
        // here.
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static void png(View view, String name) throws Exception {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, 2400);
        // The bitmap matches the measured size, so the whole laid-out view fits on it.
        Bitmap bitmap = Bitmap.createBitmap(1080, 2400, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
            // PNG is lossless, so the quality value 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** City page: the day card shows tomorrow's weather and temperatures, the 15-day card lists the days. */
    @Test
    public void cityPageCardsShowTheWeather() throws Exception {
        MainActivity activity = activity();
        WeatherAdapter adapter = new WeatherAdapter();
        RecyclerView list = list(activity, adapter);
        // The weather is set after the list is attached, so the re-layout and idle that follow are
        // what bind the new rows.
        adapter.setWeather(weather(5), "Beijing", "");
        list.layout(0, 0, 1080, 2400);
        shadowOf(Looper.getMainLooper()).idle();

        View dayCard = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(dayCard);
        // The day card reads forecast index 1, whose max is 6+1=7; stripping all but digits and
        // minus keeps the check free of any unit sign around the number.
        assertEquals("7", ((TextView) dayCard.findViewById(Ids.tv_max_temp)).getText().toString().replaceAll("[^0-9-]", ""));
        // Position 1 is the 15-day card; its inner list should hold one item per forecast day,
        // here 5.
        RecyclerView days = list.getLayoutManager().findViewByPosition(1).findViewById(ResId.forecast_list);
        assertEquals(5, days.getAdapter().getItemCount());
        // Writes the laid-out page to city_page.png for a visual check; it asserts nothing.
        png(list, "city_page.png");
    }

    /** 15-day card: the list/chart switch changes the list's direction and is kept for next time. */
    @Test
    public void forecastCardSwitchesBetweenChartAndList() {
        MainActivity activity = activity();
        View card = activity.getLayoutInflater().inflate(app.client.core.ui.Layouts.item_weather_forecast, null);
        ForecastHolder holder = new ForecastHolder(card);
        // Binding 10 days lays the inner list out horizontally by default, which is the first
        // orientation checked.
        holder.bind(weather(10).getWeather(), "", "");
        RecyclerView days = card.findViewById(ResId.forecast_list);
        assertEquals(RecyclerView.HORIZONTAL, ((LinearLayoutManager) days.getLayoutManager()).getOrientation());

        ((RadioGroup) card.findViewById(ResId.forecast_mode_group)).check(ResId.forecast_mode_vertical);
        // Checking the vertical button in the mode group switches the same layout manager to
        // vertical and makes the expand control visible.
        assertEquals(RecyclerView.VERTICAL, ((LinearLayoutManager) days.getLayoutManager()).getOrientation());
        assertEquals(View.VISIBLE, card.findViewById(ResId.forecast_expand).getVisibility());
    }

    /** Alert list: one row per alert with its title, place and text. */
    @Test
    public void alertListShowsEachAlert() {
        MainActivity activity = activity();
        AlertAdapter adapter = new AlertAdapter(activity);
        AlertBean alert = new AlertBean();
        // The code value is only carried on the bean; the row checks below use the title and
        // description alone.
        alert.setCode("0901");
        alert.setTitle("Gale warning");
        alert.setLocation("Beijing");
        alert.setDesc("Strong wind tonight");
        // The alerts are set before the list is attached, so the first layout in list() already
        // binds the row.
        adapter.setAlerts(Collections.singletonList(alert));
        RecyclerView list = list(activity, adapter);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(row);
        String shown = ((TextView) row.findViewById(R.id.headlineText)).getText() + "|"
                + ((TextView) row.findViewById(R.id.subtitleText)).getText() + "|"
                + ((TextView) row.findViewById(R.id.captionText)).getText();
        // The joined text is also the failure message, so a mismatch shows what the row displayed;
        // the place is put on the bean but not asserted.
        assertTrue(shown, shown.contains("Gale warning") && shown.contains("Strong wind tonight"));
    }
}
