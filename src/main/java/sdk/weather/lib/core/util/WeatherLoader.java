/*
 * Hands weather results and errors to callbacks on the main thread. loadWeatherPage asks
 * AlmanacStore for almanac data and posts the weather result whether that request succeeds or
 * fails. deliverError posts an error. Callbacks are held through SoftReference and skipped if they
 * have been cleared by the time the Runnable runs. deliverError and the almanac success path also
 * call RequestUtils with a code and a flag.
 */
package sdk.weather.lib.core.util;

import android.os.Handler;

import java.lang.ref.SoftReference;

import raldeLia.renromex.rtle.SdkApi;
import tll.rtle.rtle.poo.callback.AlmanacCallback;
import tll.rtle.rtle.poo.callback.ErrorCallback;
import tll.rtle.rtle.poo.callback.RequestUtils;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import app.core.lib.weather.exception.ApiException;
import tll.rtle.rtle.poo.weatherdata.AlmanacStore;
import trade.cleanup.matrices.base.bean.weather.AlmanacSite;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public class WeatherLoader {

    /**
     * Created from the SDK application context's main looper when the class loads, so every posted
     * Runnable runs on the main thread.
     */
    public static Handler mainHandler = new Handler(SdkApi.appContext().getMainLooper());

    public static void deliverError(final ErrorCallback callback, final ApiException errorInfo, final int sign) {
        // The SoftReference lets the callback be collected under memory pressure before the post
        // runs. In that case onError is not called, but RequestUtils still receives the error
        // code.
        final SoftReference<ErrorCallback> callbackRef = new SoftReference<>(callback);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A sign of 1 selects buildBundleAlt; any other value selects buildBundle. Both
                // get the error code and false.
                if (sign == 1) {
                    RequestUtils.buildBundleAlt(errorInfo.getCode(), false);
                } else {
                    RequestUtils.buildBundle(errorInfo.getCode(), false);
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
        AlmanacStore.INSTANCE.load(new AlmanacCallback() {
            @Override
            public void onAlmanacLoaded(AlmanacSite site) {
                final AlmanacSite almanacSite = site;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callbackRef != null && callbackRef.get() != null) {
                            // This is the only place here that passes 1 and true, and it runs only
                            // while the callback is still reachable. The almanac is attached to
                            // the bean before the bean is handed over.
                            RequestUtils.buildBundleAlt(1, true);
                            resultBean.setAlmanacSite(almanacSite);
                            callbackRef.get().onWeatherResult(resultBean, title, jieji);
                        }
                    }
                });
            }

            @Override
            public void onError(ApiException errorInfo) {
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
