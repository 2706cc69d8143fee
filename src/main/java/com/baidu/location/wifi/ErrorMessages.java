package com.baidu.location.wifi;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Maps numeric codes to description strings.
 */
public final class ErrorMessages {

    /**
     * Get a description string for the given code.
     * A fixed string is returned first if the scanner reports a WiFi connection.
     * @param errorCode the code
     * @return description string
     */
    public static String describeError(int errorCode) {
        WifiScanner scanner = WifiScanner.getInstance();
        
        if (scanner.isWifiConnected()) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        
        switch (errorCode) {
            case 1:
            case 2:
            case 4:
            case 7:
            case 11:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 3:
            case 5:
            case 6:
            case 8:
            case 9:
            case 10:
            case 12:
            case 14:
            case 15:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            case 13:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
            default:
                return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }
}
