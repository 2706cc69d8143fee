// Stand-in for the Baidu map SDK's HTTP client settings (outside SDK): HTTPS on, as the SDK's default.
package com.baidu.mapapi.http;

public class HttpClient {
    public static boolean isHttpsEnable = true;
}
