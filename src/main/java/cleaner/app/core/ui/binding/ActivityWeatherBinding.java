/*
 * Holds direct references to the views of the rain-radar map layout, so the screen can use them
 * without repeated lookups. The static inflate builds the layout and passes its root to the
 * private constructor, which finds each child once by id. getRoot then hands that root to the
 * caller to show.
 */
package cleaner.app.core.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.baidu.mapapi.map.MapView;
import com.telvilia.srpprojects.R;

/** View binding of the rain-radar map screen (layout map_activity_weather). */
public final class ActivityWeatherBinding implements ViewBinding {
    public final ConstraintLayout rootView;
    public final MapView mapView;
    public final TextView timeText;
    public final TextView startTimeText;
    public final TextView endTimeText;
    public final ProgressBar progressBar;
    public final ImageView playButton;
    public final ImageView backButton;

    private ActivityWeatherBinding(View root) {
        // The cast requires the layout's root element to be a ConstraintLayout; otherwise
        // construction throws ClassCastException.
        rootView = (ConstraintLayout) root;
        // findViewById yields null when an id is absent from the layout, and none of these fields
        // is checked before use.
        mapView = root.findViewById(R.id.map_view);
        timeText = root.findViewById(R.id.map_time_text);
        startTimeText = root.findViewById(R.id.map_start_time_text);
        endTimeText = root.findViewById(R.id.map_end_time_text);
        progressBar = root.findViewById(R.id.map_progress_bar);
        playButton = root.findViewById(R.id.map_play_button);
        backButton = root.findViewById(R.id.map_back_button);
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static ActivityWeatherBinding inflate(LayoutInflater inflater) {
        // Inflating with a null parent and attachToRoot false leaves the view unattached, so the
        // caller must add it, for example through setContentView(getRoot()).
        return new ActivityWeatherBinding(inflater.inflate(R.layout.map_activity_weather, null, false));
    }
}
