package app.client.core.chatui.connection;

/**
 * One event of an event stream: its data (data lines joined by '\n'), its id, and its origin.
 */
public final class Endpoint {
    private final String data;
    private final String lastEventId;
    private final String origin;

    public Endpoint(String data, String lastEventId, String origin) {
        this.data = data;
        this.lastEventId = lastEventId;
        this.origin = origin;
    }

    public String getData() {
        return data;
    }

    public String getLastEventId() {
        return lastEventId;
    }

    public String getOrigin() {
        return origin;
    }
}
