package sdk.weather.lib.core.util;

import android.os.Handler;

import java.lang.ref.SoftReference;

import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.poo.callback.AlmanacCallback;
import tll.rtle.rtle.poo.callback.ErrorCallback;
import tll.rtle.rtle.poo.callback.RequestUtils;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import sdk.weather.lib.core.model.ErrorInfo;
import tll.rtle.rtle.poo.weatherdata.AlmanacStore;
import trade.cleanup.matrices.base.bean.weather.AlmanacSite;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public class WeatherLoader {

    public static Handler mainHandler = new Handler(SdkApi.appContext().getMainLooper());

    public static void deliverError(final ErrorCallback callback, final ErrorInfo errorInfo, final int sign) {
        final SoftReference<ErrorCallback> callbackRef = new SoftReference<>(callback);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (sign == 1) {
                    RequestUtils.buildPage(errorInfo.getErrorCode(), false);
                } else {
                    RequestUtils.buildBundle(errorInfo.getErrorCode(), false);
                }
                if (callbackRef != null && callbackRef.get() != null) {
                    callbackRef.get().onError(errorInfo);
                }
            }
        });
    }

    public static void loadWeatherPage(WeatherCallback callback, WeatherResultBean bean, String areaTitle, int areaId) {
        final SoftReference<WeatherCallback> callbackRef = new SoftReference<>(callback);
        final WeatherResultBean resultBean = bean;
        final String title = areaTitle;
        final int jieji = areaId;
        AlmanacStore.INSTANCE.fetchAlmanac(new AlmanacCallback() {
            @Override
            public void onAlmanacSite(AlmanacSite site) {
                final AlmanacSite almanacSite = site;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            RequestUtils.buildPage(1, true);
                            resultBean.setAlmanacSite(almanacSite);
                            callbackRef.get().onWeatherResult(resultBean, title, jieji);
                        }
                    }
                });
            }

            @Override
            public void onError(ErrorInfo errorInfo) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            callbackRef.get().onWeatherResult(resultBean, title, jieji);
                        }
                    }
                });
            }
        });
    }

}
