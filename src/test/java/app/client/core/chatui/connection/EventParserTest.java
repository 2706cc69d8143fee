/*
 * Drives EventParser over a byte stream that yields at most two bytes per read and records each
 * listener callback as one string, then compares the whole list. The first test mixes \n, \r\n and
 * \r line ends, a comment, multi-line data, an id that carries over and a retry-only block. The
 * second shows that an event the stream ends before finishing is dropped.
 */
package app.client.core.chatui.connection;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** The event-stream reading: lines (any line end, any buffer split), events, comments. */
public class EventParserTest {

    private static final class Recorder implements WebSocketListener {
        final List<String> seen = new ArrayList<>();

        @Override
        public void onOpen() {
            seen.add("open");
        }

        @Override
        public void onMessage(String event, Endpoint endpoint) {
            // Joins the event name, data and last event id with |, so the newline that joins
            // multi-line data shows inside the entry.
            seen.add(event + "|" + endpoint.getData() + "|" + endpoint.getLastEventId());
        }

        @Override
        public void onMessage(String comment) {
            seen.add("comment|" + comment);
        }

        @Override
        public void onClosed() {
            seen.add("closed");
        }

        @Override
        public void onError(Throwable error) {
            seen.add("error|" + error.getMessage());
        }
    }

    /** Hands out at most two bytes a read, so lines and "\r\n" pairs are split across reads. */
    private static InputStream trickle(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)) {
            @Override
            public synchronized int read(byte[] b, int off, int len) {
                // A cap of two bytes also splits 你, which is three bytes in UTF-8, so the parser
                // must join bytes before decoding them.
                return super.read(b, off, Math.min(len, 2));
            }
        };
    }

    @Test
    public void eventsCommentsAndLineEnds() throws Exception {
        String stream = "event: answer\ndata: 你好\ndata: world\nid: 7\n\n"
                + ": ping\r\n"
                + "data:x\r\n\r\n"
                + "retry: 10\n\n"
                + "data: last\r\r";
        Recorder recorder = new Recorder();
        new EventParser(trickle(stream), "local", recorder).readAll();
        // Data lines join with \n, id 7 stays for the later events, a block without an event line
        // is named message, and the retry-only block yields nothing; onOpen and onClosed are not
        // called by readAll.
        assertEquals(List.of("answer|你好\nworld|7", "comment|ping", "message|x|7", "message|last|7"), recorder.seen);
    }

    @Test
    public void anEventWithNoBlankLineAfterItIsNotDelivered() throws Exception {
        Recorder recorder = new Recorder();
        new EventParser(trickle("data: half"), "local", recorder).readAll();
        assertEquals(List.of(), recorder.seen);
    }
}
