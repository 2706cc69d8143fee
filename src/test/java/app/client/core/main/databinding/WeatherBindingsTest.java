package app.client.core.main.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.view.LayoutInflater;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.core.main.router.MainActivity;
import tll.rtle.rtle.ipRdpl.binding.RowBinding;
import tll.rtle.rtle.ipRdpl.binding.ThreeTextBinding;

/** The weather screens' bindings find, in their layouts, every view the screens use. */
@RunWith(RobolectricTestRunner.class)
public class WeatherBindingsTest {

    static LayoutInflater inflater() {
        return Robolectric.buildActivity(MainActivity.class).setup().get().getLayoutInflater();
    }

    /** Home pager: status bar, pager, locate animation, empty state and the header's views. */
    @Test
    public void homePagerBindingHoldsTheViewsTheHomeUses() {
        MainPagerBinding home = MainPagerBinding.inflate(inflater(), null, false);
        assertNotNull(home.statusBar);
        assertNotNull(home.pager);
        assertNotNull(home.locateAnimation);
        assertNotNull(home.emptyLayout);
        assertNotNull(home.background);
        assertNotNull(home.header.searchBar);
        assertNotNull(home.header.statusText);
        assertNotNull(home.header.tintIcon);
        // the header card (WeatherCardView) finds its views in the same root
        assertNotNull(home.getRoot().findViewById(app.main.core.weather.ResourceIds.city_name));
        assertNotNull(home.getRoot().findViewById(app.main.core.weather.ResourceIds.refresh_button));
    }

    /** City page, day tab and alert row bindings. */
    @Test
    public void pageDayTabAndAlertBindingsHoldTheirViews() {
        LayoutInflater inflater = inflater();
        DetailScreenBinding page = DetailScreenBinding.inflate(inflater);
        assertNotNull(page.list);
        assertNotNull(page.header.weatherIcon);
        assertSame(page.container, page.getRoot().getChildAt(0));

        RowBinding day = RowBinding.inflate(inflater, null, false);
        assertNotNull(day.rowOne);
        assertNotNull(day.headerLabel);
        assertEquals(View.VISIBLE, day.iconFive.getVisibility());

        ThreeTextBinding alert = ThreeTextBinding.inflate(inflater, null, false);
        assertNotNull(alert.titleView);
        assertNotNull(alert.footerView);
    }

    /** The page indicator under the city name shows at most 15 dots and keeps the selected one. */
    @Test
    public void pageIndicatorCapsItsDots() {
        MainPagerBinding home = MainPagerBinding.inflate(inflater(), null, false);
        defPackage.SearchBar indicator = home.header.searchBar;
        indicator.setCount(20);
        assertEquals(15, indicator.getChildCount());
        indicator.setIndicatorSelected(3);
        indicator.setCount(2);
        assertEquals(2, indicator.getChildCount());
        assertEquals(1, indicator.selectedIndex);
    }
}
