/*
 * Reads and sets the music stream volume through the system AudioManager, falling back to 15 as
 * the maximum and -1 as the current level when no manager is returned.
 */
package app.core.common.media.audio.util;

import android.content.Context;
import android.media.AudioManager;

import tll.rtle.rtle.support.StringDecoder;

public class AudioVolume {
    public static int getMaxVolume(Context context) {
        AudioManager mAudioManager = (AudioManager) context
                .getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (mAudioManager != null) {
            return mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        }
        return 15;
    }
    public static void setVolume(Context context, int voice) {
        AudioManager integers = (AudioManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Requests at or above the maximum are ignored, so the top step can never be set here.
        if (integers != null && voice < getMaxVolume(context)) {
            integers.setStreamVolume(AudioManager.STREAM_MUSIC, voice, 0);
        }
    }
    public static int getVolume(Context context){
        AudioManager ints = (AudioManager) context.getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (ints != null) {
            return ints.getStreamVolume(AudioManager.STREAM_MUSIC);
        }
        return -1;
    }
}
