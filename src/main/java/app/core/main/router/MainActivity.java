/*
 * Builds its layout in code: a weighted FrameLayout fills the space above a row of equal-width tab
 * labels. show keeps at most one fragment per slot in pages. In a single transaction it adds the
 * chosen page on its first visit, hides the other page and shows the chosen one.
 */
package app.core.main.router;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.telvilia.srpprojects.R;

import modules.services.api.contract.CacheEntry;
import modules.services.api.contract.WeatherNotifier;

/**
 * The app's main screen, opened by {@link MainRouter} once the launcher is done: two tabs, the weather
 * home and the settings page, each the fragment of the provider registered for it at start, added once and
 * then shown or hidden.
 */
public final class MainActivity extends AppCompatActivity {

    /**
     * Index 0 is the weather page and 1 the settings page; each entry stays null until it is first
     * shown.
     */
    private final Fragment[] pages = new Fragment[2];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        // Zero height with weight 1 makes the container take all the height the tab row leaves.
        root.addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        LinearLayout tabs = new LinearLayout(this);
        root.addView(tabs);
        addTab(tabs, R.string.main_tab_weather, false);
        addTab(tabs, R.string.main_tab_settings, true);
        setContentView(root);
        // The weather page opens first.
        show(0);
    }

    private void addTab(LinearLayout tabs, int text, boolean settings) {
        TextView tab = new TextView(this);
        tab.setText(text);
        tab.setGravity(Gravity.CENTER);
        // The padding is in raw pixels, not dp.
        tab.setPadding(0, 32, 0, 32);
        tab.setOnClickListener(v -> show(settings ? 1 : 0));
        tabs.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }

    private void show(int page) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // A provider's fragment is fetched only once; later clicks reuse the same instance, so its
        // state is kept.
        if (pages[page] == null) {
            pages[page] = page == 0 ? WeatherNotifier.Companion.INSTANCE.get().getFragment()
                    : CacheEntry.Companion.INSTANCE.get().getFragment();
            transaction.add(R.id.main_container, pages[page]);
        }
        for (Fragment other : pages) {
            if (other != null && other != pages[page]) {
                transaction.hide(other);
            }
        }
        // commit is asynchronous; the switch takes effect when the main thread runs pending
        // transactions.
        transaction.show(pages[page]).commit();
    }
}
