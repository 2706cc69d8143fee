/*
 * Posted to the main thread by DownloadCallback.onResponse; it runs the stored response text
 * through the request's Loader when one is set and hands the result to onSuccess, or the
 * ApiException's code and message to onError.
 */
package sdk.network.core.http;

import sdk.account.client.net.request.RequestCallback2;

public class SuccessRunnable implements Runnable {
    public final DownloadCallback callback;

    public SuccessRunnable(DownloadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (this.callback.task.request.callback != null) {
            try {
                Object result;
                RequestCallback2 requestCallback = this.callback.task.request.callback;
                if (this.callback.task.request.parser == null) {
                    result = this.callback.responseText;
                }
                else {
                    result = this.callback.task.request.parser.parse(false, this.callback.responseText);
                }

                requestCallback.onSuccess(result);
            } catch (ApiException e) {
                this.callback.task.request.callback.onError(e.getCode(), e.getMessage());
            }
            // onFinish follows either outcome, but the whole run is skipped when no callback is
            // set.
            this.callback.task.request.callback.onFinish();
        }
    }
}
