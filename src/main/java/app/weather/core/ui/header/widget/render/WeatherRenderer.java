package app.weather.core.ui.header.widget.render;

import android.view.View;

import app.weather.core.ui.widget.animation.AnimatableViewController;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

/**
 * Drives the weather effect of a city page: starts it when the page shows weather, restarts it
 * when the page comes back, stops it when the page stops.
 */
public final class WeatherRenderer {
    public final AnimatableViewController effect;
    public WeatherResultBean weather;

    public WeatherRenderer(View root) {
        this.effect = new AnimatableViewController(root);
    }

    public void showWeather(WeatherResultBean weather, String source, String cityName) {
        this.weather = weather;
        effect.active = weather != null;
        effect.onStart();
    }

    public void release() {
        effect.onRefresh();
    }

    public void clearState() {
        effect.onCreate();
    }
}
