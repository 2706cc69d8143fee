package app.client.core.chatui.connection;

import java.io.InputStream;

/**
 * Reads an event stream line by line and hands each complete event (ended by a blank line), and each
 * comment, to the listener: "event:" names the event, "data:" lines make its data, "id:" its id.
 */
public final class EventParser {
    private static final String DEFAULT_EVENT = "message";

    private final LineReader reader;
    private final WebSocketListener listener;
    private final String origin;

    private StringBuilder data = new StringBuilder();
    private String eventName = DEFAULT_EVENT;
    private String lastEventId;
    private boolean hasData;

    public EventParser(InputStream input, String origin, WebSocketListener listener) {
        this.reader = new LineReader(input, 1000);
        this.origin = origin;
        this.listener = listener;
    }

    /** Reads to the end of the stream. */
    public void readAll() throws Exception {
        String line;
        while ((line = reader.readLine()) != null) {
            line(line);
        }
    }

    void line(String line) throws Exception {
        if (line.isEmpty()) {
            dispatch();
            return;
        }
        if (line.startsWith(":")) {
            listener.onMessage(line.substring(1).trim());
            return;
        }
        int colon = line.indexOf(':');
        String field = colon < 0 ? line : line.substring(0, colon);
        String value = colon < 0 ? "" : line.substring(colon + 1);
        if (value.startsWith(" ")) {
            value = value.substring(1);
        }
        switch (field) {
            case "data":
                if (hasData) {
                    data.append('\n');
                }
                data.append(value);
                hasData = true;
                break;
            case "event":
                eventName = value.isEmpty() ? DEFAULT_EVENT : value;
                break;
            case "id":
                if (!value.contains("\u0000")) {
                    lastEventId = value;
                }
                break;
            default:
                break;
        }
    }

    private void dispatch() throws Exception {
        if (hasData) {
            listener.onMessage(eventName, new Endpoint(data.toString(), lastEventId, origin));
        }
        data = new StringBuilder();
        hasData = false;
        eventName = DEFAULT_EVENT;
    }
}
