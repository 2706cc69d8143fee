/*
 * Mutable static settings: a 30000 ms timeout (30 * 1000), a host string, a length limit and a
 * buffer size.
 */
package cn.jiguang.verifysdk.util2;

import tll.rtle.rtle.support.StringDecoder;

public class ConfigConstants {

    public static long timeoutMillis = 30 * 1000;

    public static String host = StringDecoder.decode(
            new byte[]{},
            new byte[]{}
    );

    public static int maxLength = 254;

    public static int bufferSize = 300;

}
