/*
 * Holds the track list, the current track and a done flag that play() passes to PlaylistPlayer;
 * fields start null, done starts false.
 */
package app.core.common.media.audio.playback;

import java.util.List;

import app.core.common.media.audio.Track;

/**
 * 播放列表状态：条目列表与当前条目
 */
public class PlaylistState {
    public List<Track> tracks;
    public Track current;
    public boolean done = false;


    public List<Track> getTracks() {
        return tracks;
    }

    public void setTracks(List<Track> tracks) {
        this.tracks = tracks;
    }

    public void setCurrent(Track current) {
        this.current = current;
    }

    public Track getCurrent() {
        return current;
    }
}
