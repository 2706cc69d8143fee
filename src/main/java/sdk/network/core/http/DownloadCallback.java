/*
 * OkHttp callback for a DownloadTask call that turns the outcome into calls on the request's
 * RequestCallback2. When running off the main thread it posts a FailureRunnable or SuccessRunnable
 * through the task's Handler; on the main thread it calls the callback directly. On success the
 * body becomes text, optionally goes through the request's Loader, and reaches onSuccess, while an
 * ApiException from the Loader becomes onError. Network failures and body read errors map to code
 * -4113, and each path that reaches a callback ends with onFinish.
 */
package sdk.network.core.http;

import sdk.account.client.net.request.RequestCallback2;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;

import sdk.network.core.hooks.NetworkHooks;
import tll.rtle.rtle.support.StringDecoder;

public class DownloadCallback implements Callback {
    /**
     * Set by onResponse before a SuccessRunnable is posted; that runnable reads it later on the
     * main thread.
     */
    public String responseText;
    public final DownloadTask task;

    public DownloadCallback(DownloadTask task) {
        this.task = task;
        this.responseText = null;
    }

    @Override
    public void onFailure(Call call, IOException ioe) {
        // On the main thread the callback runs at once; elsewhere the FailureRunnable does the
        // same work after posting.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.task.request.callback != null) {
                this.task.request.callback.onError(-4113, ioe.getMessage());
                this.task.request.callback.onFinish();
            }
        } else {
            // The Handler is created on first need and kept on the task for later posts.
            if (this.task.handler == null) {
                this.task.handler = new Handler(Looper.getMainLooper());
            }
            this.task.handler.post(new FailureRunnable(this, ioe));
        }
        if (NetworkHooks.getReporter() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.task.request.url);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), ioe.getMessage());
            NetworkHooks.getReporter().report(67244149, bundle);
        }
    }

    @Override
    public void onResponse(Call call, Response response) {
        // A response arrived, so the timeout retry counter used by the task's interceptor starts
        // again at zero for the next call.
        this.task.retryCount.set(0);
        ResponseBody body = response.body();
        MediaType mediaType = body.contentType();
        // The task's charset is the default; a charset named in the content type overrides it, and
        // any error while reading it keeps the default.
        Charset charset = DownloadTask.getCharset(this.task);
        if (mediaType != null) {
            try {
                charset = mediaType.charset(DownloadTask.getCharset(this.task));
            } catch (Exception e) {
            }
        }
        try {
            // body.bytes() reads the whole body; a read or decoding error reports -4113 on the
            // current thread and returns before the report below.
            this.responseText = new String(body.bytes(), charset.name());
        } catch (Exception e) {
            if (this.task.request.callback != null) {
                this.task.request.callback.onError(-4113, e.getMessage());
                this.task.request.callback.onFinish();
            }
            return;
        }
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            if (this.task.handler == null) {
                this.task.handler = new Handler(Looper.getMainLooper());
            }
            this.task.handler.post(new SuccessRunnable(this));
        } else if (this.task.request.callback != null) {
            RequestCallback2 requestCallback = this.task.request.callback;
            try {
                // Without a Loader the raw text goes to onSuccess; with one, the result of
                // parse(false, text) does.
                requestCallback.onSuccess(this.task.request.parser == null ? this.responseText : this.task.request.parser.parse(false, this.responseText));
            } catch (ApiException e) {
                this.task.request.callback.onError(e.getCode(), e.getMessage());
            }
            this.task.request.callback.onFinish();
        }
        if (NetworkHooks.getReporter() != null) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.task.request.url);
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkHooks.getReporter().report(67244149, bundle);
        }
    }
}
