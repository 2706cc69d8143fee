/*
 * Serves up to three string values read from content providers, each fetched once on a background
 * HandlerThread and then cached in static fields. A getter returns null when a system-property
 * check has disabled lookups, and returns the cached value if there is one. Otherwise it calls
 * requestResult, which posts a message and waits on lock for up to 2000 ms. The handler runs
 * ProviderReader.queryProvider, stores the answer in pendingResult and notifies lock; the waiter
 * then copies pendingResult into the cache slot for its type. getInstance must run first, because
 * it starts the thread and sets proxy and available.
 */
package cn.jiguang.provider2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.SystemClock;

import cn.jiguang.log3.Logger;

import java.lang.reflect.Method;

import tll.rtle.rtle.support.StringDecoder;

/**
 * 内容提供者缓存门面，负责请求调度与结果缓存。
 *
 * 主要用途：
 * - 使用后台线程查询内容提供者数据源；
 * - 记录结果避免重复跨进程调用，并保留多种类型的数据；
 * - 提供阻塞等待机制以便上层在超时前获取所需字段；
 * - 根据系统属性启用或禁用查询逻辑，将结果通过 {@link #requestResult} 与 {@link #getResultZero} 等接口返回。
 */
public class ProviderCache {

    public static Context appContext;
    /**
     * Cached values for request types 1, 0 and 2; null means not fetched yet, so a getter asks
     * again while its slot stays null.
     */
    public static String resultOne;
    public static String resultZero;
    public static String resultTwo;
    public static Object lock = new Object();
    /**
     * Hand-off slot between the handler thread and a waiting caller, written by storeResult and
     * cleared once copied into a cache field.
     */
    public static String pendingResult;
    public static Handler handler;
    public static HandlerThread thread;
    public static ProviderReader proxy;
    public static boolean available;
    public static ProviderCache instance;


    /**
     * Lazy and unsynchronized; the context from the first call is kept and contexts passed later
     * are ignored.
     */
    public static ProviderCache getInstance(Context context) {
        if (instance == null) {
            instance = new ProviderCache();
            appContext = context;
            startThread();
            proxy = new ProviderReader(appContext);
            initAvailability();
        }
        return instance;
    }

    public static void initAvailability() {
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String def = StringDecoder.decode(new byte[]{}, new byte[]{});
        // available is true only when the property read equals one decoded constant; any other
        // value, including def returned after a failed read, makes every getter return null.
        available = StringDecoder.decode(new byte[]{}, new byte[]{}).equals(readSystemProperty(key, def));
    }

    /**
     * Reads a system property through reflection and returns def if the class lookup, method
     * lookup or invocation throws; on success the result of the invoked getter is returned.
     */
    public static String readSystemProperty(String key, String def) {
        String value = def;
        try {
            Class<?> systemPropertiesClass = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
            Method getMethod = systemPropertiesClass.getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), String.class, String.class);
            value = (String) getMethod.invoke(systemPropertiesClass, key, StringDecoder.decode(new byte[]{}, new byte[]{}));
            return value;
        } catch (Throwable e) {
            return value;
        }
    }

    public boolean isAvailable() {
        return available;
    }

    public static void startThread() {
        String name = StringDecoder.decode(new byte[]{}, new byte[]{});
        thread = new HandlerThread(name);
        thread.start();
        // The handler runs on the background looper, so the provider query runs off the calling
        // thread while that thread sits in wait.
        handler = new Handler(thread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 11:
                        try {
                            storeResult(getProxy().queryProvider(
                                    msg.getData().getInt(StringDecoder.decode(new byte[]{}, new byte[]{})),
                                    msg.getData().getString(StringDecoder.decode(new byte[]{}, new byte[]{}))));
                        } catch (Throwable e) {
                            // A failed query still stores a value and notifies, so the waiter
                            // wakes at once instead of timing out, and the empty string is then
                            // cached because it is non-null.
                            storeResult("");

                            Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                        }
                        // The waiter holds lock from sending until wait releases it, so this
                        // notify cannot run before the wait starts and be lost.
                        synchronized (getLock()) {
                            getLock().notify();
                        }
                        break;
                    default:
                        Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
            }
        };
    }

    public static ProviderReader getProxy() {
        return proxy;
    }


    private void sendRequest(int type, String segment) {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        Bundle bundle = new Bundle();
        bundle.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), type);
        // Only types 1 and 2 carry a segment; for type 0 the handler reads null for it.
        if (type == 1 || type == 2) {
            bundle.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), segment);
        }
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    public static Object getLock() {
        return lock;
    }

    public static String storeResult(String result) {
        pendingResult = result;
        return result;
    }


    public String getResultZero() {
        if (!isAvailable()) {
            return null;
        }
        if (resultZero != null) {
            return resultZero;
        }
        requestResult(0, null);
        return resultZero;
    }

    public String getResultOne(String segment) {
        if (!isAvailable()) {
            return null;
        }
        if (resultOne != null) {
            return resultOne;
        }
        requestResult(1, segment);
        return resultOne;
    }

    public String getResultTwo(String segment) {
        if (!isAvailable()) {
            return null;
        }
        if (resultTwo != null) {
            return resultTwo;
        }
        requestResult(2, segment);
        return resultTwo;
    }


    public void requestResult(int type, String segment) {
        synchronized (lock) {
            sendRequest(type, segment);
            long start = SystemClock.uptimeMillis();
            try {
                // wait releases lock so the handler can get in and notify; an early wakeup for any
                // reason is treated the same as a reply.
                lock.wait(2000);
            } catch (InterruptedException e) {
                Logger.warn(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
            }
            // Elapsed time decides whether a reply came: a reply at 150 ms is taken, while a full
            // 2000 ms wait logs and leaves the cache slot null.
            if (SystemClock.uptimeMillis() - start < 2000) {
                switch (type) {
                    case 0:
                        // Type 0 takes pendingResult even when it is null, leaving resultZero null
                        // so the next call asks again; types 1 and 2 return early on null instead.
                        resultZero = pendingResult;
                        pendingResult = null;
                        break;
                    case 1:
                        if (pendingResult != null) {
                            resultOne = pendingResult;
                            pendingResult = null;
                        } else {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            return;
                        }
                        break;
                    case 2:
                        if (pendingResult != null) {
                            resultTwo = pendingResult;
                            pendingResult = null;
                        } else {
                            Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{}));
                            return;
                        }
                        break;
                    default:
                        break;
                }
            } else {
                Logger.debug(StringDecoder.decode(new byte[]{}, new byte[]{}),
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }


}
