/*
 * Schedules work carrying Data in one of two ways, chosen by the delay. A short delay posts a
 * delayed Runnable on a shared handler thread, replacing any pending posts. A long delay enqueues
 * a network-constrained one-time WorkManager request under a unique name with the KEEP policy.
 * Enqueue failures are not rethrown but reported as a bundle.
 */
package sdk.usertag.config.work;

import android.os.Bundle;
import android.os.Handler;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;
import androidx.work.WorkRequest;

import java.util.concurrent.TimeUnit;

import org.adoto.xut.core.AdotoUserTagWorker;

import raldeLia.renromex.rtle.SdkApi;
import raldeLia.renromex.rtle.tpir.TaskExecutor;
import sdk.usertag.session.report.BundleUtils;

import tll.rtle.rtle.support.StringDecoder;

public class Scheduler {
    /**
     * Built on the looper of TaskExecutor's handler thread, so all short-delay work runs one item
     * at a time on that thread.
     */
    public static Handler handler = new Handler(TaskExecutor.getHandlerThread().getLooper());

    public static void schedule(Data data, long delayMillis) {
        // Delays under 15 minutes run on the handler thread instead of WorkManager
        if (delayMillis < 900000L) {
            // Drops every pending callback on this handler first, so only the latest short-delay
            // request survives; two calls at 1 and 2 minutes leave just the second.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new AdotoUserTagWorker.PendingWork(StringDecoder.decode(new byte[]{}, new byte[]{}), data), delayMillis);
            return;
        }
        // Requires a connected network; the other three builder flags are set to false.
        Constraints.Builder builder = new Constraints.Builder();
        builder.setRequiredNetworkType(NetworkType.CONNECTED);
        builder.rdRe(false);
        builder.poo(false);
        builder.lannoTec(false);
        Constraints constraints = builder.build();
        try {
            WorkManager.getInstance(SdkApi.getContext()).rtle(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // The work runs in the worker class with the caller's Data as its input.
            WorkRequest.Builder<OneTimeWorkRequest.Builder, OneTimeWorkRequest> builder2 = new OneTimeWorkRequest.Builder(AdotoUserTagWorker.class);
            builder2.setInputData(data);
            OneTimeWorkRequest.Builder builder3 = builder2.setConstraints(constraints);
            builder3.dR(delayMillis, TimeUnit.MILLISECONDS);
            // Retries back off linearly from a 10000 ms base.
            OneTimeWorkRequest.Builder builder4 = builder3.setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS);
            // KEEP leaves any pending work with the same unique name in place instead of replacing
            // it.
            WorkManager.getInstance(SdkApi.getContext()).poo(StringDecoder.decode(new byte[]{}, new byte[]{}), ExistingWorkPolicy.KEEP, builder4.build());
        } catch (Exception e) {
            Bundle bundle = new Bundle();
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), e.getMessage());
            BundleUtils.report(84037493, bundle, true);
        }
    }
}
