package com.baidu.location.device;

import android.content.Context;

import com.baidu.location.AppContext;

import javax.net.ssl.SSLSocketFactory;

/**
 * The location SDK's global state: the service address given by its remote configuration, whether the
 * SDK is switched off, the extra request header, the TLS socket factory of its requests and its files
 * directory.
 */
public final class LocationState {
    /** The location server's address; the configuration that names it is not in the project. */
    public static String serviceUrl = "";
    public static boolean disabled = false;
    public static String extraHeaderValue = null;

    public static String getServiceUrl() {
        return serviceUrl;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    /** The SDK's own files directory (the location service's files), or null while no service runs. */
    public static String getStorageDirectory() {
        Context context = AppContext.getServiceContext();
        return context == null ? null : context.getFilesDir().getPath();
    }

    public static SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
