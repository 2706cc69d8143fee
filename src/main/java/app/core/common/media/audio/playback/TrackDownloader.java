/*
 * Downloads every track from the cache source root to the same relative path under the local
 * directory, then reports which ones failed. Each listener result goes to recordResult, which adds
 * failed tracks to a static list and counts every result; when the count reaches the list size,
 * onAllDone receives that list. The counter and list are shared by all batches and reset at the
 * start of each downloadAll call.
 */
package app.core.common.media.audio.playback;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.core.common.media.audio.Track;
import tll.rtle.rtle.poo.ddiairatp.storage.CacheDir;
import tll.rtle.rtle.poo.ddiairatp.storage.DownloadManager;
import app.core.common.media.audio.storage.LocalDir;

/**
 * 下载所有条目，并在全部结束后返回下载失败的列表
 */
public class TrackDownloader {
    public interface Callback {
        /** 单个下载失败时调用 */
        void onItemDone(Track missingTrack);

        /** 全部下载结束后调用 */
        void onAllDone(List<Track> missingTracks);
    }

    public static final AtomicInteger completedCount = new AtomicInteger(0);
    /**
     * Holds the tracks whose download failed; onAllDone receives this same list object.
     */
    public static final List<Track> completedTracks = new ArrayList<>();

    /**
     * 为每一项启动下载
     */
    public static void downloadAll(Context context, final List<Track> tracks, final Callback callback) {
        // An empty track list starts no download, so neither callback ever fires.
        completedTracks.clear();
        completedCount.set(0);

        for (final Track track : tracks) {
            String sourceUrl = CacheDir.getSourceRoot() + track.getRelativePath();
            String targetPathStr = LocalDir.getDir() + track.getRelativePath();
            File targetPath = new File(targetPathStr);
            // DownloadManager is given the target file's parent directory, not the full file path.
            final String parentDir = targetPath.getParentFile().getAbsolutePath();

            DownloadManager.getInstance(context)
                    .download(sourceUrl, parentDir, new DownloadManager.DownloadListener() {
                        @Override
                        public void onSuccess() {
                            recordResult(tracks.size(), track, true, callback);
                        }

                        @Override
                        public void onFailure() {
                            recordResult(tracks.size(), track, false, callback);
                        }
                    });
        }
    }

    /** 记录结果，并在全部结束时触发回调 */
    public static void recordResult(int totalCount,
                                    Track track,
                                    boolean success,
                                    Callback callback) {
        if (!success) {
            completedTracks.add(track);
            if (callback != null) {
                callback.onItemDone(track);
            }
        }
        // Example: with three tracks, the third result, success or failure, makes done 3 and fires
        // onAllDone.
        int done = completedCount.incrementAndGet();
        if (done >= totalCount && callback != null) {
            callback.onAllDone(completedTracks);
        }
    }
}
