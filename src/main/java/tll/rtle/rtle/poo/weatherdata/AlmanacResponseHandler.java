/*
 * Turns the almanac response text into an AlmanacSite for the callback and, on success, stores the
 * requested date in shared preferences and the result in the repository, where later loads find
 * them. Errors from the request layer are passed on unchanged.
 */
package tll.rtle.rtle.poo.weatherdata;

import org.json.JSONArray;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

import raldeLia.renromex.rtle.SdkApi;

import tll.rtle.rtle.poo.callback.AlmanacCallback;
import app.weather.core.data.callback.ApiCallback;
import app.core.lib.weather.exception.ApiException;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.AlmanacSite;
import trade.cleanup.matrices.main.utils.SharedPreferencesUtil;

/**
 * 解析黄历请求的响应：成功时回调 {@link AlmanacCallback} 并保存日期与结果，失败时回调错误。
 */
public final class AlmanacResponseHandler implements ApiCallback {
    /**
     * The requested date string, saved as the last almanac date once a response succeeds.
     */
    public final String value;
    public final AlmanacCallback callback;

    public AlmanacResponseHandler(final AlmanacCallback callback, String date) {
        this.callback = callback;
        this.value = date;
    }

    @Override
    public void onApiError(ApiException error) {
        callback.onError(error);
    }

    @Override
    public void onSuccess(String response) {
        try {
            final JSONObject jb = new JSONObject(response);
            String flag = jb.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // A status field must equal an expected value; any other value is reported as error
            // 1004.
            if (Intrinsics.areEqual(flag, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                final JSONArray jsonArray = jb.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // If the array is absent, neither success nor error is reported and nothing is
                // saved; an empty array makes get(0) throw, which ends as error 1005.
                if (jsonArray != null) {
                    AlmanacSite almanacDataChina = sdk.weather.lib.core.util.WeatherCache.parseAlmanac(jsonArray.get(0).toString());
                    if (almanacDataChina != null) {
                        callback.onAlmanacLoaded(almanacDataChina);
                    }
                    // The date and repository writes happen whenever the array exists, after the
                    // callback has run.
                    final String almanacDateKey = SharedPreferencesUtil.Key.WEATHER_ALMANAC_DATE;
                    SharedPreferencesUtil.Companion.putString(SdkApi.getContext(), almanacDateKey, value);
                    // 请求结果缓存到内存
                    WeatherRepository.getInstance().saveAlmanac(almanacDataChina);
                }
            } else {
                callback.onError(new ApiException(1004, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(new ApiException(1005, StringDecoder.decode(new byte[]{}, new byte[]{})));
        }
    }
}
