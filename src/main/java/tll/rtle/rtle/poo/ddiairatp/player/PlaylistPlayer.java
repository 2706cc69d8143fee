/*
 * Chains playback through one MediaPlayer. Each instance listens for the end of the piece at
 * index. It then loads the source at index + 1 with a new PreparedStarter and a new PlaylistPlayer
 * for that index.
 */
package tll.rtle.rtle.poo.ddiairatp.player;

import android.content.Context;
import android.media.MediaPlayer;

import java.util.List;

import app.core.common.media.audio.playback.PlaybackManager;

/** Plays the report's pieces one after the other in the same player; after the last, stops and tells the callback. */
public class PlaylistPlayer implements MediaPlayer.OnCompletionListener {
    public final Context context;
    public final int index;
    public final List<String> sources;
    public final CompletionCallback callback;
    public final boolean done;

    public PlaylistPlayer(Context context, int index, List<String> sources, CompletionCallback callback, boolean done) {
        this.context = context;
        this.index = index;
        this.sources = sources;
        this.callback = callback;
        this.done = done;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        int next = index + 1;
        // With three sources, the listener at index 2 gets next 3, which is not below 3, so it
        // falls through to stopping. A set stopped flag also ends the chain.
        if (next < sources.size() && !PreparedStarter.stopped) {
            try {
                // reset returns the player to idle, which setDataSource requires.
                mp.reset();
                mp.setDataSource(sources.get(next));
                mp.setOnPreparedListener(new PreparedStarter(sources.get(next)));
                mp.setOnCompletionListener(new PlaylistPlayer(context, next, sources, callback, done));
                mp.prepareAsync();
                return;
            } catch (Exception e) {
                // an unreadable piece ends the report
            }
        }
        PlaybackManager.getInstance(context).stopPlayback(true);
        if (callback != null) {
            callback.onComplete();
        }
    }
}
