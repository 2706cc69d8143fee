package app.lib.core.weather.ui.report;

import android.app.Activity;

import java.util.List;

import app.core.common.media.audio.Track;
import app.core.common.media.audio.playback.PlaybackManager;
import app.core.common.media.audio.playback.PlaylistState;
import app.core.common.media.audio.playback.TrackDownloader;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

/**
 * The spoken report of a city page's weather (the page's menu icon and the voice event toggle it):
 * expanded, the report is built from the weather, its sounds fetched and played; it collapses when the
 * report ends, a sound is missing, or the page stops it. The page listens to its state.
 */
public final class WeatherCardHelper {
    public final Activity activity;
    public WeatherBean weather;
    public CardListener listener;
    public boolean expanded;

    public WeatherCardHelper(Activity activity, WeatherBean weather) {
        this.activity = activity;
        this.weather = weather;
    }

    public void setWeather(WeatherBean weather) {
        this.weather = weather;
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    /** Expanded: plays the report of the weather; otherwise tells the page it is collapsed. */
    public void refreshCard() {
        final PlaylistState state = expanded ? WeatherReportBuilder.buildReport(weather) : null;
        if (state == null) {
            collapse();
            return;
        }
        if (listener != null) {
            listener.onExpandRequested();
        }
        TrackDownloader.downloadAll(activity, state.getTracks(), new TrackDownloader.Callback() {
            @Override
            public void onItemDone(Track missingTrack) {
            }

            @Override
            public void onAllDone(List<Track> missingTracks) {
                activity.runOnUiThread(() -> {
                    if (!expanded || !missingTracks.isEmpty()) {
                        collapse();
                        return;
                    }
                    PlaybackManager.getInstance(activity).play(state.getCurrent().getFilePath(), state,
                            () -> activity.runOnUiThread(WeatherCardHelper.this::collapse));
                });
            }
        });
    }

    /** Stops the report the card plays. */
    public void stopLocating() {
        expanded = false;
        if (PlaybackManager.getInstance(activity).isPlaying()) {
            PlaybackManager.getInstance(activity).stopPlayback(false);
        }
    }

    public void collapse() {
        expanded = false;
        if (listener != null) {
            listener.onCollapseRequested();
        }
    }

    public interface CardListener {
        void onCardLongPressed();

        void onCardTapped();

        void onExpandRequested();

        void onCollapseRequested();
    }

    /** What the card asks the page's list to do. */
    public enum CardAction {
        EXPAND, COLLAPSE
    }
}
