/*
 * Base holder for the weather cards: the adapter calls bind and then bindExtra when data exists,
 * and clear otherwise.
 */
package app.client.core.ui.weather.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

public abstract class WeatherHolder extends RecyclerView.ViewHolder {
    public WeatherHolder(View itemView) {
        super(itemView);
    }

    /**
     * Does nothing unless a subclass overrides it.
     */
    public void bindExtra(WeatherResultBean weather) {
    }

    public abstract void bind(WeatherBean weather, String location, String unitLabel);

    public abstract void clear();
}
