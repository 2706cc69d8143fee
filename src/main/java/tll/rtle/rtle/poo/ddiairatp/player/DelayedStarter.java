package tll.rtle.rtle.poo.ddiairatp.player;

import android.media.MediaPlayer;

/** Starts the report's looping background once prepared, unless the playback was stopped meanwhile. */
public class DelayedStarter implements MediaPlayer.OnPreparedListener {
    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!PreparedStarter.stopped) {
            mp.start();
        }
    }
}
