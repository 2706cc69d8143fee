/*
 * Opens a screen with a single fragment. Companion.start puts a tab position into the intent, and
 * onCreate copies it into a new DayForecastFragment's arguments and shows that fragment as the
 * whole content.
 */
package defPackage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.client.main.ui.forecast.DayForecastFragment;

/** A day's detail page: hosts DayForecastFragment on the life-index tab it is started with (the quick tools start it). */
public final class WeatherDetailActivity extends AppCompatActivity {
    public static final Companion Companion = new Companion();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on a fresh start; after recreation the fragment manager restores the fragment
        // with its arguments, and adding another here would stack a duplicate.
        if (savedInstanceState == null) {
            DayForecastFragment fragment = new DayForecastFragment();
            Bundle args = new Bundle();
            // A missing extra gives position 0.
            args.putInt(DayForecastFragment.ARG_POSITION, getIntent().getIntExtra(DayForecastFragment.ARG_POSITION, 0));
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(android.R.id.content, fragment).commitNow();
        }
    }

    public static final class Companion {
        public final void start(Context context, int position) {
            Intent intent = new Intent(context, WeatherDetailActivity.class);
            intent.putExtra(DayForecastFragment.ARG_POSITION, position);
            // Starting from a context that is not an activity, such as the application, needs
            // NEW_TASK, or startActivity throws.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
