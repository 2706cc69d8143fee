package tll.rtle.rtle.poo.ttpalolat.search;

import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * A search that runs off the main thread and answers on it, unless cancelled first.
 */
public abstract class AbstractSearch<T> {

    public interface SearchCallback<T> {
        void onResult(List<? extends T> list, String key);
    }

    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public volatile boolean cancelled;

    /** Runs on the search thread; returns the results and the status they are delivered with. */
    public abstract List<? extends T> find(String keyword);

    public abstract String status(List<? extends T> results);

    public void search(final String keyword, final SearchCallback<T> callback) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final List<? extends T> results = find(keyword);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!cancelled && callback != null) {
                            callback.onResult(results, status(results));
                        }
                    }
                });
            }
        });
    }

    public void cancel() {
        cancelled = true;
        mainHandler.removeCallbacksAndMessages(null);
    }
}
