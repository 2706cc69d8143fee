/*
 * Shows tomorrow's summary: AQI level, day and night weather text, and min and max temperature.
 * bind scans the forecast list for the entry whose day label equals the "today" string, then reads
 * the next entry. When there is no such entry, or today is the last one, bind returns and leaves
 * the views unchanged. resetViews runs once in the constructor and again on clear, so a card shows
 * placeholder text until data arrives.
 */
package app.client.core.ui.weather.adapter.holder.item;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import app.client.core.ui.Ids;
import app.client.core.ui.Strings;
import app.core.weather.module.ui.city.list.WeatherHelper;
import app.core.lib.ui.weather.helper.WeatherUiUtil;
import app.client.core.ui.weather.adapter.WeatherAdapter;
import app.client.core.ui.weather.adapter.holder.WeatherHolder;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class DayDetailHolder extends WeatherHolder {

    public TextView weatherView;
    public TextView aqiView;
    public TextView maxTempView;
    public TextView minTempView;
    public WeatherAdapter.Callback listener;
    public View rootView;

    /**
     * -1 means not found yet. tomorrowIndex is set to todayIndex + 1 only when that entry exists.
     */
    public int todayIndex = -1;
    public int tomorrowIndex = -1;

    public DayDetailHolder(View itemView) {
        super(itemView);
        rootView = itemView.findViewById(Ids.card_root);
        aqiView = (TextView) itemView.findViewById(Ids.tv_aqi);
        weatherView = (TextView) itemView.findViewById(Ids.tv_weather);
        minTempView = (TextView) itemView.findViewById(Ids.tv_min_temp);
        maxTempView = (TextView) itemView.findViewById(Ids.tv_max_temp);
        this.listener = listener;

        resetViews();
    }

    public final void resetViews() {
        weatherView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        aqiView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        maxTempView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
        minTempView.setText(StringDecoder.decode(new byte[]{},new byte[]{}));
    }

    @Override
    public void clear() {
        resetViews();
    }

    @Override
    public void bind(WeatherBean weatherItem, String locationName, String unitLabel) {
        if (weatherItem == null) return;
        List<ForecastBean> forecastList = weatherItem.getForecast();
        // A null or empty list returns without touching the views.
        if (forecastList == null || forecastList.size() <=  0) {
            return;
        }
        try {
            for (int i = 0; i < forecastList.size(); i++) {
                ForecastBean forecast = forecastList.get(i);
                // For labels [yesterday, today, tomorrow] the loop stops with todayIndex 1, and
                // the entry at index 2 is shown.
                String label = WeatherUiUtil.getDayLabel(itemView.getContext(), "",forecast.getDate());
                if (TextUtils.equals(label,itemView.getContext().getResources().getString(Strings.today))) {
                    todayIndex = i;
                    break;
                }
            }

            if (todayIndex != -1 && forecastList.size() > todayIndex + 1) {
                tomorrowIndex =  todayIndex + 1;
            } else {
                return;
            }
            ForecastBean forecast = forecastList.get(tomorrowIndex);
            if(forecast == null) {
                return;
            }
            try {

                int aqiLevel = forecast.getAqi_index();
                aqiView.setText(WeatherHelper.getAqiLevel(aqiView.getContext(),aqiLevel));

                String day = WeatherHelper.getDescription(forecast.getDay_code());
                String night = WeatherHelper.getDescription(forecast.getNight_code());

                String noData = itemView.getContext().getString(Strings.weather_keyword);
                // Any description containing the keyword collapses to the keyword alone. Then,
                // when both halves contain it, the equality check below shows it only once.
                if (day.contains(noData)) {
                    day = noData;
                }
                if (night.contains(noData)) {
                    night = noData;
                }
                String whData;
                // Day "Sunny" and night "Cloudy" give "Sunny", the separator string, then
                // "Cloudy". If both are "Sunny", only "Sunny" is shown.
                if (!TextUtils.equals(day, night)) {
                    whData = day + itemView.getContext().getResources().getString(Strings.weather_separator) +night;
                } else {
                    whData = day;
                }
                weatherView.setText(whData);

                // The int cast drops any fraction toward zero, so 23.7 becomes 23 and -2.5 becomes
                // -2.
                int minTemp = (int) forecast.getMin();
                int maxTemp = (int) forecast.getMax();
                minTempView.setText(minTemp + StringDecoder.decode(new byte[]{},new byte[]{}));
                maxTempView.setText(maxTemp + StringDecoder.decode(new byte[]{},new byte[]{}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
