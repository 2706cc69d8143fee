/*
 * Base callback receiving an ApiException; the weather and almanac callbacks extend it.
 */
package tll.rtle.rtle.poo.callback;

import app.core.lib.weather.exception.ApiException;

public interface ErrorCallback {
    void onError(ApiException ex);
}
