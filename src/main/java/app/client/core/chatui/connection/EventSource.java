/*
 * Each start runs one HTTP request on a single-thread executor and feeds the response body to
 * EventParser, passing the wrapped listener. Callbacks arrive in this order: onOpen after a 2xx
 * status, then the parsed events and comments, then onClosed when the body ends. Any throwable
 * along the way goes to onError, unless close was called first. close sets the flag, cancels the
 * current call and shuts the reader executor down.
 */
package app.client.core.chatui.connection;

import java.net.URI;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * A client of one server-sent-event stream: sends its request with OkHttp, reads the answer as an
 * event stream on a worker thread, and hands what it reads to the listener in order, on another.
 */
public final class EventSource {
    private final URI uri;
    private final Headers headers;
    private final String method;
    private final RequestBody body;
    private final OkHttpClient client;
    private final WebSocketListener listener;
    private final ExecutorService reader = Executors.newSingleThreadExecutor();
    /**
     * Written on the reader thread and read by close on the caller's thread, hence volatile.
     */
    private volatile Call call;
    private volatile boolean closed;

    private EventSource(Builder builder) {
        this.uri = builder.uri;
        this.headers = builder.headers;
        this.method = builder.method;
        this.body = builder.body;
        this.client = builder.client;
        // Every callback, including those EventParser makes, goes through this ExecutorCallback
        // wrapper rather than straight to the builder's listener.
        this.listener = new ExecutorCallback(Executors.newSingleThreadExecutor(), builder.listener, new Semaphore(1));
    }

    /** Sends the request and starts reading the stream. */
    public void start() {
        // After close the executor is shut down, so execute throws RejectedExecutionException;
        // calling start twice queues two requests that run one after the other.
        reader.execute(this::run);
    }

    private void run() {
        try {
            Request.Builder request = new Request.Builder().url(uri.toString()).method(method, body);
            if (headers != null) {
                request.headers(headers);
            }
            call = client.newCall(request.build());
            // try-with-resources closes the response, and with it the body stream, before onClosed
            // is called.
            try (Response response = call.execute()) {
                if (!response.isSuccessful()) {
                    throw new java.io.IOException("unexpected response " + response.code());
                }
                listener.onOpen();
                ResponseBody responseBody = response.body();
                if (responseBody != null) {
                    // A response with no body skips parsing and still ends with onClosed.
                    new EventParser(responseBody.byteStream(), uri.toString(), listener).readAll();
                }
            }
            listener.onClosed();
        } catch (Throwable error) {
            if (!closed) {
                // The cancel that close makes shows up here as an exception; the closed flag keeps
                // it from reaching onError.
                listener.onError(error);
            }
        }
    }

    /** Stops reading; the listener hears no more. */
    public void close() {
        closed = true;
        Call current = call;
        if (current != null) {
            current.cancel();
        }
        // shutdownNow interrupts a running task and drops a run that has not started yet.
        reader.shutdownNow();
    }

    public static final class Builder {
        private final WebSocketListener listener;
        private final URI uri;
        private Headers headers;
        private String method = "GET";
        private RequestBody body;
        /**
         * When the request is built, OkHttp rejects a GET that has a body and a POST that has
         * none; run then reports the failure through onError.
         */
        private OkHttpClient client = new OkHttpClient();

        public Builder(WebSocketListener listener, URI uri) {
            this.listener = listener;
            this.uri = uri;
        }

        public Builder headers(Headers headers) {
            this.headers = headers;
            return this;
        }

        public Builder method(String method) {
            this.method = method;
            return this;
        }

        public Builder body(RequestBody body) {
            this.body = body;
            return this;
        }

        public EventSource build() {
            return new EventSource(this);
        }
    }
}
