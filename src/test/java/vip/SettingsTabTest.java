package vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    }

    /** A file in the app's cache folder, which clear cache (through the weather service the start registers) empties. */
    private static java.io.File cachedFile() throws Exception {
        java.io.File cached = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "page.json");
        java.nio.file.Files.write(cached.toPath(), new byte[]{1, 2, 3});
        return cached;
    }

    /** The settings tab (the fragment the start registers) shows the user's id and app name; clear cache goes to the weather data; support opens a web page. */
    @Test
    public void settingsTabShowsIdAndClearsCache() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SettingsFragment tab = (SettingsFragment) CacheEntry.COMPANION.get().getFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(SettingsActivityTracker.INSTANCE.getSessionId(), tab.binding.text1.getText().toString());
        assertEquals("Security", tab.binding.text2.getText().toString());
        java.io.File cached = cachedFile();
        tab.binding.image1.performClick();
        assertFalse(cached.exists());
        tab.binding.image6.performClick();
        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
    }

    /** The options page lists its six items; each opens what its action names (a web page, or clear cache). */
    @Test
    public void optionsItemsOpenTheirActions() throws Exception {
        OptionsActivity page = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        RecyclerView list = page.binding.recyclerView;
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2400);
        assertEquals(6, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
        java.io.File cached = cachedFile();
        list.findViewHolderForAdapterPosition(5).itemView.performClick();
        assertFalse(cached.exists());
    }
}
