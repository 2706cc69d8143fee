/*
 * Drives two forms of the city management screen, HomeActivity's city list and CityListFragment,
 * against the shared city repository. Setup and helpers come from SearchScreensTest, which clears
 * the saved cities first. One button has two roles: with a row selected in edit mode it deletes
 * that city, and with nothing selected it starts SearchActivity. Main-looper tasks run only when
 * idle() is called, because the looper is paused.
 */
package city;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilia.srpprojects.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import app.core.common.weather.city.ModuleManager;
import defPackage.CityListFragment;
import defPackage.HomeActivity;
import defPackage.SearchActivity;

import static city.SearchScreensTest.city;
import static city.SearchScreensTest.idle;
import static city.SearchScreensTest.laidOut;
import static city.SearchScreensTest.savedIds;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** City management as the home pager's header opens it: list the saved cities, delete one, add one. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CityManagementTest {

    @Before
    public void started() {
        // Reuses the search test's setup, which initializes the SDK facade if needed and removes
        // every saved city, so each test starts with none.
        new SearchScreensTest().started();
    }

    @Test
    public void managementListsSavedCitiesDeletesOneAndOpensSearchToAdd() {
        // Two setCurrentCity calls save two cities, so the list starts with two rows.
        ModuleManager.getCityRepository().setCurrentCity(city("101010100", "Beijing", "116.407", "39.904"));
        ModuleManager.getCityRepository().setCurrentCity(city("101020100", "Shanghai", "121.473", "31.230"));
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idle();
        // The list is measured and laid out at 480x1600. Without layout it has no view holders, so
        // findViewHolderForAdapterPosition would return null.
        RecyclerView list = laidOut(activity.findViewById(R.id.rv_city));
        assertEquals(2, list.getAdapter().getItemCount());

        activity.findViewById(R.id.layout_edit).performClick();      // edit mode
        idle();
        // The id is read before the delete, because deleting shifts the adapter's list.
        String second = ((app.core.weather.module.ui.city.list.CityListAdapter) list.getAdapter()).cities.get(1).getCityInfo().getId();
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();   // select the second city
        activity.findViewById(R.id.iv_add).performClick();           // with a selection: delete it
        idle();
        // Checked against the repository as well as the adapter, so the delete must reach storage
        // and not only the screen.
        assertEquals(1, savedIds().size());
        assertEquals(false, savedIds().contains(second));
        assertEquals(1, list.getAdapter().getItemCount());

        // The selected city is gone, so this same button now starts the search screen. Robolectric
        // only records the intent.
        activity.findViewById(R.id.iv_add).performClick();           // nothing selected: add opens the search
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void fragmentFormListsDeletesPicksAndOpensSearch() {
        ModuleManager.getCityRepository().setCurrentCity(city("101010100", "Beijing", "116.407", "39.904"));
        ModuleManager.getCityRepository().setCurrentCity(city("101020100", "Shanghai", "121.473", "31.230"));
        // CityListFragment is built as an activity here, so its views are found on it directly.
        CityListFragment activity = Robolectric.buildActivity(CityListFragment.class).setup().get();
        idle();
        RecyclerView list = laidOut(activity.findViewById(R.id.city_manage_list));
        assertEquals(2, list.getAdapter().getItemCount());

        // Before edit mode nothing is selected, so the status button opens the search instead of
        // deleting.
        activity.findViewById(R.id.city_manage_status).performClick();  // nothing selected: opens the search
        assertEquals(SearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.city_manage_add).performClick();      // edit mode
        idle();
        String second = activity.adapter.cities.get(1).getCityInfo().getId();
        laidOut(list).findViewHolderForAdapterPosition(1).itemView.performClick();
        // With the second row selected, the same button deletes that city.
        activity.findViewById(R.id.city_manage_status).performClick();  // with a selection: deletes it
        idle();
        assertEquals(false, savedIds().contains(second));
        assertEquals(1, laidOut(list).getAdapter().getItemCount());

        // Picking the remaining row finishes this screen.
        laidOut(list).findViewHolderForAdapterPosition(0).itemView.performClick();  // pick: back to the home pager
        assertEquals(true, activity.isFinishing());
    }
}
