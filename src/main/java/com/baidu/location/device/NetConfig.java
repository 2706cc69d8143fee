package com.baidu.location.device;

/**
 * Time limits (ms) of the location SDK's HTTP requests.
 */
public final class NetConfig {
    public static int timeout = 12000;
    public static int readTimeout = 12000;
    public static int defaultTimeout = 12000;
}
