package app.client.core.chatui.connection;

/**
 * Receives what an event stream delivers: its opening, each event, each comment, its end and errors.
 */
public interface WebSocketListener {
    void onOpen() throws Exception;

    /** One event: its name ("message" when the stream names none) and its content. */
    void onMessage(String event, Endpoint endpoint) throws Exception;

    /** One comment line of the stream (a line that starts with ':'). */
    void onMessage(String comment) throws Exception;

    void onClosed() throws Exception;

    void onError(Throwable error);
}
