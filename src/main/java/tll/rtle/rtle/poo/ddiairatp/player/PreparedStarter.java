package tll.rtle.rtle.poo.ddiairatp.player;

import android.media.MediaPlayer;

/** Starts a prepared piece of the report unless the playback was stopped meanwhile. */
public class PreparedStarter implements MediaPlayer.OnPreparedListener {
    public static volatile boolean stopped;
    public final String source;

    public PreparedStarter(String source) {
        this.source = source;
        stopped = false;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        if (!stopped) {
            mp.start();
        }
    }
}
