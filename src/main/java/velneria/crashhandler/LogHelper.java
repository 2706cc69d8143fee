/*
 * Forwards an event type and its extras to SdkApi.dispatchEvent, with a fixed decoded string as
 * the first argument.
 */
package velneria.crashhandler;

import android.os.Bundle;

import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.support.StringDecoder;

public class LogHelper {

    public static void logEvent(int eventType, Bundle extras) {
        SdkApi.dispatchEvent(
                StringDecoder.decode(new byte[]{}, new byte[]{}),
                eventType, extras);
    }
}
