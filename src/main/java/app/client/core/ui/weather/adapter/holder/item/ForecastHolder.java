/*
 * Shows a life-index card with four tiles: ultraviolet, car wash, comfort and cold. Each tile is
 * an included layout whose children share the same ids. The constructor sets each tile's fixed
 * background, icon and name once. bind then fills only the four value texts from the first
 * forecast entry and sets a click listener on the card.
 */
package app.client.core.ui.weather.adapter.holder.item;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import app.client.core.ui.Drawables;
import app.client.core.ui.Ids;
import app.client.core.ui.Strings;
import app.sdk.core.analytics.events.EventReporter;
import app.client.core.ui.weather.util.WeatherTextHelper;
import app.client.core.ui.weather.adapter.holder.WeatherHolder;
import tll.rtle.rtle.support.StringDecoder;

import com.bumptech.glide.Glide;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

public class ForecastHolder extends WeatherHolder {

    public TextView ultravioletLabel;
    public TextView comfortLabel;
    public TextView carWashLabel;
    public TextView coldLabel;

    public ImageView ultravioletIcon;
    public ImageView comfortIcon;
    public ImageView carWashIcon;
    public ImageView coldIcon;

    public TextView ultravioletValue;
    public TextView comfortValue;
    public TextView carWashValue;
    public TextView coldValue;
    public FrameLayout ultravioletBackground;
    public FrameLayout carWashBackground;
    public FrameLayout comfortBackground;
    public FrameLayout coldBackground;

    public View ultravioletItem;
    public View carWashItem;
    public View comfortItem;
    public View coldItem;
    public View clickView;

    public ForecastHolder(View itemView) {
        super(itemView);
        bindViews();
    }


    /**
     * Each tile is found first and its children are searched inside it. The tiles reuse the same
     * child ids, so searching from itemView would return the first tile's views every time.
     */
    public final void bindViews() {

        clickView = itemView.findViewById(Ids.card_root);

        ultravioletItem = itemView.findViewById(Ids.item_ultraviolet);
        ultravioletIcon = ultravioletItem.findViewById(Ids.iv_index_icon);
        ultravioletBackground = ultravioletItem.findViewById(Ids.fl_index_icon_bg);
        ultravioletValue = ultravioletItem.findViewById(Ids.tv_index_value);
        ultravioletLabel = ultravioletItem.findViewById(Ids.tv_index_name);
        ultravioletBackground.setBackgroundResource(Drawables.bg_ultraviolet);
        // Glide loads the drawable resource into the icon asynchronously, tied to the context's
        // lifecycle.
        Glide.with(itemView.getContext()).load(Drawables.ic_ultraviolet).into(ultravioletIcon);
        ultravioletLabel.setText(itemView.getContext().getResources().getString(Strings.life_ultraviolet));

        carWashItem = itemView.findViewById(Ids.item_car_wash);
        carWashIcon = carWashItem.findViewById(Ids.iv_index_icon);
        carWashBackground = carWashItem.findViewById(Ids.fl_index_icon_bg);
        carWashValue = carWashItem.findViewById(Ids.tv_index_value);
        carWashLabel = carWashItem.findViewById(Ids.tv_index_name);
        carWashBackground.setBackgroundResource(Drawables.bg_car_wash);
        Glide.with(itemView.getContext()).load(Drawables.ic_car_wash).into(carWashIcon);
        carWashLabel.setText(itemView.getContext().getResources().getString(Strings.life_car_wash));

        comfortItem = itemView.findViewById(Ids.item_comfort);
        comfortIcon = comfortItem.findViewById(Ids.iv_index_icon);
        comfortBackground = comfortItem.findViewById(Ids.fl_index_icon_bg);
        comfortValue = comfortItem.findViewById(Ids.tv_index_value);
        comfortLabel = comfortItem.findViewById(Ids.tv_index_name);
        comfortBackground.setBackgroundResource(Drawables.bg_comfort);
        Glide.with(itemView.getContext()).load(Drawables.ic_comfort).into(comfortIcon);
        comfortLabel.setText(itemView.getContext().getResources().getString(Strings.life_comfort));

        coldItem = itemView.findViewById(Ids.item_cold);
        coldIcon = coldItem.findViewById(Ids.iv_index_icon);
        coldBackground = coldItem.findViewById(Ids.fl_index_icon_bg);
        coldValue = coldItem.findViewById(Ids.tv_index_value);
        coldLabel = coldItem.findViewById(Ids.tv_index_name);
        coldBackground.setBackgroundResource(Drawables.bg_cold);
        Glide.with(itemView.getContext()).load(Drawables.ic_cold).into(coldIcon);
        coldLabel.setText(itemView.getContext().getResources().getString(Strings.life_cold));

    }

    /**
     * Clearing does nothing, so values from an earlier bind stay on screen when the adapter has no
     * data.
     */
    @Override
    public void clear() {

    }

    @Override
    public void bind(WeatherBean weather, String location, String unitLabel) {

        final Context context = itemView.getContext();
        if (weather == null || weather.getForecast() == null || weather.getForecast().size() <= 0) {
            return;
        }
        final List<ForecastBean> forecastList = weather.getForecast();
        if (forecastList ==  null || forecastList.isEmpty()) {
            return;
        }
        // Uses the first entry, not tomorrow's as DayDetailHolder does. A null first entry leaves
        // all values unchanged.
        final ForecastBean forecast = weather.getForecast().get(0);

        if(forecast == null) {
            return;
        }


        // Ultraviolet and comfort levels go to their helpers unchanged. Car wash and cold are
        // lowered by one first, so a car-wash level of 3 passes 2.
        int ultraLevel = forecast.getLife_ultra();
        ultravioletValue.setText(WeatherTextHelper.getWeatherTypeText(context, ultraLevel));

        int carWash = forecast.getLife_car_wash();
        carWashValue.setText(WeatherTextHelper.getWeatherWindText(context,carWash - 1));

        int cold = forecast.getLife_cold();

        coldValue.setText(WeatherTextHelper.getTemperatureText(context,cold - 1));

        int comfort = forecast.getLife_comfort();
        comfortValue.setText(WeatherTextHelper.getSkyConditionText(context,comfort));

        // The listener is replaced on each bind and reports a fixed analytics alias with three
        // null arguments.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventReporter.reportAlias(StringDecoder.decode(new byte[]{},new byte[]{}), StringDecoder.decode(new byte[]{},new byte[]{}), null, null, null);
            }
        });
    }

}
