package sdk.env.core.events;

import android.os.Bundle;

/**
 * The bridge between the app's event calls (SdkApi.dispatchEvent) and the stats SDK: the SDK registers
 * one callback, the app's events are handed to it.
 */
public final class EventBridge {

    public interface Callback {
        void onEvent(String type, int code, Bundle bundle);
    }

    private static volatile Callback callback;

    private EventBridge() {
    }

    public static void register(Callback callback) {
        EventBridge.callback = callback;
    }

    /** Hands an event to the registered callback; returns false when none is registered yet. */
    public static boolean dispatch(String type, int code, Bundle bundle) {
        Callback current = callback;
        if (current == null) {
            return false;
        }
        current.onEvent(type, code, bundle);
        return true;
    }
}
