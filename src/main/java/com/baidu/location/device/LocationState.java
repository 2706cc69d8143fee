package com.baidu.location.device;

import javax.net.ssl.SSLSocketFactory;

/**
 * The location SDK's global state: the service address given by its remote configuration, whether the
 * SDK is switched off, the extra request header, and the TLS socket factory of its requests.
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

    public static SSLSocketFactory getSslSocketFactory() {
        return (SSLSocketFactory) SSLSocketFactory.getDefault();
    }
}
