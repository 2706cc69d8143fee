package cleaner.app.core.ui;

import com.telvilia.srpprojects.R;

/** Resource ids of the rain-radar map screen. */
public final class WeatherIds {
    public static final int locationMarker = R.drawable.map_location_marker;
    public static final int playingIcon = R.drawable.map_playing;
    public static final int pausedIcon = R.drawable.map_paused;
}
