package app.weather.core.data.request;

import java.io.IOException;

import app.core.lib.weather.exception.ApiException;
import app.weather.core.data.callback.ApiCallback;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

/** Reads an HTTP response as text and hands it, or the failure, to an {@link ApiCallback}. */
public class StringCallback implements Callback {

    public static final int ERROR_NETWORK = 1001;
    public static final int ERROR_HTTP = 1002;

    public final ApiCallback callback;

    public StringCallback(ApiCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        callback.onApiError(new ApiException(ERROR_NETWORK, e.getMessage()));
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        ResponseBody body = response.body();
        try {
            if (!response.isSuccessful() || body == null) {
                callback.onApiError(new ApiException(ERROR_HTTP, response.message()));
            } else {
                callback.onSuccess(body.string());
            }
        } finally {
            response.close();
        }
    }
}
