/*
 * Backs a RecyclerView of weather cards whose rows, and their order, come from the viewTypes list,
 * which defaults to the day-detail and forecast cards. onCreateViewHolder maps each type code to a
 * layout and holder. setWeather stores the result, location and unit label, then asks for a full
 * rebind. Each bind passes the inner weather data and the full result to the row's holder, or
 * clears it when there is no data.
 */
package app.client.core.ui.weather.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.client.core.ui.Layouts;
import app.lib.core.weather.ui.report.WeatherCardHelper;
import app.client.core.ui.weather.adapter.holder.WeatherHolder;
import app.client.core.ui.weather.adapter.holder.item.CurrentWeatherHolder;
import app.client.core.ui.weather.adapter.holder.item.DayDetailHolder;
import app.client.core.ui.weather.adapter.holder.item.ForecastHolder;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public class WeatherAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Public and returned as is by getViewTypes, so callers can change the row set directly.
     * RecyclerView only shows such a change after a notify call.
     */
    public List<Integer> viewTypes;

    public WeatherResultBean weather;
    public String locationName;
    public String unitLabel;

    @Override
    public int getItemCount() {
        return viewTypes != null ? viewTypes.size() : 0;
    }

    @Override
    public int getItemViewType(int position) {
        // A position past the end of the list gets type 0.
        if (viewTypes != null && viewTypes.size() > position) {
            return viewTypes.get(position);
        } else {
            return 0;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Type 10 uses DayDetailHolder and type 11 uses CurrentWeatherHolder. Type 12 uses a
        // separately imported forecast holder, and type 16 uses this package's ForecastHolder on
        // the life-index layout. Any other code returns null.
        if(viewType == 10) {
            return new DayDetailHolder(inflater.inflate(Layouts.item_weather_tomorrow, parent, false));
        } else if(viewType == 11) {
            return new CurrentWeatherHolder(inflater.inflate(Layouts.item_weather_hourly,  parent, false));
        } else if(viewType == 12) {
            return new app.core.lib.ui.weather.home.holder.forecast.ForecastHolder(inflater.inflate(Layouts.item_weather_forecast,  parent, false));
        } else if(viewType == 16) {
            return new ForecastHolder(inflater.inflate(Layouts.item_weather_life_index,  parent, false));
        }
        return null;
    }

    public WeatherAdapter() {
        // Cards shown by default: day detail (10) and forecast list (12)
        viewTypes = new ArrayList<>();
        viewTypes.add(10);
        viewTypes.add(12);
    }

    public List<Integer> getViewTypes() {
        return viewTypes;
    }

    public interface Callback {
    }

    public void setListener(Callback listener) {
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            // Every holder this adapter binds must be a WeatherHolder, or this cast throws
            // ClassCastException.
            WeatherHolder weatherHolder = (WeatherHolder) holder;
            if(weather != null && weather.getWeather() != null) {
                // bind runs before bindExtra, so a holder's extra step sees views already filled
                // from the inner weather data.
                weatherHolder.bind(weather.getWeather(), locationName, unitLabel);
                weatherHolder.bindExtra(weather);
            } else {
                weatherHolder.clear();
            }

    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List<Object> payloads) {

        // An empty payload list means a full rebind. A non-empty one takes the other branch, which
        // does not call bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            boolean isDayDetail = holder instanceof DayDetailHolder;
        }
    }

    public void onEvent(WeatherCardHelper.CardAction event) {
        // The "" payload makes the payload list non-empty, so this takes the partial branch of the
        // three-argument onBindViewHolder. indexOf gives -1 when type 10 is not in the list.
        notifyItemChanged(viewTypes.indexOf(10), "");
    }

    public void setWeather(WeatherResultBean weatherBean, String locationName, String unitLabel) {

        if (weatherBean != null) {
            weather = weatherBean;
            this.locationName = locationName;
        } else {
            weather = null;
            // With no result, the location falls back to a fixed decoded text.
            this.locationName = StringDecoder.decode(new byte[]{},new byte[]{67,103});
        }
        this.unitLabel = unitLabel;
        // Rebinds every visible row, because all cards read the same shared fields.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(View.OnClickListener listener) {

    }

    /** Returns the position of the given view type, or the last position if it is absent. */
    public int indexOfViewType(int viewType) {
        for (int i = 0; i < viewTypes.size(); i++) {
            if (viewType ==  viewTypes.get(i)) {
                return i;
            }
        }
        // With types [10, 12], looking up 12 gives 1 and looking up 11 also gives 1, the last
        // index. An empty list gives -1.
        return viewTypes.size() - 1;
    }

}
