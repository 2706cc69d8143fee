package app.weather.core.data.callback;

import app.core.lib.weather.exception.ApiException;

/** The outcome of a weather-service request: the response text or the error. */
public interface ApiCallback {
    void onSuccess(String response);

    void onApiError(ApiException error);
}
