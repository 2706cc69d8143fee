package app.weather.core.data.callback.base;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;

/** Base of the weather-service requests: the shared HTTP client and the calls in flight. */
public abstract class WeatherRequestBase {

    public static OkHttpClient client;
    public List<Call> callbacks = new ArrayList<>();

    public OkHttpClient getClient() {
        if (null == client) {
            client = new OkHttpClient.Builder().callTimeout(10L, TimeUnit.SECONDS).build();
        }
        return client;
    }
}
