/*
 * Shows sunrise and sunset times, an hourly description and a 24-hour chart placed inside a
 * scrolling container. The chart reports the vertical pixel positions of its max-temperature,
 * min-temperature, wind, air-quality and hour rows through CoordinateListener. The holder then
 * moves overlay labels to those offsets. bind fills the text views first, then passes the hourly
 * list together with the sunrise and sunset strings to the chart.
 */
package app.client.core.ui.weather.adapter.holder.item;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import defPackage.HourlyWeatherChart;
import defPackage.MinuteScrollView;

import java.util.List;

import app.client.core.ui.Ids;
import app.sdk.core.analytics.events.EventReporter;
import app.client.core.ui.weather.adapter.holder.WeatherHolder;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.AstronomyBean;
import trade.cleanup.matrices.base.bean.weather.ExtraBean;
import trade.cleanup.matrices.base.bean.weather.Hour24WthBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherCurrentBean;

public class CurrentWeatherHolder extends WeatherHolder {

    public TextView sunriseView, sunsetView, descriptionView;
    public HourlyWeatherChart hourlyChart;
    public View container;
    public MinuteScrollView hourlyContainer;

    public CurrentWeatherHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(Ids.card_root);
        sunriseView = itemView.findViewById(Ids.tv_sunrise);
        sunsetView = itemView.findViewById(Ids.tv_sunset);
        descriptionView = itemView.findViewById(Ids.tv_hourly_desc);
        // Both times start with the same decoded text that clear writes back.
        sunriseView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        sunsetView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));

        hourlyContainer = itemView.findViewById(Ids.hourly_scroll_view);

        hourlyChart =  itemView.findViewById(Ids.hourly_chart);

        // The scroll view and the chart must both exist in the inflated layout, or this call
        // throws NullPointerException.
        hourlyContainer.setToday24HourView(hourlyChart);
        final TextView topLabel = itemView.findViewById(Ids.tv_chart_top);
        final TextView middleLabel = itemView.findViewById(Ids.tv_chart_middle);
        final TextView rightLabel = itemView.findViewById(Ids.tv_chart_right);
        final TextView leftLabel = itemView.findViewById(Ids.tv_chart_left);
        final TextView scrollLabel = itemView.findViewById(Ids.tv_chart_scroll);
        final FrameLayout topLayout = itemView.findViewById(Ids.chart_top_layout);

        // Each callback copies the label's current size into new FrameLayout params. It then sets
        // topMargin to the reported offset and right gravity, so an offset of 120 puts the label
        // 120 px below its parent's top, against the right edge.
        hourlyChart.setCoordinateListener(new HourlyWeatherChart.CoordinateListener() {

            @Override
            public void onMaxTempLabel(String pointLabel, int topPosition) {
                // Only this callback shows the top container. Of the labels, only the wind
                // callback also sets one visible; the other callbacks only move theirs.
                topLayout.setVisibility(View.VISIBLE);
                topLabel.setText(pointLabel);
                ViewGroup.LayoutParams topParams = topLabel.getLayoutParams();
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(topParams);
                frameLayoutParams.topMargin = topPosition;
                frameLayoutParams.gravity = Gravity.RIGHT;
                topLabel.setLayoutParams(frameLayoutParams);
            }

            @Override
            public void onMinTempLabel(String pointLabel, int topPosition) {
                middleLabel.setText(pointLabel);
                ViewGroup.LayoutParams topParams = middleLabel.getLayoutParams();
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(topParams);
                frameLayoutParams.topMargin = topPosition;
                frameLayoutParams.gravity = Gravity.RIGHT;
                middleLabel.setLayoutParams(frameLayoutParams);
            }

            @Override
            public void onWindLabelY(int topPosition) {
                rightLabel.setVisibility(View.VISIBLE);
                ViewGroup.LayoutParams topParams = rightLabel.getLayoutParams();
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(topParams);
                frameLayoutParams.topMargin = topPosition;
                frameLayoutParams.gravity = Gravity.RIGHT;
                rightLabel.setLayoutParams(frameLayoutParams);
            }

            @Override
            public void onAirQualityLabelY(int topPosition) {
                ViewGroup.LayoutParams topParams = leftLabel.getLayoutParams();
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(topParams);
                frameLayoutParams.topMargin = topPosition;
                frameLayoutParams.gravity = Gravity.RIGHT;
                leftLabel.setLayoutParams(frameLayoutParams);
            }

            @Override
            public void onHourLabelY(int topPosition) {
                ViewGroup.LayoutParams topParams = scrollLabel.getLayoutParams();
                FrameLayout.LayoutParams frameLayoutParams = new FrameLayout.LayoutParams(topParams);
                frameLayoutParams.topMargin = topPosition;
                frameLayoutParams.gravity = Gravity.RIGHT;
                scrollLabel.setLayoutParams(frameLayoutParams);
            }
        });
    }

    /**
     * The chart receives the sunrise and sunset strings with the hours, which bind replaces with
     * "" when astronomy is absent.
     */
    public final void bindHourly(List<Hour24WthBean> hourlyList, String sunRise, String sunSet) {
        hourlyChart.setData(hourlyList, sunRise, sunSet);
    }

    @Override
    public void clear() {
        // Resets only the two time views; the description and the chart keep their earlier
        // content.
        sunriseView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        sunsetView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    @Override
    public void bind(WeatherBean weather, String location, String unitLabel) {

        // A null bean returns at once and leaves every view as it was.
        if (weather == null) return;
        WeatherCurrentBean currentWeather = weather.getCurrent();
        if (currentWeather != null) {
            // When current data or astronomy is missing, the times and the description keep
            // whatever an earlier bind put in this recycled holder.
            if (currentWeather.getAstronomy() != null) {
                String starRise = currentWeather.getAstronomy().getSunrise();
                String sunSet = currentWeather.getAstronomy().getSunset();
                sunriseView.setText(starRise);
                sunsetView.setText(sunSet);

                ExtraBean extra = weather.getExtra();
                if (extra != null) {
                    String hourly_desc = extra.getHourly_desc();
                    descriptionView.setText(hourly_desc);
                    descriptionView.setVisibility(View.VISIBLE);
                } else {
                    descriptionView.setVisibility(View.GONE);
                }
            }
        }

        // The chart is fed whenever hourly data exists, even without astronomy.
        if(weather.getHour24_wth() != null) {

            AstronomyBean astronomy = currentWeather != null ? currentWeather.getAstronomy() : null;
            // The listener is replaced on each bind. A click reports a fixed analytics alias with
            // three null arguments.
            container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventReporter.reportAlias(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), null, null, null);
                }
            });
            bindHourly(weather.getHour24_wth(), astronomy != null ? astronomy.getSunrise(): "", astronomy != null ? astronomy.getSunset() : "");

        }
    }
}
