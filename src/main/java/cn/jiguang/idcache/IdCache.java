/*
 * Caches three string values read through a content provider, fetching each one on a background
 * looper thread while the calling thread waits. getInstance stores the context, starts the worker,
 * creates the ProviderQuery helper and runs checkProvider once. Each getter returns null unless
 * checkProvider set providerAvailable, returns its cached value if it has one, and otherwise calls
 * requestValue. requestValue posts a message under the shared lock and waits on it. The worker
 * writes its result into pendingValue and notifies the lock, and requestValue then copies
 * pendingValue into the matching cache field.
 */
package cn.jiguang.idcache;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import cn.jiguang.action.SdkUtils;
import cn.jiguang.log3.Logger;

import java.lang.reflect.Method;

import tll.rtle.rtle.support.StringDecoder;

public class IdCache {
    public static Context context;
    /**
     * Set only by checkProvider; while false, every getter returns null without sending a request.
     */
    public static boolean providerAvailable;
    public static IdCache instance;
    /**
     * Used by the worker thread through getHelper, so it must be assigned before any request is
     * sent.
     */
    public static ProviderQuery idHelper;
    public static HandlerThread workerThread;
    public static Handler workerHandler;
    /**
     * Hand-off slot: the worker writes here and requestValue reads it and resets it to null.
     */
    public static String pendingValue;
    public static String cachedId;
    public static String cachedAlt;
    public static String cachedOther;
    /**
     * Monitor shared by requestValue, which waits on it, and the worker handler, which notifies
     * it.
     */
    public static Object lock;

    static {
        lock = new Object();
    }

    /**
     * Only the first call does setup, and it keeps the context passed to that call. Later calls
     * return the same instance and ignore their argument.
     */
    public static IdCache getInstance(Context context) {
        if (instance == null) {
            instance = new IdCache();
            IdCache.context = context;
            IdCache.startWorker();
            IdCache.idHelper = new ProviderQuery(IdCache.context);
            checkProvider();
        }
        return instance;
    }

    /**
     * Decides providerAvailable in three steps: get a context, resolve the provider authority,
     * then compare one column of the first query row with an expected string.
     */
    public static void checkProvider() {
        Context context = null;
        try {
            // Obtains the application context through reflection
            Method method = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
            method.setAccessible(true);
            context = (Context) method.invoke(null);
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.toString());
        }
        // With no context, the provider cannot be looked up, so caching is switched off.
        if (context == null) {
            providerAvailable = false;
        } else {
            PackageManager packageManager = context.getPackageManager();
            String decryptWithKey = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // resolveContentProvider returns null when no installed package declares that
            // authority.
            if (packageManager == null || packageManager.resolveContentProvider(decryptWithKey, 0) == null) {
                providerAvailable = false;
            } else {
                Uri parse = Uri.parse(SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{})));
                try {
                    Cursor query = context.getContentResolver().query(parse, null, null, new String[]{}, null);
                    // A null cursor leaves providerAvailable unchanged, which is the default false
                    // on the first run.
                    if (query != null) {
                        query.moveToFirst();
                        int columnIndex = query.getColumnIndex(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        if (columnIndex >= 0) {
                            // Only an exact string match enables the provider; a null column value
                            // gives false.
                            providerAvailable = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(query.getString(columnIndex));
                        } else {
                            providerAvailable = false;
                        }
                        query.close();
                    }
                } catch (Throwable th) {
                    Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    providerAvailable = false;
                }
            }
        }
        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + providerAvailable);
    }

    /**
     * Returns its argument so the worker can store and pass on a value in a single call.
     */
    public static String storePending(String str) {
        pendingValue = str;
        return str;
    }

    public static ProviderQuery getHelper() {
        return idHelper;
    }

    public static Object getLock() {
        return lock;
    }

    /**
     * The worker thread has its own looper, so provider queries run off the caller's thread while
     * the caller waits on lock.
     */
    public static void startWorker() {
        workerThread = new HandlerThread(StringDecoder.decode(new byte[]{}, new byte[]{}));
        workerThread.start();
        workerHandler = new Handler(workerThread.getLooper()) {
            @Override
            public void handleMessage(Message message) {
                // Code 11 is the only request type, set by sendRequest; any other code is only
                // logged.
                if (message.what == 11) {
                    try {
                        IdCache.storePending(IdCache.getHelper().queryValue(message.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                    } catch (Throwable e) {
                        // On failure the slot holds "" rather than null, so requestValue treats it
                        // as a reply and caches the empty string.
                        IdCache.storePending("");
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    }
                    // Wakes the thread waiting in requestValue
                    synchronized (IdCache.getLock()) {
                        IdCache.getLock().notify();
                    }
                    return;
                }
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        };
    }

    public boolean isProviderAvailable() {
        return providerAvailable;
    }

    /**
     * Each getter fetches at most once per process while it succeeds; a null result leaves the
     * field empty, so a later call asks again.
     */
    public String getCachedId() {
        if (!isProviderAvailable()) {
            return null;
        }
        if (cachedId != null) {
            return cachedId;
        }
        requestValue(0);
        return cachedId;
    }

    public String getCachedAlt(String str) {
        if (!isProviderAvailable()) {
            return null;
        }
        if (cachedAlt != null) {
            return cachedAlt;
        }
        requestValue(1);
        return cachedAlt;
    }

    public String getCachedOther(String str) {
        if (!isProviderAvailable()) {
            return null;
        }
        if (cachedOther != null) {
            return cachedOther;
        }
        requestValue(2);
        return cachedOther;
    }

    /**
     * Builds one code-11 message whose bundle carries the decrypted query key for the index i. An
     * index other than 0, 1 or 2 sends an empty bundle.
     */
    private void sendRequest(int i) {
        Message obtainMessage = workerHandler.obtainMessage();
        obtainMessage.what = 11;
        Bundle bundle = new Bundle();
        String str;
        if (i == 0) {
            str = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        } else if (i == 1) {
            str = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        } else if (i == 2) {
            str = SdkUtils.decryptWithKey(StringDecoder.decode(new byte[]{}, new byte[]{}));
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), str);
        }
        obtainMessage.setData(bundle);
        workerHandler.sendMessage(obtainMessage);
    }

    /**
     * Must not run on the worker thread: the handler could not reply while that thread is blocked
     * here, so the call would always time out.
     */
    public void requestValue(int i) {
        // Sending while holding lock is safe because wait releases the monitor. The worker's
        // notify cannot run until this thread is waiting.
        synchronized (lock) {
            sendRequest(i);
            long uptimeMillis = SystemClock.uptimeMillis();
            // Blocks up to two seconds for the worker thread's reply
            try {
                lock.wait(2000L);
            } catch (InterruptedException e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
            String decode;
            StringBuilder stringBuilder;
            // Elapsed time tells a reply from a timeout. For example, if the wait starts at uptime
            // 10000 and returns at 10350, 350 < 2000 and the reply is used. If it returns at
            // 12000, the difference is 2000, and the branch is skipped.
            if (SystemClock.uptimeMillis() - uptimeMillis < 2000L) {
                switch (i) {
                    case 0:
                        // Index 0 copies pendingValue even when it is null. Indexes 1 and 2 keep
                        // their cache empty in that case.
                        cachedId = pendingValue;
                        pendingValue = null;
                        decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                        stringBuilder = new StringBuilder();
                        stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        stringBuilder.append(cachedId);
                        Logger.debug(decode, stringBuilder.toString());
                        return;
                    case 1:
                        if (pendingValue != null) {
                            cachedAlt = pendingValue;
                            pendingValue = null;
                            decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            stringBuilder.append(cachedAlt);
                            Logger.debug(decode, stringBuilder.toString());
                            return;
                        }
                        decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                        Logger.debug(decode, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    case 2:
                        if (pendingValue != null) {
                            cachedOther = pendingValue;
                            pendingValue = null;
                            decode = StringDecoder.decode(new byte[]{}, new byte[]{});
                            stringBuilder = new StringBuilder();
                            stringBuilder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            stringBuilder.append(cachedOther);
                            Logger.debug(decode, stringBuilder.toString());
                            return;
                        }
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        return;
                    default:
                        return;
                }
            }
            // On timeout pendingValue is left untouched, so a late reply from the worker stays in
            // the slot until the next successful read.
            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }
}
