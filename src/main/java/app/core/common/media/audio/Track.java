package app.core.common.media.audio;

import android.text.TextUtils;

import app.core.common.media.audio.storage.LocalDir;

/**
 * One piece of the spoken weather report: the name of its sound file, whether it is enabled and the kind of
 * item it speaks; downloaded under its name into the local folder.
 */
public class Track {
    public String name;
    public boolean enabled;
    public String kind;

    public Track(String name, boolean enabled, String kind) {
        this.name = name;
        this.enabled = enabled;
        this.kind = kind;
    }

    public String getRelativePath() {
        return name;
    }

    /** The downloaded file, or "" before the name is known. */
    public String getFilePath() {
        return TextUtils.isEmpty(name) ? "" : LocalDir.getDir() + name;
    }
}
