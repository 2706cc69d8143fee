/*
 * Fetches one URL asynchronously with a single shared OkHttpClient and streams the body into dir,
 * reporting onSuccess or onFailure. A malformed URL fails at once on the caller's thread; other
 * outcomes arrive on OkHttp's callback thread.
 */
package tll.rtle.rtle.poo.ddiairatp.storage;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/** Downloads a file into a folder (under the last part of its address) with the code's HTTP client. */
public final class DownloadManager {
    public interface DownloadListener {
        void onSuccess();

        void onFailure();
    }

    public static DownloadManager instance;
    public final OkHttpClient client = new OkHttpClient();

    /**
     * The context is not used. The first call creates the instance and later calls return it,
     * under the class lock.
     */
    public static synchronized DownloadManager getInstance(Context context) {
        if (instance == null) {
            instance = new DownloadManager();
        }
        return instance;
    }

    public void download(String url, final String dir, final DownloadListener listener) {
        final Request request;
        try {
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFailure();
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                listener.onFailure();
            }

            @Override
            public void onResponse(Call call, Response response) {
                if (!response.isSuccessful()) {
                    response.close();
                    listener.onFailure();
                    return;
                }
                // The file is named after the URL's last path segment, so .../audio/a.mp3 is saved
                // as dir/a.mp3 and an earlier file of that name is overwritten.
                File target = new File(dir, request.url().pathSegments().get(request.url().pathSize() - 1));
                target.getParentFile().mkdirs();
                // Try-with-resources closes the response, the body stream and the file even when
                // copying fails.
                try (Response r = response; InputStream in = r.body().byteStream(); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                } catch (IOException e) {
                    listener.onFailure();
                    return;
                }
                // Reached only after the whole body was copied and the streams were closed.
                listener.onSuccess();
            }
        });
    }
}
