package network;

import java.util.concurrent.TimeUnit;

/** The weather requests' client settings (the timeout the processors give it). */
public class RequestClient {
    public final Config config = new Config();

    public Config getConfig() {
        return config;
    }

    public static class Config {
        public long timeoutMillis;

        public void setTimeout(long timeout, TimeUnit unit) {
            timeoutMillis = unit.toMillis(timeout);
        }
    }
}
