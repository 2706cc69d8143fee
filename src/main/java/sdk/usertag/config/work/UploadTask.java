/*
 * Callable that fetches session info over the network for the registered CacheConfig. When the
 * returned version differs from the stored one, it saves the result to remote preferences and
 * broadcasts CacheManager.ACTION_UPDATE within the app. upload logs a start event with fields
 * copied from the request Data, then runs a SessionRequest through RetryingCall with a
 * SessionDecoder. It finishes by logging an outcome event with the result code. The Boolean result
 * is false when offline or when the call fails, and true otherwise.
 */
package sdk.usertag.config.work;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.work.Data;

import java.util.Map;
import java.util.concurrent.Callable;

import raldeLia.renromex.rtle.SdkApi;
import sdk.base.core.net.NetworkUtils;
import sdk.http.ApiResult;
import raldeLia.raldeLia.RetryingCall;
import sdk.usertag.session.api.SessionDecoder;
import sdk.usertag.session.api.SessionInfo;
import sdk.usertag.session.api.SessionRequest;
import sdk.usertag.session.report.BundleUtils;
import raldeLia.rtle.cache.CacheConfig;
import raldeLia.rtle.cache.CacheManager;
import sdk.remote.prefs.RemotePrefs;

import tll.rtle.rtle.support.StringDecoder;

public class UploadTask implements Callable {
    /**
     * Input Data from the scheduler; it may be null, and then the start event omits the copied
     * fields.
     */
    public Data request;

    public UploadTask(Data data) {
        this.request = data;
    }

    @Override 
    public Object call() {
        return upload();
    }

    /**
     * Stores the session name (only when non-null) and the version in one bundle, then clears a
     * store and writes each extras entry as a string. Callers pass only info whose extras are
     * non-null and non-empty.
     */
    public final void sendResult(Context context, SessionInfo sessionInfo) {
        Bundle bundle = new Bundle();
        if (sessionInfo.name != null) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.name);
        }
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.version);
        RemotePrefs.sendBundle(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle);
        RemotePrefs.clearPrefs(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        Bundle bundle2 = new Bundle();
        for (Map.Entry<String, String> entry : sessionInfo.extras.entrySet()) {
            bundle2.putString(entry.getKey(), entry.getValue());
        }
        RemotePrefs.sendBundle(context, StringDecoder.decode(new byte[]{}, new byte[]{}), bundle2);
    }

    public Boolean upload() {
        boolean success;
        Context context = SdkApi.getContext();
        // Without a network no request is made and false is returned.
        if (!NetworkUtils.isNetworkConnected(context)) {
            return false;
        }
        Bundle bundle = new Bundle();
        bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (this.request != null) {
            bundle.putLong(StringDecoder.decode(new byte[]{}, new byte[]{}), this.request.getLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L));
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), this.request.getString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
        BundleUtils.Events.log(bundle);
        CacheConfig config = SchedulerHolder.getInstance().getConfig();
        // Uses whatever config was registered through CacheManager.register with the
        // SchedulerHolder.
        ApiResult result = new RetryingCall<>(context, new SessionRequest(context, config), new SessionDecoder(context)).execute();
        Bundle bundle2 = new Bundle();
        // Code 0 counts as success even with null data or empty extras; in that case only the
        // token, if any, is logged and nothing is stored.
        if (result.code == 0) {
            SessionInfo sessionInfo = (SessionInfo) result.data;
            if (sessionInfo == null || sessionInfo.extras == null || sessionInfo.extras.isEmpty()) {
                if (sessionInfo != null) {
                    bundle2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.token);
                }
                success = true;
            } else {
                bundle2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), sessionInfo.token);
                // Compares against the stored version, which defaults to 0, and an equal version
                // skips storage and the broadcast. Stored 3 and received 3 only logs; received 4
                // stores the extras and the new version, then broadcasts.
                if (sessionInfo.version == RemotePrefs.getRemoteInt(context, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), 0)) {
                    bundle2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                } else {
                    bundle2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    BundleUtils.sendAll(sessionInfo.extras);
                    sendResult(context, sessionInfo);
                    Intent intent = new Intent(CacheManager.ACTION_UPDATE);
                    // Restricting the broadcast to this package keeps it inside the app.
                    intent.setPackage(context.getPackageName());
                    context.sendBroadcast(intent);
                }
                success = true;
            }
        } else {
            // A nonzero code is a failure, but the outcome event still records it.
            success = false;
        }
        // The outcome event is logged on every path after the call, with the code as a decimal
        // string.
        bundle2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        bundle2.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), result.code + "");
        BundleUtils.Events.log(bundle2);
        return Boolean.valueOf(success);
    }
}
