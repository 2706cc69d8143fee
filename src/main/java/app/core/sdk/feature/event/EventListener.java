package app.core.sdk.feature.event;

/** Receives the events posted through {@link EventRegistry}. */
public interface EventListener {
    void onEvent(String event, Object data);
}
