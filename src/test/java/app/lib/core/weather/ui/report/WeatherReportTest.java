package app.lib.core.weather.ui.report;

import android.app.Application;
import android.media.MediaPlayer;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.core.common.media.audio.Track;
import app.core.common.media.audio.playback.PlaybackManager;
import app.core.common.media.audio.playback.PlaylistState;
import app.core.common.media.audio.playback.TrackDownloader;
import app.core.common.weather.city.ModuleManager;
import app.core.lib.weather.exception.ApiException;
import app.core.sdk.weather.broadcast.config.AppConfig;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import tll.rtle.rtle.poo.ddiairatp.storage.Constants;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The spoken weather report: built from a city's weather by the item sources, downloaded, played in order. */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WeatherReportTest {

    @Test
    public void reportOfACitysWeatherIsBuiltDownloadedAndPlayedToItsEnd() {
        Application app = RuntimeEnvironment.getApplication();
        raldeLia.renromex.rtle.SdkApi.initialize(app, 0, "", false, "", "", "");
        List<WeatherResultBean> weather = new ArrayList<>();
        ModuleManager.getCityRepository().requestWeatherAt(116.40, 39.90, new WeatherCallback() {
            @Override
            public void onWeatherResult(WeatherResultBean bean, String cacheFileName, int hour) {
                weather.add(bean);
            }

            @Override
            public void onError(ApiException ex) {
            }
        }, true, 0, "");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        // the voice pack's file names (the code's own names are hidden strings)
        Constants.nameSuffix = "voice/";
        Constants.fallbackName = "voice/city";
        AppConfig.INSTANCE.secondaryUrl = "voice/background";
        PlaylistState state = WeatherReportBuilder.buildReport(weather.get(0).getWeather());
        assertTrue(state.getTracks().size() > 5);
        assertEquals(app.getFilesDir() + "/voice/background", state.getCurrent().getFilePath());

        // the sound files' address is hidden: every download fails, and all tracks are reported missing
        List<List<Track>> missing = new ArrayList<>();
        TrackDownloader.downloadAll(app, state.getTracks(), new TrackDownloader.Callback() {
            @Override
            public void onItemDone(Track missingTrack) {
            }

            @Override
            public void onAllDone(List<Track> missingTracks) {
                missing.add(new ArrayList<>(missingTracks));
            }
        });
        assertEquals(state.getTracks().size(), missing.get(0).size());

        // files in place: the pieces play one after the other over the looping background, then it stops
        for (Track track : state.getTracks()) {
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(track.getFilePath()), new ShadowMediaPlayer.MediaInfo(100, 0));
        }
        // the background loops: longer than the report, so the shadow player never reaches its loop point
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(state.getCurrent().getFilePath()), new ShadowMediaPlayer.MediaInfo(3_600_000, 0));
        List<String> ended = new ArrayList<>();
        PlaybackManager player = PlaybackManager.getInstance(app);
        player.play("report", state, () -> ended.add("end"));
        assertTrue(player.isPlaying());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertEquals(List.of("end"), ended);
        assertFalse(player.isPlaying());
    }
}
