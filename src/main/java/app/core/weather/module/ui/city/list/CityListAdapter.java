/*
 * Binds a list of cities with their weather to RecyclerView rows and routes row taps to a
 * CityListPresenter. The mode field and needsRefresh move the list between normal, edit and
 * leaving-edit states: setEditMode and setCities change them, and onBindViewHolder moves mode back
 * to normal when it binds the last position. The row whose id matches a decoded constant is
 * highlighted with a location icon and handles taps through permission checks. Every other row
 * toggles selection in edit mode and opens the city otherwise. CityViewHolder.bindCity then fills
 * the name, temperature range, current temperature, AQI and weather icon.
 */
package app.core.weather.module.ui.city.list;

import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.core.weather.module.ResourceIdsPrimary;
import app.core.weather.module.ViewIds;
import app.main.core.screens.ResourceIdsSecondary;
import app.core.weather.module.LayoutIds;
import app.core.weather.module.StringIds;
import app.core.common.weather.city.CityWeatherManager;
import app.weather.core.main.util.system.DeviceUtils;
import app.base.lib.ui.helper.util.PermissionHelper;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.AstronomyBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

public class CityListAdapter extends RecyclerView.Adapter
{
    /**
     * The adapter owns this list: setCities copies the entries into it rather than keeping the
     * caller's list, so later changes to the caller's list don't show until setCities runs again.
     */
    public List<WeatherCityInfo> cities;
    public CityListPresenter listener;
    // 1: 编辑模式, 2: 退出编辑模式, -1: 普通
    public int mode = -1;
    /**
     * Set when a mode change needs every bound row to reset. It is cleared only when the last
     * position is bound, so a full rebind pass is what ends it.
     */
    public boolean needsRefresh = false;

    public CityListAdapter(CityListPresenter listener) {
        this.listener = listener;
        cities = new ArrayList<WeatherCityInfo>();
    }

    @Override
    public int getItemCount() {
        // The field is public, so this guard keeps the count at 0 if it has been set to null.
        return cities != null ? cities.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the root's XML layout params, so width MATCH_PARENT
        // (-1) and height WRAP_CONTENT (-2) are set on the next line instead.
        View itemView =
                LayoutInflater.from(parent.getContext()).inflate(LayoutIds.itemCityLayout, null);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        CityViewHolder viewHolder = new CityViewHolder(itemView);
        return viewHolder;
    }

    /**
     * A null list is ignored and the current rows stay. New data arriving in edit mode (1) moves
     * to mode 2 with needsRefresh set, so the rebind clears each row's selection and then ends
     * edit mode.
     */
    public void setCities(List<WeatherCityInfo> list) {
        if(list != null) {
            cities.clear();
            cities.addAll(list);
            if(mode == 1) {
                mode = 2;
                needsRefresh = true;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * false moves to mode 2 rather than straight to -1, so the next bind pass can deselect each
     * row before mode returns to -1.
     */
    public void setEditMode(boolean isEdit) {
        mode = isEdit == true ? 1 : 2;
        needsRefresh = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final CityViewHolder viewHolder = (CityViewHolder) holder;
        final WeatherCityInfo cityInfo = cities.get(position);
        // Rows whose city id equals the decoded constant get the location treatment; getCityInfo()
        // must be non-null for every item.
        if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(cityInfo.getCityInfo().getId())) {
            viewHolder.locationIcon.setVisibility(View.VISIBLE);
            viewHolder.nameText
                    .setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceIdsSecondary.highlightColor));
            viewHolder.rangeText
                    .setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceIdsSecondary.highlightColor));
            viewHolder.aqiText
                    .setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceIdsSecondary.highlightColor));
            viewHolder.tempText
                    .setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceIdsSecondary.highlightColor));
            viewHolder.setSelected(false);
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(mode == 1) {
                        return;
                        // 在edit模式下, 不相应位置定位单元的click
                    }
                    // When the location permissions are granted, the tap opens the city only if
                    // DeviceUtils.isSecureSettingEnabled returns true, and otherwise asks the
                    // presenter to request permission. Without the permissions the tap only calls
                    // refreshView.
                    if(PermissionHelper.hasPermissions(viewHolder.itemView.getContext(),
                            CityWeatherManager.LOCATION_PERMISSIONS)) {
                        if(!DeviceUtils.isSecureSettingEnabled(viewHolder.itemView.getContext())) {
                            listener.requestLocationPermission();
                        } else {
                            if(listener != null) {
                                listener.onAddCity(cityInfo.getCityInfo());
                            }
                        }
                    } else {
                        if(listener != null) {
                            listener.refreshView();
                        }
                    }
                }
            });
        } else {
            viewHolder.locationIcon.setVisibility(View.GONE);
            // In edit mode a tap toggles the city in the presenter's selection and rebinds every
            // row so the checkmarks follow; outside edit mode the tap opens the city.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if(mode == 1) {
                        if(listener != null)
                            listener.toggleCity(cityInfo.getCityInfo());
                        notifyDataSetChanged();
                    } else {
                        if(listener != null) {
                            listener.onAddCity(cityInfo.getCityInfo());
                        }
                    }
                }
            });
            // Both branches consume the long press: in edit mode it ends edit mode and drops the
            // selection through resetSelection, otherwise it starts edit mode.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                public boolean onLongClick(View v) {
                    if(mode == 1) {
                        if(listener != null)
                            listener.resetSelection();
                        return true;
                    } else {
                        if(listener != null)
                            listener.enterEditMode();
                        return true;
                    }
                }
            });

            // In edit mode each row is marked selected. Binding the last position clears
            // needsRefresh because the pass that entered edit mode has then reached the end.
            if(mode == 1) {
                if(viewHolder.selected == false) {
                    viewHolder.setSelected(true);
                }
                if(position == getItemCount() - 1) {
                    needsRefresh = false;
                }

                viewHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if(listener != null) {
                            listener.toggleCity(cityInfo.getCityInfo());
                        }
                        notifyDataSetChanged();
                    }
                });
                viewHolder.actionButton.setVisibility(View.VISIBLE);
                // The icon shows whether the presenter's selection holds this id. For example,
                // toggling city A rebinds its row with iconChecked, and toggling it again brings
                // back iconUnchecked.
                if(cityInfo.getCityInfo() != null && listener.isCityAdded(cityInfo.getCityInfo().getId()) == true) {
                    viewHolder.actionButton.setImageResource(ResourceIdsPrimary.iconChecked);
                } else {
                    viewHolder.actionButton.setImageResource(ResourceIdsPrimary.iconUnchecked);
                }
            } else if(mode == 2) {
                viewHolder.actionButton.setVisibility(View.GONE);
                // While leaving edit mode with needsRefresh set, each bound row is deselected.
                // Mode returns to -1 only once the last position has been bound.
                if(needsRefresh) {
                    if(viewHolder.selected == true) {
                        viewHolder.setSelected(false);
                    }
                    if(position == getItemCount() - 1) {
                        needsRefresh = false;
                        mode = -1;
                    }
                }
            }

        }
        viewHolder.bindCity(cityInfo, position);
    }

    /**
     * Looks up the row's child views once per inflated row so that binding needs no lookups.
     * selected belongs to the holder, so it carries over when the holder is reused for another
     * position.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder
    {
        public ViewGroup container;
        public ImageView locationIcon;
        public TextView nameText;
        public TextView rangeText;
        public TextView aqiText;
        public TextView tempText;
        public ImageView weatherIcon;
        public ImageView extraIcon;
        public ImageView actionButton;
        public boolean selected = false;

        public CityViewHolder(View itemView) {
            super(itemView);

            container = (ViewGroup) itemView.findViewById(ViewIds.containerId);
            locationIcon = (ImageView) itemView.findViewById(ViewIds.locationIconId);
            nameText = (TextView) itemView.findViewById(ViewIds.nameId);
            rangeText = (TextView) itemView.findViewById(ViewIds.rangeId);
            aqiText = (TextView) itemView.findViewById(ViewIds.aqiId);
            extraIcon = (ImageView) itemView.findViewById(ViewIds.extraIconId);
            tempText = (TextView) itemView.findViewById(ViewIds.tempId);
            weatherIcon = (ImageView) itemView.findViewById(ViewIds.weatherIconId);
            actionButton = (ImageView) itemView.findViewById(ViewIds.actionButtonId);
        }

        public void bindCity(final WeatherCityInfo cityInfo, int position) {
            if(cityInfo.getCityInfo() != null) {
                Resources mResources = itemView.getContext().getResources();
                String placeholderName = mResources.getString(StringIds.placeholderCityName);
                // An empty name, or one equal to the placeholderCityName string, shows the
                // locatingCityName text instead of the stored name.
                if(TextUtils.isEmpty(cityInfo.getCityInfo().getName()) ||
                        TextUtils.equals(placeholderName, cityInfo.getCityInfo().getName())) {
                    nameText.setText(StringIds.locatingCityName);
                } else {
                    nameText.setText(cityInfo.getCityInfo().getName());
                    WeatherBean data = null;
                    if(cityInfo.getWeatherInfo() != null)
                        data = cityInfo.getWeatherInfo().getWeather();
                    if(data != null && data.getCurrent() != null) {
                        data.getCurrent().getCode();
                        AstronomyBean item = data.getCurrent().getAstronomy();
                        if(item != null) {
                            item.getSunrise();
                            item.getSunset();
                        }
                    }
                }
            }
            if(cityInfo.getWeatherInfo() != null && cityInfo.getWeatherInfo().getWeather() != null
                    && cityInfo.getWeatherInfo().getWeather().getCurrent() != null) {
                WeatherBean data = cityInfo.getWeatherInfo().getWeather();
                // The int casts truncate toward zero: min 12.8 and max 21.3 show as 12 and 21, and
                // -3.6 shows as -3. Each number is followed by a decoded suffix.
                int min = (int) data.getCurrent().getMin();
                int max = (int) data.getCurrent().getMax();
                rangeText.setText(min + StringDecoder.decode(new byte[]{}, new byte[]{}) + max + StringDecoder.decode(new byte[]{}, new byte[]{}));
                int temp = (int) data.getCurrent().getTemp();
                tempText.setText(String.valueOf(temp + StringDecoder.decode(new byte[]{}, new byte[]{})));
                // The AQI text and the weather icon are updated only when an AQI object is
                // present.
                if(data.getCurrent() != null && data.getCurrent().getAqi() != null) {
                    int indexId = data.getCurrent().getAqi().getIndex();
                    String aqiIndex = WeatherHelper.getAqiLevel(this.itemView.getContext(), indexId);
                    aqiText.setText(aqiIndex);

                    // Position 0 hides the weather icon. Other positions pick the icon from the
                    // condition code and the sunrise and sunset times, passing blank strings when
                    // astronomy data is missing.
                    if(position != 0) {
                        AstronomyBean item = data.getCurrent().getAstronomy();
                        weatherIcon.setImageResource(WeatherHelper.findCode(data.getCurrent().getCode(),
                                item != null ? item.getSunrise() : "",
                                item != null ? item.getSunset() : ""));
                        weatherIcon.setVisibility(View.VISIBLE);
                    } else {
                        weatherIcon.setVisibility(View.GONE);
                    }
                }

            }
        }

        /**
         * Assigns only when the value changes, which leaves selected equal to sel either way;
         * nothing else reacts to the change.
         */
        public void setSelected(boolean sel) {
            if((selected == true && !sel) || (selected == false && sel)) {
                selected = sel;
            }
        }

    }
}
