/*
 * Binds one weather card. The constructor finds three text views and the clickable container, sets
 * itself as the click listener, shows placeholder text and reports a custom analytics event.
 * showWeather fills the views from a WeatherResultBean and keeps its WeatherBean, which onClick
 * checks before reporting an analytics alias for the AQI view or the container. clearState,
 * release and rtle have empty bodies.
 */
package app.weather.sdk.main.ui.holder.weather;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import renromex.oiiRlol.rtle.lannoTec.lrptl;

import java.util.ArrayList;
import java.util.List;

import app.weather.sdk.main.R;
import app.weather.sdk.main.format.text.WeatherFormatter;
import app.weather.sdk.main.util.Analytics;

import trade.cleanup.matrices.base.bean.weather.ExtraBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherCurrentBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import tll.rtle.rtle.support.StringDecoder;

public class WeatherViewHolder implements View.OnClickListener, lrptl<TextView, String> {

    public View rootView;
    public ConstraintLayout container;
    public TextView temperatureText;
    public TextView descriptionText;
    public TextView aqiText;


    public WeatherBean weather;
    public List<String> forecastItems = new ArrayList<>();

    /**
     * The order matters: bindListeners and showDefaults use the views that bindViews has just
     * looked up.
     */
    public WeatherViewHolder(View view) {
        this.rootView = view;
        bindViews();
        bindListeners();
        showDefaults();
    }

    public void clearState() {
    }

    @Override
    public void rtle(TextView view, String data, int cycle) {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        String name;
        String value;
        // Both branches need the WeatherBean kept by showWeather; before that call, or while its
        // current data is missing, a click reports nothing.
        if (id == R.id.ptapdptot) {
            if (weather == null || weather.getCurrent() == null || weather.getCurrent().getAqi() == null) {
                return;
            }
            int aqiIndex = weather.getCurrent().getAqi().getIndex();
            name =  StringDecoder.decode(new byte[]{}, new byte[]{});
            value = String.valueOf(aqiIndex);
        }else if (id == R.id.taara) {
            if (weather == null|| weather.getCurrent() == null) {
                return;
            }
            name =  StringDecoder.decode(new byte[]{}, new byte[]{});
            value = StringDecoder.decode(new byte[]{}, new byte[]{});
        } else {
            return;
        }
        Analytics.reportAlias(name, value, null, null, null);
    }


    public void release() {
    }


    public final void bindViews() {
        container = rootView.findViewById(R.id.taara);
        temperatureText = rootView.findViewById(R.id.ettpipill);
        descriptionText = rootView.findViewById(R.id.pttt);
        aqiText =rootView.findViewById(R.id.ptapdptot);
    }

    public final void bindListeners() {
        // Only the container gets this listener here.
        container.setOnClickListener(this);
    }

    public void showDefaults() {
        temperatureText.setText( StringDecoder.decode(new byte[]{}, new byte[]{}));
        descriptionText.setText( StringDecoder.decode(new byte[]{}, new byte[]{}));
        aqiText.setText( StringDecoder.decode(new byte[]{}, new byte[]{}));
        Analytics.reportCustom( StringDecoder.decode(new byte[]{}, new byte[]{}),  StringDecoder.decode(new byte[]{}, new byte[]{}), "","","");
    }


    /**
     * A null anywhere in the chain (the result, its weather, current or aqi) throws and is caught.
     * Views set before the failure keep their new text; for example, with no aqi object the
     * temperature and description update but aqiText keeps its old text.
     */
    public void showWeather(WeatherResultBean weather, String acid, String city) {
        try {
            this.weather = weather.getWeather();
            WeatherCurrentBean currentBean = this.weather.getCurrent();
            // The int cast drops any fraction toward zero, so 21.8 shows as 21 and -3.7 as -3.
            int temp = (int) currentBean.getTemp();
            temperatureText.setText(String.valueOf(temp));
            descriptionText.setText(currentBean.getDailyDesc());
            int aqiIndex = currentBean.getAqi().getIndex();
            String text = WeatherFormatter.getAqiLevelText(aqiText.getContext(), aqiIndex);
            aqiText.setText( text);
            ExtraBean extraBean = this.weather.getExtra();
            if (extraBean != null) {
                String info = extraBean.getForecast_keypoint();
                if (!TextUtils.isEmpty(info)) {
                    // The list is replaced only when the key point text is not empty, and it then
                    // holds that text twice; otherwise its previous contents stay.
                    forecastItems.clear();
                    forecastItems.add(info);
                    forecastItems.add(info);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
