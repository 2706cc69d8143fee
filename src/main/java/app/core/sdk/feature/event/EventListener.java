package app.core.sdk.feature.event;

/** Receives the events posted through {@link EventRegistry}. */
public interface EventListener {
    // a listener that takes no events (WeatherKeys, a holder of keys) keeps this
    default void onEvent(String event, Object data) {
    }
}
