/*
 * Reports failures either as an ApiException or as a plain error message.
 */
package tll.rtle.rtle.poo.callback;

import app.core.lib.weather.exception.ApiException;

public interface ApiErrorCallback {
    void onApiError(ApiException ex);
    void onFailure(String errorMsg);
}
