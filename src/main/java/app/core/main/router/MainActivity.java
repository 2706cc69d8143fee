package app.core.main.router;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.telvilia.srpprojects.R;

import app.main.core.screens.WeatherFragment;

/**
 * The app's main screen, opened by {@link MainRouter} once the launcher is done: it hosts the home
 * fragment in its one container.
 */
public final class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.main_container);
        setContentView(container);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.main_container, WeatherFragment.factory.create()).commit();
        }
    }
}
