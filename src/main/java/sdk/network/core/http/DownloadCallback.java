package sdk.network.core.http;

import Rttaoritp.dR_2;
import Rttaoritp.ipRdpl_2;
import Rttaoritp.laapia;
import Rttaoritp.leeR;
import Rttaoritp.paR_2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;

import sdk.network.core.hooks.NetworkHooks;
import sdk.network.core.http.api.RequestCallback;
import tll.rtle.rtle.support.StringDecoder;

public class DownloadCallback implements dR_2 {
    public String responseText;
    public final DownloadTask task;

    public DownloadCallback(DownloadTask task) {
        this.task = task;
        this.responseText = null;
    }

    @Override
    public void lrptl(ipRdpl_2 call, IOException ioe) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (this.task.request.callback != null) {
                this.task.request.callback.onError(-4113, ioe.getMessage());
                this.task.request.callback.onFinish();
            }
        } else {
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
    public void rtle(ipRdpl_2 call, laapia response) {
        this.task.retryCount.set(0);
        leeR body = response.rdRe();
        paR_2 mediaType = body.tpir();
        Charset charset = DownloadTask.getCharset(this.task);
        if (mediaType != null) {
            try {
                charset = mediaType.poo(DownloadTask.getCharset(this.task));
            } catch (Exception e) {
            }
        }
        try {
            this.responseText = new String(body.lannoTec(), charset.name());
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
            RequestCallback requestCallback = this.task.request.callback;
            try {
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
