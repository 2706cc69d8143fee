/*
 * Receives a loaded almanac site, plus the inherited onError for API failures.
 */
package tll.rtle.rtle.poo.callback;

import trade.cleanup.matrices.base.bean.weather.AlmanacSite;

public interface AlmanacCallback extends ErrorCallback {
    void onAlmanacLoaded(AlmanacSite almanacSite);
}
