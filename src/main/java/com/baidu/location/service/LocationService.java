/*
 * Runs a bound location service that funnels all work through one message handler. onCreate builds
 * a ServiceHandler on a worker looper (or the main looper) and wraps it in a Messenger, whose
 * binder onBind returns to clients. Message 0 starts every collector, cache and engine module, and
 * message 1 shuts them down. Other message codes route client registration, option changes, engine
 * requests and indoor commands to singletons while AppContext.isServing is true. The state field
 * moves 0, 1, 2, 3, 4 through create, init, destroy and release, and onDestroy's delayed check
 * reads it to decide whether to release directly.
 */
package com.baidu.location.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.util.Log;

import com.baidu.lbsapi.auth.LBSAuthManager;
import com.baidu.location.AppContext;
import com.baidu.location.LLSInterface;
import com.baidu.location.auth.LbsAuthHelper;
import com.baidu.location.cache.ClientManager;
import com.baidu.location.cache.ExecutorManager;
import com.baidu.location.cache.LocationCache;
import com.baidu.location.cache.LocationCache2;
import com.baidu.location.cache.LocationDispatcher;
import com.baidu.location.cache.LocationEngine2;
import com.baidu.location.cache.LocationWorkerThread;
import com.baidu.location.cache.StatusNotifier;
import com.baidu.location.cache.WifiLocationCache;
import com.baidu.location.cache2.CellCollector;
import com.baidu.location.cache2.ConfigStore;
import com.baidu.location.cache2.CrashHandler;
import com.baidu.location.cache2.SatelliteCollector;
import com.baidu.location.cache3.LocationStats;
import com.baidu.location.device.DeviceInfo;
import com.baidu.location.device.LocationState;
import com.baidu.location.indoor.IndoorLocationManager;
import com.baidu.location.wifi.SensorManager2;
import com.baidu.location.wifi.WifiCollector;
import com.baidu.location.wifi.WifiScanner;

import java.lang.ref.WeakReference;

import tll.rtle.rtle.support.StringDecoder;

public class LocationService extends Service implements LLSInterface {

    /**
     * Static, so each onCreate replaces it, and getHandler hands the latest instance to other code
     * that wants to post messages.
     */
    public static ServiceHandler handler = null;

    /**
     * Lifecycle marker: 1 after onCreate, 2 once initModules has run, 3 after onDestroy, 4 once
     * releaseModules has finished.
     */
    public int state = 0;
    public Looper looper = null;
    public HandlerThread handlerThread = null;
    /**
     * When false, releaseModules skips the LocationStats and LocationCache2 flushes; the forced
     * shutdown paths clear it before releasing.
     */
    public boolean indoorEnabled = true;
    /**
     * Overwritten in onBind from the bind extras; when false, releaseModules ends by killing the
     * process.
     */
    public boolean keepProcessAlive = true;

    public static long createTime = 0L;
    public static long startTime = 0L;
    /**
     * Created in onCreate, so onBind depends on onCreate having run first.
     */
    public Messenger messenger = null;

    /**
     * Static nested class holding only a weak reference, so a queued message cannot keep a
     * destroyed service reachable.
     */
    public static class ServiceHandler extends Handler {
        public final WeakReference<LocationService> serviceRef;

        public ServiceHandler(Looper looper, LocationService service) {
            super(looper);
            serviceRef = new WeakReference<>(service);
        }

        @Override
        public void handleMessage(Message message) {
            // A collected service means nothing is left to act on, so the message is dropped.
            LocationService svc = serviceRef.get();
            if (svc == null) {
                return;
            }
            // Client and engine codes are acted on only while serving; unknown codes fall through
            // and are ignored.
            if (AppContext.isServing) {
                switch (message.what) {
                    case 11:
                        processMessage(svc, message);
                        break;
                    case 12:
                        handleSecondaryMessage(svc, message);
                        break;
                    case 15:
                        handleTertiaryMessage(svc, message);
                        break;
                    case 22:
                        LocationEngine2.getInstance().onRequest(message);
                        break;
                    case 28:
                        LocationEngine2.getInstance().requestLocation(true, true);
                        break;
                    case 41:
                        LocationEngine2.getInstance().onTimeout();
                        break;
                    case 110:
                        IndoorLocationManager.getInstance().start7();
                        break;
                    case 111:
                        IndoorLocationManager.getInstance().stop();
                        break;
                    case 112:
                        IndoorLocationManager.getInstance().clearFloorHistory();
                        break;
                    case 114:
                        // The payload must be a Bundle; a null obj is skipped, but another type
                        // would fail the cast.
                        Object obj = message.obj;
                        if (obj != null) {
                            IndoorLocationManager.getInstance().applyBundleConfig((Bundle) obj);
                        }
                        break;
                    case 401:
                        try {
                            message.getData();
                        } catch (Exception e) {
                            // no-op
                        }
                        break;
                    case 406:
                        WifiLocationCache.getInstance().refreshCache();
                        break;
                    case 705:
                        // getData never returns null, and a missing key reads as false, so
                        // setLocating receives false.
                        Bundle bundle2 = message.getData();
                        boolean flag = bundle2.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        ClientManager.getInstance().setLocating(flag);
                        break;
                }
            }
            // Start (0) and stop (1) are checked outside the isServing gate, so the lifecycle
            // still runs when serving is off.
            if (message.what == 1) {
                releaseModules(svc);
            }
            if (message.what == 0) {
                initModules(svc);
            }
            super.handleMessage(message);
        }
    }

    /**
     * Runs on the handler thread through message 0. ConfigStore's cache and the prefs load before
     * the collectors and engine start.
     */
    private void initModules() {
        ConfigStore.getInstance().loadCache();
        DeviceInfo.getInstance();
        LocationCache.getInstance().loadPrefs(AppContext.getServiceContext());
        // A failure in the dispatcher start is swallowed so the remaining modules still start.
        try {
            LocationDispatcher.getInstance().start6();
        } catch (Exception e) {
            // no-op
        }
        WifiLocationCache.getInstance().openDatabase();
        SensorManager2.getInstance().start();
        WifiCollector.getInstance().start();
        LocationEngine2.getInstance().onStart();
        com.baidu.location.cache3.LocationCache.getInstance().scheduleTrim();
        CellCollector.getInstance().start();
        CrashHandler.getInstance().install();
        com.baidu.location.cache2.LocationCache.getInstance().openDatabase();
        WifiScanner.getInstance().register();
        // Set last, so state 2 means the whole sequence has run.
        state = 2;
    }

    /**
     * Stops sensors and scanners, then closes the caches and databases, clears clients and shuts
     * the executors down, marking state 4 before a possible process kill.
     */
    private void releaseModules() {
        SensorManager2.getInstance().stop();
        WifiScanner.getInstance().unregister();
        if (indoorEnabled) {
            LocationStats.getInstance().flush();
        }
        LocationDispatcher.getInstance().stop();
        ConfigStore.getInstance().onStop();
        CellCollector.getInstance().stop();
        SatelliteCollector.getInstance().stop();
        com.baidu.location.cache2.LocationCache.getInstance().close();
        StatusNotifier.getInstance().reset();
        WifiCollector.getInstance().stop();
        LocationEngine2.getInstance().onReset();
        IndoorLocationManager.getInstance().stop();
        WifiLocationCache.getInstance().closeDatabase();
        if (indoorEnabled) {
            LocationCache2.flushAll();
        }
        ClientManager.getInstance().clearClients();
        // Executor shutdown failures are printed and ignored, so state still reaches 4.
        try {
            ExecutorManager.getInstance().shutdownAll();
        } catch (Exception e) {
            e.printStackTrace();
        }
        state = 4;
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        // The process is killed only when the binder extras asked for it (keepProcessAlive read
        // false).
        if (!keepProcessAlive) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public double getVersion() {
        return 9.371000289916992;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Without extras, the device fields stay unchanged, no key is applied and keepProcessAlive
        // keeps its default of true.
        Bundle bundle = intent.getExtras();
        String key = null;
        boolean hasApiKey = false;
        if (bundle != null) {
            DeviceInfo.sdkVersion = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            DeviceInfo.channel = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // getBoolean returns false for a missing key, so extras lacking this entry turn
            // process-kill-on-release on.
            keepProcessAlive = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            hasApiKey = bundle.getBoolean(StringDecoder.decode(new byte[]{}, new byte[]{}));
            key = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // A key is applied only when supplied, but authentication starts on every bind.
        if (key != null) {
            LbsAuthHelper.getInstance().applyKey(AppContext.getServiceContext(), key);
        }
        LbsAuthHelper.getInstance().startAuth(AppContext.getServiceContext());
        // The crash handler becomes the default uncaught handler only when the extras do not flag
        // hasApiKey.
        if (!hasApiKey) {
            Thread.setDefaultUncaughtExceptionHandler(CrashHandler.getInstance());
        }
        return messenger.getBinder();
    }

    @Override
    public void onCreate(Context context) {
        LBSAuthManager.getInstance(AppContext.getServiceContext()).setPrivacyMode(true);
        try {
            LocationState.packageName = context.getPackageName();
        } catch (Exception e) {
            // no-op
        }
        createTime = System.currentTimeMillis();
        // Prefers the shared worker thread's looper; with no thread or looper the handler falls
        // back to the main looper.
        handlerThread = LocationWorkerThread.getThread();
        if (handlerThread != null) {
            looper = handlerThread.getLooper();
        }
        handler = looper == null ? new ServiceHandler(Looper.getMainLooper(), this) : new ServiceHandler(looper, this);
        startTime = System.currentTimeMillis();
        // Every client message enters through this Messenger and is handled in order on the
        // handler's looper.
        messenger = new Messenger(handler);
        // Module start is queued rather than run inline, so initModules executes on the handler
        // thread.
        handler.sendEmptyMessage(0);
        state = 1;
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}) + android.os.Process.myPid());
    }

    @Override
    public void onDestroy() {
        // Normally release happens asynchronously through message 1 on the handler thread.
        try {
            handler.sendEmptyMessage(1);
        } catch (Exception e) {
            Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            // If the stop message cannot be sent, the modules are released synchronously without
            // the indoor flushes and the process is killed.
            indoorEnabled = false;
            releaseModules();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
        // Marks destruction so the delayed check can tell whether release has happened since.
        state = 3;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        WeakReference<LocationService> ref = new WeakReference<>(this);
        // If the stop message has not been handled within a second, release the modules directly.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LocationService svc = ref.get();
                if (svc == null) {
                    return;
                }
                // State is still 3 only if no releaseModules has set it to 4 after onDestroy, so
                // the fallback release then runs without the indoor flushes.
                if (getState(svc) == 3) {
                    Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    setIndoorEnabled(svc, false);
                    releaseModules(svc);
                }
            }
        }, 1000L);
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system will not recreate the service on its own after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        Log.d(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public boolean onUnBind(Intent intent) {
        return false;
    }

    /**
     * Static accessors let the handler and the delayed runnable reach instance members through the
     * service they resolve from a weak reference.
     */
    public static int getState(LocationService service) {
        return service.state;
    }

    public static Handler getHandler() {
        return handler;
    }

    /**
     * Handles code 11: registers the client from the message, touches the stats singleton and
     * schedules a config upload.
     */
    private void processMessage(Message message) {
        ClientManager.getInstance().registerClient(message);
        LocationStats.getInstance();
        ConfigStore.getInstance().scheduleUpload();
    }

    public static void processMessage(LocationService service, Message message) {
        service.processMessage(message);
    }

    /**
     * Returns the value it stored.
     */
    public static boolean setIndoorEnabled(LocationService service, boolean enabled) {
        service.indoorEnabled = enabled;
        return enabled;
    }

    public static long getCreateTime() {
        return createTime;
    }

    private void handleSecondaryMessage(Message message) {
        ClientManager.getInstance().unregisterClient(message);
    }

    public static void releaseModules(LocationService service) {
        service.releaseModules();
    }

    public static void handleSecondaryMessage(LocationService service, Message message) {
        service.handleSecondaryMessage(message);
    }

    private void handleTertiaryMessage(Message message) {
        ClientManager.getInstance().updateClientOptions(message);
    }

    public static void initModules(LocationService service) {
        service.initModules();
    }

    public static void handleTertiaryMessage(LocationService service, Message message) {
        service.handleTertiaryMessage(message);
    }

}
