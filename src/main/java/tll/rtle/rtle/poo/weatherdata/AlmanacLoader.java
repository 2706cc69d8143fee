/*
 * Loads almanac data for a date string. It answers from the repository's cached almanac when the
 * date is in the current month and a cached almanac exists, and otherwise by an HTTP request whose
 * response AlmanacResponseHandler parses and reports to the same callback.
 */
package tll.rtle.rtle.poo.weatherdata;

import java.util.Date;

import okhttp3.Call;
import okhttp3.Request;

import tll.rtle.rtle.poo.callback.AlmanacCallback;
import app.weather.core.data.callback.base.WeatherRequestBase;
import tll.rtle.rtle.poo.request.RequestBuilder;
import app.weather.core.data.request.StringCallback;
import app.weather.core.data.util.DateUtils;

import trade.cleanup.matrices.base.bean.weather.AlmanacSite;

public final class AlmanacLoader extends WeatherRequestBase {

    public final void load(String year, AlmanacCallback callback) {
        // 命中月黄历最新 → 返回本地缓存数据
        if (DateUtils.isSameMonth(DateUtils.parseDate(year), new Date())) {
            AlmanacSite cachedAlmanac = WeatherRepository.getInstance().getAlmanac();
            if (cachedAlmanac == null) {
                fetchRemote(year, callback);
            } else {
                callback.onAlmanacLoaded(cachedAlmanac);
            }
        } else {
            fetchRemote(year, callback);
        }
    }

    public final void fetchRemote(String year, AlmanacCallback callback) {
        StringCallback answer = new StringCallback(new AlmanacResponseHandler(callback, year));
        Request.Builder requestBuilder = new Request.Builder();
        try {
            requestBuilder.url(RequestBuilder.wrapValue(year));
        } catch (IllegalArgumentException e) {
            // OkHttp refuses an address it can't read before sending: the request fails as a network error does
            answer.onFailure(null, new java.io.IOException(e));
            return;
        }
        // enqueue returns at once and the result arrives later through answer; the call is also
        // added to the inherited callbacks collection.
        Call responseObserver = getClient().newCall(requestBuilder.build());

        // 请求执行完后 会调用到回调，回调处理请求结果，通过callback回调丢给UI
        responseObserver.enqueue(answer);
        callbacks.add(responseObserver);
    }
}
