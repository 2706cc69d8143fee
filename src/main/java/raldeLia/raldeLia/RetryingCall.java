package raldeLia.raldeLia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import sdk.net.CompressorFactory;
import sdk.net.Transmission;

/**
 * The network call of the SDK layer; keeps the listeners told of each finished transmission.
 */
public class RetryingCall<T> {

    private static final List<CompressorFactory> listeners = new CopyOnWriteArrayList<>();

    public static void addListener(CompressorFactory listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void removeListener(CompressorFactory listener) {
        listeners.remove(listener);
    }

    /** Tells every listener of a finished transmission. */
    public static void report(Transmission transmission) {
        for (CompressorFactory listener : listeners) {
            listener.onReport(transmission);
        }
    }
}
