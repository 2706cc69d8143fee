/*
 * Plays two MediaPlayer instances together on the music stream: one loops the current track while
 * the other plays the playlist's file paths in order, starting from the first, through a
 * completion listener. play() builds both players, raises a low volume to half of maximum and
 * prepares both asynchronously; stopPlayback() and reset() undo this. The loop player is released
 * by a handler message, so with isClose it keeps sounding 500 ms longer than the sequence player.
 * All state lives in public fields of one shared instance built from the application context.
 */
package app.core.common.media.audio.playback;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import app.core.common.media.StringRes;
import app.core.common.media.audio.Track;
import tll.rtle.rtle.poo.ddiairatp.player.CompletionCallback;
import tll.rtle.rtle.poo.ddiairatp.player.DelayedStarter;
import app.core.common.media.audio.player.PlaybackErrorListener;
import tll.rtle.rtle.poo.ddiairatp.player.PlaylistPlayer;
import tll.rtle.rtle.poo.ddiairatp.player.PreparedStarter;
import app.core.common.media.audio.storage.ToastPolicy;
import tll.rtle.rtle.poo.ddiairatp.storage.WeakHandler;
import app.core.common.media.audio.util.AudioVolume;
import tll.rtle.rtle.support.StringDecoder;

/**
 * 单例管理器，负责所有音频播放逻辑、音量控制和状态管理
 */
public class PlaybackManager implements WeakHandler.MessageCallback {
    /**
     * Message code that handleMessage answers by stopping and releasing the loop player.
     */
    public static final int MSG_LOOP_STOP = 0;

    public static PlaybackManager instance;
    public Context appContext;
    public MediaPlayer loopPlayer;    // 循环播放器
    public MediaPlayer sequencePlayer;// 顺序播放器

    public WeakHandler handler;
    public boolean playing;

    public String currentSource;

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    // 单例，使用 Application Context
    public static PlaybackManager getInstance(Context context) {
        // Double-checked creation that keeps only the application context; later calls ignore the
        // context argument.
        if (instance == null) {
            synchronized (PlaybackManager.class) {
                if (instance == null) {
                    instance = new PlaybackManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    public PlaybackManager(Context context) {
        this.appContext = context;
        // The handler calls back into handleMessage on this instance.
        this.handler = new WeakHandler(this);
    }

    /**
     * 停止所有播放并重置状态
     *
     * @param isClose 是否延迟关闭循环播放器
     */
    public void stopPlayback(boolean isClose) {
        // Order: the flag and playing are cleared and the volume restored before stopSequence
        // tears the players down.
        PreparedStarter.stopped = true;
        playing = false;
        restoreVolume();
        stopSequence(isClose);
    }

    @Override
    public void handleMessage(Message msg) {
        // The null guard covers play() never having created the loop player, or an earlier message
        // having released it.
        if (msg.what == MSG_LOOP_STOP && loopPlayer != null) {
            loopPlayer.stop();
            loopPlayer.release();
            loopPlayer = null;
        }
    }

    /**
     * 关闭播放器，释放所有资源
     */
    public void reset(boolean isClose,boolean requireClear) {
        // currentSource is cleared only after playback has stopped; an already empty source
        // returns with nothing more to do.
        stopPlayback(isClose);// 调用 stop 方法
        if (TextUtils.isEmpty(currentSource)){
            return;
        }
        currentSource = "";
    }

    public void stopSequence(boolean isClose){
        // With isClose the loop player outlives the sequence player by 500 ms; otherwise the stop
        // message is queued with zero delay.
        long delay = isClose ? 500 : 0;
        handler.sendEmptyMessageDelayed(MSG_LOOP_STOP, delay);
        if (sequencePlayer != null) {
            sequencePlayer.stop();
            sequencePlayer.release();
            sequencePlayer = null;
        }
    }
    public void play(String sourceFilePath, final PlaylistState state, final CompletionCallback completionCallback) {
        // The source is recorded even when the state is rejected below.
        currentSource = sourceFilePath;
        // A missing state, an empty current path or an empty track list shows a toast, unless
        // ToastPolicy suppresses it, and starts nothing.
        if (state == null
                || TextUtils.isEmpty(state.getCurrent().getFilePath())
                || state.getTracks() == null
                || state.getTracks().isEmpty()) {
            if (!ToastPolicy.isToastSuppressed()) {
                Toast.makeText(appContext, StringRes.nothingToPlay, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        // 初始化播放器
        if (loopPlayer == null) {
            // Players are reused across calls and created again only after being released to null.
            loopPlayer = new MediaPlayer();
        }
        if (sequencePlayer == null) {
            sequencePlayer = new MediaPlayer();
        }
        try {
            List<Track> list = state.getTracks();
            // Only file paths go on; PlaylistPlayer receives the whole path list together with the
            // starting index 0.
            List<String> sources = new ArrayList<>();
            for (int i = 0; i < list.size(); i++) {
                sources.add(list.get(i).getFilePath());
            }

            // 配置顺序播放器，从第一项开始播放
            sequencePlayer.reset();
            // reset() first returns a reused player to the idle state that MediaPlayer needs
            // before setDataSource.
            sequencePlayer.setScreenOnWhilePlaying(true);
            sequencePlayer.setDataSource(sources.get(0));
            sequencePlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            sequencePlayer.setOnPreparedListener(new PreparedStarter(sources.get(0)));
            sequencePlayer.setOnErrorListener(new PlaybackErrorListener(appContext));
            // state.done is read here once and passed by value.
            sequencePlayer.setOnCompletionListener(new PlaylistPlayer(appContext, 0, sources, completionCallback,state.done));

            // 音量过低时调高
            int max = AudioVolume.getMaxVolume(appContext);
            int current = AudioVolume.getVolume(appContext);
            // savedVolume keeps the level before play, or -1 when no AudioManager was available,
            // which restoreVolume treats as nothing to restore.
            savedVolume = current;
            duckedVolume = (int) (max * 0.5f);
            // Example: with max 15, duckedVolume is 7 (7.5 truncated) and the volume is raised
            // only when current is below 4.5, that is 0 to 4.
            if (current != -1 && current < max * 0.3f) {
                AudioVolume.setVolume(appContext, duckedVolume);
            }

            // 配置循环播放器
            loopPlayer.reset();
            loopPlayer.setScreenOnWhilePlaying(true);
            // The loop player plays the current track, not the first entry of the list.
            loopPlayer.setDataSource(state.getCurrent().getFilePath());
            loopPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            loopPlayer.setLooping(true);
            loopPlayer.setOnPreparedListener(new DelayedStarter());

            // 异步准备并启动
            sequencePlayer.prepareAsync();
            loopPlayer.prepareAsync();
            playing = true;
        } catch (Exception e) {
            // Any failure during setup, such as a bad path in setDataSource, tears everything down
            // at once.
            stopPlayback(false);// 出错时停止播放
        }
    }

    public boolean isPlaying() {
        return playing;
    }

    public MediaPlayer getSequencePlayer() {
        return sequencePlayer;
    }


    /**
     * Both are written in play() and compared in restoreVolume().
     */
    public int savedVolume;
    public int duckedVolume;


    public void restoreVolume() {
        if (savedVolume != -1) {
            int curr = AudioVolume.getVolume(appContext);
            // Restores only while the volume still equals the raised value, so a level changed
            // since then is left alone.
            if (curr == duckedVolume) {
                AudioVolume.setVolume(appContext, savedVolume);
            }
        }
    }
}
