package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.main.feature.settings.SettingsActivityTracker;
import app.main.feature.settings.SettingsFragment;
import defPackage.OptionsActivity;
import defPackage.WebActivity;
import modules.services.api.contract.CacheEntry;

@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SettingsTabTest {

    @Before
    public void setUp() {
        VipTestSupport.start();
        WeatherServiceRecorder.register();
    }

    /** The settings tab (the fragment the start registers) shows the user's id and app name; clear cache goes to the weather data; support opens a web page. */
    @Test
    public void settingsTabShowsIdAndClearsCache() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment tab = (SettingsFragment) CacheEntry.COMPANION.get().getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivityTracker.INSTANCE.getSessionId(), tab.binding.text1.getText().toString());
        assertEquals("Security", tab.binding.text2.getText().toString());
        tab.binding.image1.performClick();
        assertTrue(WeatherServiceRecorder.openedPages.contains("clearCache"));
        tab.binding.image6.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The options page lists its six items; each opens what its action names (a web page, or clear cache). */
    @Test
    public void optionsItemsOpenTheirActions() {
        OptionsActivity page = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        RecyclerView list = page.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertTrue(WeatherServiceRecorder.openedPages.contains("clearCache"));
    }
}
