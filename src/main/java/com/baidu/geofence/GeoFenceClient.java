package com.baidu.geofence;

import android.os.Handler;
import android.os.Looper;

/**
 * The geofence client: its requests report their results through one main-thread handler.
 */
public class GeoFenceClient {
    private static Handler handler;

    public static synchronized Handler getHandlerInstance() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }
}
