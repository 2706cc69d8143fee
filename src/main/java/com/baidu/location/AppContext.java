package com.baidu.location;

import android.content.Context;

/**
 * The host of the location service: its Context and whether it is serving. The service sets both when it
 * starts and clears them when it stops.
 */
public final class AppContext {
    public static boolean isServing = false;
    private static Context serviceContext;

    public static Context getServiceContext() {
        return serviceContext;
    }

    public static void setServiceContext(Context context) {
        serviceContext = context;
    }
}
