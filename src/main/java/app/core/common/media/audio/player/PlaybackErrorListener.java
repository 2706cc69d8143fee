/*
 * Media player error handler that halts the whole report through the PlaybackManager fetched for
 * the stored context.
 */
package app.core.common.media.audio.player;

import android.content.Context;
import android.media.MediaPlayer;

import app.core.common.media.audio.playback.PlaybackManager;

/** A piece that fails to play stops the report. */
public class PlaybackErrorListener implements MediaPlayer.OnErrorListener {
    public final Context context;

    public PlaybackErrorListener(Context context) {
        this.context = context;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        PlaybackManager.getInstance(context).stopPlayback(false);
        // Returning true marks the error as handled, so the player does not go on to call its
        // completion listener.
        return true;
    }
}
