/*
 * Implements the WeatherService contract by forwarding each call to a weather module. Most text
 * lookups go to WeatherTextResolver and getLevelText goes to WeatherHelper. Cached city names and
 * weather are read from the WeatherCache singleton, and fetchWeather turns a city-repository
 * callback into the two Kotlin function arguments. The class keeps no state of its own, and
 * INSTANCE gives callers one shared object to hold as the service.
 */
package app.main.core.screens;

import android.content.Context;
import android.content.Intent;

import defPackage.ProfileFragment;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import tll.rtle.rtle.poo.callback.WeatherCallback;
import app.core.weather.module.ui.city.list.WeatherHelper;
import app.core.lib.weather.exception.ApiException;
import app.core.common.weather.city.ModuleManager;
import weatherkit.module.core.home.text.WeatherTextResolver;
import tll.rtle.rtle.poo.weatherdata.WeatherCache;
import modules.services.api.contract.WeatherService;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public final class WeatherServiceBridge implements WeatherService {
    /**
     * A single shared instance; since the class keeps no fields, every method behaves the same
     * through any instance.
     */
    public static final WeatherServiceBridge INSTANCE = new WeatherServiceBridge();

    @Override
    public String getWindLevelText(Context context, int code) {
        return WeatherTextResolver.getWindLevelText(context, code);
    }

    @Override
    public String getHeaderText(Context context, int typeId) {
        return WeatherTextResolver.getHeaderText(context, typeId);
    }

    @Override
    public void showWeatherAlert(Context context, boolean show) {
        WeatherAlertHelper.Companion.showWeatherAlert(context, show);
    }

    @Override
    public List<String> getCityNames() {
        return WeatherCache.getInstance().getCities();
    }

    @Override
    public String getAirQualityText(Context context, int value) {
        return WeatherTextResolver.getAirQualityText(context, value);
    }

    @Override
    public void clearCache(Context context) {
        ProfileFragment.Companion.clearCache(context);
    }

    @Override
    public String getWindDirectionText(Context context, int windDirectionIndex) {
        return WeatherTextResolver.getWindDirectionText(context, windDirectionIndex);
    }

    @Override
    public String getUvText(Context context, int level) {
        return WeatherTextResolver.getUvText(context, level);
    }

    @Override
    public String getLastUpdateTime() {
        return WeatherCache.getInstance().getCityId();
    }

    @Override
    public String getHumidityText(Context context, int humidityLevel) {
        return WeatherTextResolver.getHumidityText(context, humidityLevel);
    }

    @Override
    public String getWeatherText(Context context, int level) {
        return WeatherTextResolver.getWeatherText(context, level);
    }

    @Override
    public void fetchWeather(double lat, double lng, long update, String languageCode, boolean refresh, @NotNull Function1<? super WeatherResultBean, Unit> onSuccess, @NotNull Function0<Unit> onDone) {
        // Arguments reach requestWeatherAt in a different order from this method's: the callback
        // comes third, then refresh, update and languageCode.
        ModuleManager.getCityRepository().requestWeatherAt(
                lat,
                lng,
                new WeatherCallback() {
                    @Override
                    public void onWeatherResult(WeatherResultBean weatherResultBean, String cityCode, int type) {
                        // Only the result bean is passed on; cityCode and type are dropped.
                        onSuccess.invoke(weatherResultBean);
                    }

                    @Override
                    public void onError(ApiException client) {
                        // onDone runs only on error, and a successful fetch calls onSuccess alone.
                        // A caller that needs a signal on both paths must therefore also act
                        // inside onSuccess.
                        onDone.invoke();
                    }
                },
                refresh,
                update,
                languageCode
        );
    }

    @Override
    public WeatherResultBean getCurrentWeather() {
        return WeatherCache.getInstance().getWeather();
    }

    @Override
    public String getPressureText(Context context, int pressureLevel) {
        return WeatherTextResolver.getPressureText(context, pressureLevel);
    }

    @Override
    public String getVisibilityText(Context context, int index) {
        return WeatherTextResolver.getVisibilityText(context, index);
    }

    @Override
    public void openWeatherPage(Context context, @NotNull Function1<? super Intent, Unit> block) {
        WeatherPageNavigator.openWeatherPage(context, block);
    }

    @Override
    public String getLevelText(Context context, int code) {
        return WeatherHelper.getLevelText(context, code);
    }

    @Override
    public String getColdText(Context context, int index) {
        return WeatherTextResolver.getColdText(context, index);
    }

    @Override
    public String getCarWashText(Context context, int index) {
        return WeatherTextResolver.getCarWashText(context, index);
    }

    @Override
    public String getCarWashDetail(Context context, int index) {
        return WeatherTextResolver.getCarWashDetail(context, index);
    }
}
