/*
 * Implements EventListener with an onEvent that does nothing, and exposes keys as an array that
 * the static block assigns empty.
 */
package app.core.common.weather.city;

import app.core.sdk.feature.event.EventListener;
import tll.rtle.rtle.support.StringDecoder;

public class WeatherKeys implements EventListener {
    public static final String[] keys;

    static {
        // The three decode results are discarded; the block only assigns keys.
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        keys = new String[]{};
    }

    @Override
    public void onEvent(String event, Object data) {
    }
}
