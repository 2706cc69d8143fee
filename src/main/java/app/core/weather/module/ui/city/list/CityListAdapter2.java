/*
 * Binds a list of WeatherCityInfo rows to RecyclerView items and sends row clicks to a
 * CityListPresenter. setCities and setEditMode change the list or the shared mode/animating pair,
 * then rebind every row. onBindViewHolder reads that pair to slide each row's delete area in or
 * out, and clears the flag once the last position is bound. The row whose city id equals a decoded
 * constant id is drawn highlighted and handled apart from the rest. CityViewHolder caches the row
 * views, keeps the slide offset in step with its revealed flag, and fills in the name, icons,
 * temperatures and air-quality text.
 */
package app.core.weather.module.ui.city.list;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import app.weather.core.main.ResourceColors;
import app.weather.core.main.ResourceDrawables;
import app.weather.core.main.ResourceIds;
import app.weather.core.main.ResourceLayouts;
import app.weather.core.main.ResourceStrings;
import app.core.common.weather.city.WeatherKeys;
import app.weather.core.main.util.system.DeviceUtils;
import app.base.lib.ui.helper.util.PermissionHelper;
import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.AstronomyBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

/**
 * 城市列表适配器
 */
public class CityListAdapter2 extends RecyclerView.Adapter {

    /**
     * Backing list owned by the adapter; setCities copies entries into it rather than keeping the
     * caller's list.
     */
    public List<WeatherCityInfo> cities;
    public CityListPresenter presenter;
    /**
     * Edit-mode state: 1 while editing, 2 while rows slide back after editing, and -1 when idle
     * with nothing pending. Example: setEditMode(true) sets 1, setEditMode(false) sets 2, and
     * binding the last row in state 2 returns it to -1.
     */
    public int mode = -1;
    /**
     * True while a mode switch is still being applied to the rows; cleared when the last position
     * is bound, so later binds in state 2 leave the rows alone.
     */
    public boolean animating = false;

    public CityListAdapter2(CityListPresenter presenter) {
        this.presenter = presenter;
        this.cities = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated without a parent, so the layout params set below supply the full-width,
        // wrap-height size.
        View view = LayoutInflater.from(parent.getContext()).inflate(ResourceLayouts.item_city, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(lp);
        return new CityViewHolder(view);
    }

    /**
     * 设置城市列表
     */
    public void setCities(List<WeatherCityInfo> listCity) {
        // A null list is ignored and the current rows stay; an empty list clears all rows.
        if (listCity != null) {
            this.cities.clear();
            this.cities.addAll(listCity);
            // New data that arrives during editing ends edit mode: the state moves to 2, so the
            // rebind slides every delete area closed.
            if (mode == 1) {
                mode = 2;
                animating = true;
            }
            notifyDataSetChanged();
        }
    }

    public void setEditMode(boolean isEditMode) {
        // Both directions set animating, so the full rebind that follows moves each bound row's
        // delete area; leaving edit mode goes through state 2, not straight to -1.
        this.mode = isEditMode ? 1 : 2;
        this.animating = true;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        CityViewHolder viewHolder = (CityViewHolder) holder;
        final WeatherCityInfo info = cities.get(position);
        // The row whose city id equals the decoded constant id gets highlight colors, keeps its
        // icons visible and is slid closed rather than opened, even in edit mode.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(info.getCityInfo().getId())) {
            CityViewHolder.getSelectedIcon(viewHolder).setVisibility(View.VISIBLE);
            CityViewHolder.getWeatherIcon(viewHolder).setVisibility(View.VISIBLE);
            CityViewHolder.getCityName(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_highlight));
            CityViewHolder.getTempRange(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_highlight));
            CityViewHolder.getAqiText(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_highlight));
            CityViewHolder.getCurrentTemp(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_highlight));
            viewHolder.setRevealed(false);

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps are ignored while editing. Otherwise, with the WeatherKeys.keys
                    // permissions granted, a disabled secure setting leads to the permission
                    // request and an enabled one selects this city; without those permissions the
                    // presenter's refreshView runs instead.
                    if (mode != 1) {
                        if (PermissionHelper.isPermissionGranted(viewHolder.itemView.getContext(), WeatherKeys.keys)) {
                            if (!DeviceUtils.isSecureSettingEnabled(viewHolder.itemView.getContext())) {
                                presenter.requestLocationPermission();
                            } else {
                                if (presenter != null) {
                                    presenter.onAddCity(info.getCityInfo());
                                }
                            }
                        } else {
                            if (presenter != null) {
                                presenter.refreshView();
                            }
                        }

                    }
                }
            });
        } else {
            CityViewHolder.getCityName(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_normal));
            CityViewHolder.getTempRange(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_normal));
            CityViewHolder.getWeatherIcon(viewHolder).setVisibility(View.INVISIBLE);
            CityViewHolder.getSelectedIcon(viewHolder).setVisibility(View.GONE);
            CityViewHolder.getAqiText(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_normal));
            CityViewHolder.getCurrentTemp(viewHolder).setTextColor(viewHolder.itemView.getContext().getResources().getColor(ResourceColors.text_normal));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In edit mode a tap toggles the city's selection and rebinds all rows, so the
                    // added indicators follow the presenter's selection; outside edit mode the tap
                    // picks the city.
                    if (mode == 1) {
                        if (presenter != null) {
                            presenter.toggleCity(info.getCityInfo());
                        }
                        notifyDataSetChanged();
                    } else {
                        if (presenter != null) {
                            presenter.onAddCity(info.getCityInfo());
                        }
                    }
                }
            });
            // A long press always consumes the event: in edit mode it clears the selection and
            // leaves editing, otherwise it enters edit mode.
            viewHolder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (mode == 1) {
                        if (presenter != null) {
                            presenter.resetSelection();
                        }
                        return true;
                    } else {
                        if (presenter != null) {
                            presenter.enterEditMode();
                        }
                        return true;
                    }
                }
            });

            // The reveal is requested on every bind in state 1, not just while animating; this is
            // harmless because setRevealed ignores a repeated request.
            if (mode == 1) {
                viewHolder.setRevealed(true);
                // Binding the last position marks the switch as finished.
                if (position == getItemCount() - 1) {
                    animating = false;
                }
                // The delete button toggles the same selection as a tap on the row and rebinds all
                // rows.
                CityViewHolder.getDeleteButton(viewHolder).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (presenter != null) {
                            presenter.toggleCity(info.getCityInfo());
                        }
                        notifyDataSetChanged();
                    }
                });

                // The indicator follows isCityAdded, which checks the presenter's current
                // selection by id.
                if (info.getCityInfo() != null && presenter.isCityAdded(info.getCityInfo().getId())) {
                    CityViewHolder.getAddedIndicator(viewHolder).setVisibility(View.VISIBLE);
                } else {
                    CityViewHolder.getAddedIndicator(viewHolder).setVisibility(View.GONE);
                }

            } else if (mode == 2) {
                // Rows are slid closed only while the exit switch is in progress; binding the last
                // position returns the adapter to the idle state -1.
                if (animating) {
                    viewHolder.setRevealed(false);
                    if (position == getItemCount() - 1) {
                        animating = false;
                        mode = -1;
                    }
                }
            }
        }
        // Content binding runs for every row after styling, including the highlighted row.
        viewHolder.bindCity(info, position);
    }

    @Override
    public int getItemCount() {
        // Zero when the list is null.
        return cities != null ? cities.size() : 0;
    }

    /**
     * Holds one row's views, looked up once in the constructor, and tracks whether that row's
     * delete area is slid open.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public ImageView selectedIcon;
        public TextView cityName;
        public TextView tempRange;
        public TextView aqiText;
        public ImageView weatherIcon, dayNightIcon;
        public ViewGroup swipeContainer;
        public View deleteButton;
        public TextView currentTemp;
        public ImageView addedIndicator;
        /**
         * Mirrors the swipe container's scroll offset: true means it has been shifted by -40dp.
         */
        public boolean revealed = false;

        public CityViewHolder(@NonNull View itemView) {
            super(itemView);
            swipeContainer = itemView.findViewById(ResourceIds.swipe_container);
            selectedIcon = itemView.findViewById(ResourceIds.selected_icon);
            cityName = itemView.findViewById(ResourceIds.city_name);
            tempRange = itemView.findViewById(ResourceIds.temp_range);
            aqiText = itemView.findViewById(ResourceIds.aqi_text);
            weatherIcon = itemView.findViewById(ResourceIds.weather_icon);
            currentTemp = itemView.findViewById(ResourceIds.current_temp);
            dayNightIcon = itemView.findViewById(ResourceIds.day_night_icon);
            addedIndicator = itemView.findViewById(ResourceIds.added_indicator);


            deleteButton = itemView.findViewById(ResourceIds.delete_button);
        }

        /**
         * Static accessors that the adapter uses to reach a given holder's cached views.
         */
        public static View getDeleteButton(CityViewHolder viewHolder) {
            return viewHolder.deleteButton;
        }

        public static TextView getAqiText(CityViewHolder viewHolder) {
            return viewHolder.aqiText;
        }

        public static TextView getCurrentTemp(CityViewHolder viewHolder) {
            return viewHolder.currentTemp;
        }

        public static ImageView getWeatherIcon(CityViewHolder viewHolder) {
            return viewHolder.weatherIcon;
        }

        public static TextView getTempRange(CityViewHolder viewHolder) {
            return viewHolder.tempRange;
        }

        public static TextView getCityName(CityViewHolder viewHolder) {
            return viewHolder.cityName;
        }

        public static ImageView getSelectedIcon(CityViewHolder viewHolder) {
            return viewHolder.selectedIcon;
        }

        public static ImageView getAddedIndicator(CityViewHolder viewHolder) {
            return viewHolder.addedIndicator;
        }

        /**
         * Scrolls the swipe container by -40dp to reveal and by +40dp to hide, and only when the
         * flag changes, so offsets never stack. Example: setRevealed(true) called twice moves the
         * container once, and a following setRevealed(false) moves it back to its starting offset.
         */
        public void setRevealed(boolean reveal) {
            if (revealed && !reveal) {
                this.revealed = reveal;
                swipeContainer.scrollBy(DeviceUtils.dpToPx(itemView.getContext(), 40), 0);
            } else if (!revealed && reveal) {
                this.revealed = reveal;
                swipeContainer.scrollBy(DeviceUtils.dpToPx(itemView.getContext(), -40), 0);
            }
        }

        /**
         * Fills the row from cityInfo; each view is written only when its data is present, apart
         * from the default-icon fallbacks below.
         */
        public void bindCity(WeatherCityInfo cityInfo, int position) {
            if (cityInfo.getCityInfo() != null) {
                String currentLocation = itemView.getContext().getResources().getString(ResourceStrings.locating);
                RequestBuilder request;
                // An empty name, or a name equal to the localized locating text, is shown as the
                // current-location row with the default icon.
                if (TextUtils.isEmpty(cityInfo.getCityInfo().getName()) || TextUtils.equals(currentLocation,
                        cityInfo.getCityInfo().getName())) {
                    cityName.setText(ResourceStrings.current_location);

                    request = Glide.with(itemView.getContext()).load(ResourceDrawables.default_weather_icon);
                    request.into(weatherIcon);
                } else {
                    cityName.setText(cityInfo.getCityInfo().getName());

                    WeatherBean weatherBean = null;
                    if (cityInfo.getWeatherInfo() != null) {
                        weatherBean = cityInfo.getWeatherInfo().getWeather();
                    }
                    // Without weather data, or without its current block, the default icon is
                    // shown.
                    if (weatherBean == null || weatherBean.getCurrent() == null) {
                        request = Glide.with(itemView.getContext()).load(ResourceDrawables.default_weather_icon);
                        request.into(weatherIcon);
                    } else {
                        String weatherCode = weatherBean.getCurrent().getCode();
                        AstronomyBean astronomyBean = weatherBean.getCurrent().getAstronomy();
                        if (astronomyBean != null) {
                            String sunrise = astronomyBean.getSunrise();
                            String sunset = astronomyBean.getSunset();
                            // The icon is chosen only when both sunrise and sunset are present;
                            // WeatherHelper.findResultCode combines them with the weather code.
                            if (null != sunrise && null != sunset) {
                                request = Glide.with(itemView.getContext()).load(WeatherHelper.findResultCode(sunrise, sunset, weatherCode));
                                request.into(weatherIcon);
                            }
                        }
                    }
                }
            }
            // Temperatures and air quality are filled in only when the current weather block
            // exists.
            if (cityInfo.getWeatherInfo() != null && cityInfo.getWeatherInfo().getWeather() != null && cityInfo.getWeatherInfo().getWeather().getCurrent() != null) {
                WeatherBean weatherBean = cityInfo.getWeatherInfo().getWeather();
                // The (int) casts truncate toward zero, so a min of -2.7 shows as -2 and a max of
                // 23.9 shows as 23; the numbers are joined with decoded text pieces.
                int min = (int) weatherBean.getCurrent().getMin();
                int max = (int) weatherBean.getCurrent().getMax();
                tempRange.setText(min + StringDecoder.decode(new byte[]{}, new byte[]{}) + max + StringDecoder.decode(new byte[]{}, new byte[]{}));
                int temp = (int) weatherBean.getCurrent().getTemp();
                currentTemp.setText(String.valueOf(temp + StringDecoder.decode(new byte[]{}, new byte[]{})));
                if (weatherBean.getCurrent() != null && weatherBean.getCurrent().getAqi() != null) {
                    int index = weatherBean.getCurrent().getAqi().getIndex();
                    String aqiTxt = WeatherHelper.getLevelText(itemView.getContext(), index);
                    aqiText.setText(aqiTxt);
                    // The day/night icon is set only when an air-quality block exists and is
                    // hidden at position 0; it falls back to empty sunrise and sunset strings when
                    // astronomy is missing.
                    if (position != 0) {
                        AstronomyBean astronomy = weatherBean.getCurrent().getAstronomy();
                        String sunrise = "";
                        String sunset = "";
                        if (astronomy != null) {
                            sunrise = astronomy.getSunrise();
                            sunset = astronomy.getSunset();
                        }
                        String code = weatherBean.getCurrent().getCode();
                        int iconId = WeatherHelper.findCode(code, sunrise, sunset);
                        dayNightIcon.setImageResource(iconId);
                        dayNightIcon.setVisibility(View.VISIBLE);
                    } else {
                        dayNightIcon.setVisibility(View.GONE);
                    }
                }
            }
        }
    }
}
