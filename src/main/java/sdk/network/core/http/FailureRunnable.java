/*
 * Posted to the main thread by DownloadCallback.onFailure; it reports the I/O error to the
 * request's callback as code -4113 with the exception message, then calls onFinish.
 */
package sdk.network.core.http;

import java.io.IOException;

public class FailureRunnable implements Runnable {
    public final IOException exception;
    public final DownloadCallback callback;

    public FailureRunnable(DownloadCallback callback, IOException ioe) {
        super();
        this.callback = callback;
        this.exception = ioe;
    }

    @Override
    public void run() {
        if (this.callback.task.request.callback != null) {
            this.callback.task.request.callback.onError(-4113, this.exception.getMessage());
            this.callback.task.request.callback.onFinish();
        }
    }
}
