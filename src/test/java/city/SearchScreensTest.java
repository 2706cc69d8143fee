/*
 * Tests the search screen's pages in result_frame. An empty query shows the citypicker
 * CityListFragment and any text shows SearchFragment. A picked suggestion is saved and closes the
 * screen. Tests also cover the locate permission flow, the letter index and the refusals of
 * duplicate and over-limit cities. The static helpers city, savedIds, idle and laidOut are shared
 * with CityManagementTest. State lives in the app's city repository and preferences, so setup and
 * teardown clear it around every test.
 */
package city;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.telvilia.srpprojects.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import app.core.main.module.ui.city.result.SearchFragment;
import defPackage.LetterIndexView;
import defPackage.SearchActivity;
import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The search screen as the home pager opens it: suggestions, the home panel (hot cities, locate) and the A-Z index. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchScreensTest {

    /**
     * Also called directly by CityManagementTest's setup.
     */
    @Before
    public void started() {
        // the start fills the SDK facade with the app context once privacy is agreed; these screens open directly
        if (raldeLia.renromex.rtle.SdkApi.getApplication() != RuntimeEnvironment.getApplication()) {
            // Initialization is skipped when the facade already holds this application, so tests
            // in one run do not initialize it again.
            raldeLia.renromex.rtle.SdkApi.initialize(RuntimeEnvironment.getApplication(), 0, null, false, null, null, null);
        }
        // no saved cities left over from another test
        for (WeatherCityInfo info : CityRepository.buildWeatherCityList(RuntimeEnvironment.getApplication())) {
            ModuleManager.getCityRepository().removeCity(info.getCityInfo());
        }
    }

    @After
    public void forgetPickedCity() {
        // a picked city's id is kept under a hidden key; with hidden strings empty, the privacy flag's key is the
        // same one, in the same preferences file the start reads before the next test
        sdk.weather.lib.core.util.PrefsUtil.remove(tll.rtle.rtle.support.StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Builds a CityEntry whose merger name is just the city name. Tests use it to save cities and
     * to hand results to pages.
     */
    static CityEntry city(String id, String name, String lng, String lat) {
        CityEntry entry = new CityEntry();
        entry.setId(id);
        entry.setName(name);
        entry.setLng(lng);
        entry.setLat(lat);
        entry.setMerger_name(name);
        return entry;
    }

    /**
     * Reads the saved city ids back from the application's repository, so assertions see what is
     * stored rather than what a list shows.
     */
    static List<String> savedIds() {
        List<String> ids = new ArrayList<>();
        for (WeatherCityInfo info : CityRepository.buildWeatherCityList(RuntimeEnvironment.getApplication())) {
            ids.add(info.getCityInfo().getId());
        }
        return ids;
    }

    /**
     * The looper is paused, so posted work such as fragment swaps and list updates runs only when
     * this drains the main looper.
     */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Gives a list an exact 480x1600 size and lays it out, so rows get view holders that tests can
     * click.
     */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        return list;
    }

    @Test
    public void searchShowsSuggestionsForAQueryTheHomePanelWhenEmptyAndAddsAPickedCity() {
        org.robolectric.android.controller.ActivityController<SearchActivity> screen =
                Robolectric.buildActivity(SearchActivity.class, new Intent()).setup();
        SearchActivity activity = screen.get();
        idle();
        // With an empty query the home panel page fills result_frame.
        assertTrue(current(activity) instanceof tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker.CityListFragment);

        EditText input = activity.findViewById(R.id.search_input);
        // Any text swaps in the suggestions page after the looper runs.
        input.setText("Shang");
        idle();
        assertTrue(current(activity) instanceof SearchFragment);
        SearchFragment suggestions = (SearchFragment) current(activity);

        // the city database's answer for the query, as the presenter hands it to the page
        suggestions.showSearchResults(Collections.singletonList(city("101020100", "Shanghai", "121.473", "31.230")));
        RecyclerView list = laidOut(activity.findViewById(R.id.city_associate_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.city_associate_container).getVisibility());
        // Clicking the first suggestion saves Shanghai's id and closes the screen.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        assertTrue(savedIds().contains("101020100"));
        assertTrue(activity.isFinishing());
        screen.pause().stop().destroy();       // closing removes its pages without a state-loss crash
    }

    @Test
    public void clearingTheQueryShowsTheHomePanelAgain() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        EditText input = activity.findViewById(R.id.search_input);
        input.setText("Bei");
        idle();
        assertTrue(current(activity) instanceof SearchFragment);
        // Clearing the text brings the home panel back and hides the clear icon.
        input.setText("");
        idle();
        assertTrue(current(activity) instanceof tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker.CityListFragment);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_clear_icon).getVisibility());
    }

    @Test
    public void locateAsksForTheLocationPermissionAndARefusalOffersTheSettings() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        idle();
        activity.findViewById(R.id.btn_locate).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // The locate button asks with request code 3, and fine location is among the permissions
        // it asks for.
        assertEquals(3, request.requestCode);
        assertTrue(java.util.Arrays.asList(request.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));

        // The test sends two denied results for whatever permissions were requested, which makes
        // the activity show the settings dialog with permission_message.
        activity.onRequestPermissionsResult(3, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        assertEquals(activity.getString(R.string.permission_message), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void letterIndexPicksTheTouchedLetterAndShowsItInThePopup() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        tll.rtle.rtle.poo.ttpalolat.rdRe.cityindex.CityListFragment index =
                new tll.rtle.rtle.poo.ttpalolat.rdRe.cityindex.CityListFragment();
        // The index page is put in result_frame by hand, and commitNow makes its views available
        // at once.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.result_frame, index).commitNow();
        idle();
        LetterIndexView letters = activity.findViewById(R.id.city_index_letters);
        letters.measure(View.MeasureSpec.makeMeasureSpec(48, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        letters.layout(0, 0, 48, 1080);
        long now = SystemClock.uptimeMillis();
        // The strip is 1080 px tall. A touch at 1080*2.5/27 = 100 px falls in the third of 27 rows
        // of 40 px (80 to 120), so the selected index is 2.
        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 24, 1080 * 2.5f / 27, 0));
        assertEquals(2, letters.selectedIndex);
        TextView popup = activity.findViewById(R.id.city_index_popup);
        assertEquals(View.VISIBLE, popup.getVisibility());
        // Lifting the finger hides the popup, whatever the y position.
        letters.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 24, 100, 0));
        assertEquals(View.GONE, popup.getVisibility());
    }

    @Test
    public void addingRefusesACityAlreadySavedUnderItsNameAndAnEleventhCity() {
        ModuleManager.getCityRepository().setCurrentCity(city("101010100", "Beijing", "116.407", "39.904"));
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, new Intent()).setup().get();
        ((EditText) activity.findViewById(R.id.search_input)).setText("Bei");
        idle();
        SearchFragment page = (SearchFragment) current(activity);

        // Beijing is already saved under id 101010100. A different id with the same name is still
        // refused with a toast, and nothing is added.
        page.presenter.onAddCity(city("101010199", "Beijing", "116.4", "39.9"));   // same name, other id
        assertEquals(activity.getString(R.string.city_already_added), ShadowToast.getTextOfLatestToast());
        assertEquals(1, savedIds().size());

        // Saves nine more cities, ids 101020101 to 101020109, for ten in all.
        for (int i = 1; i < 10; i++) {
            ModuleManager.getCityRepository().setCurrentCity(city("10102010" + i, "Town" + i, "121.4", "31.2"));
        }
        // The presenter is rebuilt after the nine additions, so the new one sees ten saved cities.
        page.presenter = new app.core.main.module.ui.city.result.CitySearchPresenter(activity, page);   // reads the ten
        page.presenter.onAddCity(city("101280101", "Guangzhou", "113.264", "23.129"));
        assertEquals(activity.getString(R.string.city_limit_reached), ShadowToast.getTextOfLatestToast());
        // The eleventh city is refused: the count stays ten and the screen stays open.
        assertEquals(10, savedIds().size());
        assertTrue(!activity.isFinishing());
    }

    /**
     * The page shown now is whatever fragment holds result_frame.
     */
    static Fragment current(SearchActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.result_frame);
    }
}
