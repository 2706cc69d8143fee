/*
 * Shows a weather bean's daily forecast in a RecyclerView card that the user can switch between a
 * horizontal strip of temperature-chart columns and a vertical list of day rows. The chosen mode
 * is stored in Prefs. bind() builds a fresh ForecastAdapter and reads the stored mode. It then
 * sets the layout manager and expand-button visibility through updateLayout, fills two summary
 * texts, and hands the list to the adapter. The adapter's view type equals its mode, so chart mode
 * inflates ChartViewHolder rows and vertical mode inflates DayViewHolder rows. In vertical mode
 * the row count is capped by a static limit shared by every holder, which toggleExpanded raises or
 * resets.
 */
package app.core.lib.ui.weather.home.holder.forecast;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import defPackage.InterceptRecyclerView;

import raldeLia.renromex.rtle.SdkApi;

import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;
import app.core.lib.ui.ResDrawable;
import app.core.lib.ui.ResId;
import app.core.lib.ui.ResLayout;
import app.core.lib.ui.ResString;
import sdk.weather.lib.core.util.DateUtil;
import app.sdk.core.analytics.events.EventReporter;
import app.client.main.module.prefs.Prefs;
import app.core.weather.module.ui.city.list.WeatherHelper;
import app.client.main.ui.level.LevelUtils;
import sdk.weather.lib.core.util.ScreenUtil;
import app.core.lib.ui.weather.helper.WeatherUiUtil;
import app.client.core.ui.weather.adapter.holder.WeatherHolder;
import app.weather.core.ui.widget.chart.TemperatureChartView;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;

/**
 * Card holder for the forecast section; the adapter is swapped for a new instance on each bind and
 * clear, so per-adapter state such as the temperature range and todayIndex starts over each time.
 */
public class ForecastHolder extends WeatherHolder {

    // Default visible days (collapsed)
    public static int visibleLimit = 7;
    /**
     * Summary line written by updateTemperatureRange from the average maximum and the count of
     * large day-to-day jumps.
     */
    public final TextView rangeText;
    /**
     * Written by updateCountText with the number of days WeatherUiUtil.isHighlightedDay accepts.
     */
    public final TextView countText;

    /**
     * Its checked button mirrors the stored mode; the listener attached in bind writes the user's
     * choice back to Prefs.
     */
    public RadioGroup modeGroup;
    /**
     * Holds the ForecastAdapter; its layout manager is replaced by updateLayout whenever the mode
     * changes.
     */
    public InterceptRecyclerView forecastList;

    // Expand button, shown in the vertical mode only
    public ImageView expandButton;
    public View container;

    /**
     * Starts false and is flipped only by toggleExpanded; it decides whether the next click
     * expands or collapses.
     */
    public boolean expanded = false;

    /**
     * Key used in bind to read the stored mode, 1 for horizontal and any other value for vertical.
     */
    public final String prefKey = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Null until the first bind or clear, so updateLayout and toggleExpanded must not run before
     * one of them.
     */
    public ForecastAdapter adapter;

    /**
     * Only caches child views; no adapter is attached until bind or clear runs.
     */
    public ForecastHolder(View itemView) {
        super(itemView);

        container = itemView.findViewById(ResId.forecast_container);
        forecastList = itemView.findViewById(ResId.forecast_list);
        // Turned off so the inner list does not take part in nested scrolling inside the outer
        // scrolling list.
        forecastList.setNestedScrollingEnabled(false);

        modeGroup = itemView.findViewById(ResId.forecast_mode_group);
        expandButton = itemView.findViewById(ResId.forecast_expand);

        rangeText = itemView.findViewById(ResId.forecast_range_text);
        countText = itemView.findViewById(ResId.forecast_count_text);

    }

    /**
     * Shared by all ForecastHolder instances and read by every adapter's getItemCount in vertical
     * mode.
     */
    public static int getVisibleLimit() {
        return visibleLimit;
    }

    /**
     * Returns the value just stored so callers can chain it.
     */
    public static int setVisibleLimit(int visibleLimit) {
        ForecastHolder.visibleLimit = visibleLimit;
        return visibleLimit;
    }

    /**
     * Static entry point used by the radio listener to re-run updateLayout on a given holder.
     */
    public static void applyMode(ForecastHolder holder, int mode) {
        holder.updateLayout(mode);
    }

    /**
     * Mode 1 gives a horizontal chart strip with no expand button; any other value, for example 2
     * or 0, gives the vertical row list with the expand button shown.
     */
    public final void updateLayout(int mode) {

        if (mode == 1) {

            // SESSION_MODE_COLLAPSE is also the adapter's view type for chart rows and the branch
            // of getItemCount that shows every entry.
            adapter.setMode(SESSION_MODE_COLLAPSE);
            LinearLayoutManager layoutManager =
                    new LinearLayoutManager(itemView.getContext(), RecyclerView.HORIZONTAL, false);
            forecastList.setLayoutManager(layoutManager);
            expandButton.setVisibility(View.GONE);
        } else {
            adapter.setMode(SESSION_MODE_EXPAND);
            RecyclerView.LayoutManager layoutManager =
                    new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false);
            forecastList.setLayoutManager(layoutManager);
            expandButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles expand/collapse toggle.
     */
    public void toggleExpanded(List<ForecastBean> data) {

        // Expanding sets the shared limit to the full list size, and collapsing puts back 7. For
        // example, with 15 entries a click shows 15 rows and the next click shows 7. Because the
        // limit is static, other adapters pick it up on their next count.
        if (!expanded) {
            expanded = true;
            expandButton.setImageResource(ResDrawable.ic_forecast_collapse);
            adapter.setLimit(data.size());
        } else {
            expanded = false;
            expandButton.setImageResource(ResDrawable.ic_forecast_expand);
            adapter.setLimit(7);
        }
    }

    /**
     * Puts an empty adapter on the list so a recycled card shows no rows from an earlier bind.
     */
    @Override
    public void clear() {

        if (adapter != null) {
            adapter = null;
        }

        adapter = new ForecastAdapter();
        forecastList.setAdapter(adapter);
        // The null list takes the empty branch of setData, which clears entries and notifies
        // without touching the temperature range or the stored dates.
        adapter.setData(null, StringDecoder.decode(new byte[]{}, new byte[]{}), "");

    }

    /**
     * Mode values kept in Prefs and used as view types: 1 for the horizontal chart strip, 2 for
     * vertical rows.
     */
    final static int SESSION_MODE_COLLAPSE = 1;
    final static int SESSION_MODE_EXPAND = 2;

    /**
     * Returns without touching the views when the bean or its forecast is null, so the previous
     * content stays on screen.
     */
    @Override
    public void bind(WeatherBean bean, String unit, String language) {

        if (bean == null || bean.getForecast() == null) {
            return;
        }

        if (adapter != null) {
            adapter = null;
        }

        adapter = new ForecastAdapter();
        forecastList.setAdapter(adapter);

        // Falls back to 1, the horizontal chart strip, when nothing has been stored yet.
        int mode = Prefs.getInt(SdkApi.getAppContext(), prefKey, 1);

        // Syncs the radio button with the stored value first; every stored value other than 1 is
        // shown and laid out as vertical.
        if (mode == 1) {
            modeGroup.check(ResId.forecast_mode_horizontal);
            updateLayout(1);
        } else {
            modeGroup.check(ResId.forecast_mode_vertical);
            updateLayout(2);
        }

        // Both summaries run before the previous day is prepended, so they cover only the forecast
        // days and not the extra entry.
        updateCountText(bean.getForecast());

        updateTemperatureRange(bean.getForecast());

        // The insert goes into the bean's own list, so the previous day becomes index 0, the first
        // chart column, and is part of the size toggleExpanded later uses.
        if (null != bean.getExtra() && null != bean.getExtra().getLast_day()) {
            // Prepend the previous day to the forecast
            bean.getForecast().add(0, bean.getExtra().getLast_day());
        }

        // unit and language fill the adapter's startDate and endDate slots, which each row bind
        // receives as its date arguments.
        adapter.setData(bean.getForecast(), unit, language);

        // Stores the new mode before relaying out; any checked id other than the horizontal button
        // is treated as vertical.
        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (checkedId == ResId.forecast_mode_horizontal) {
                    // Horizontal selected
                    Prefs.putInt(SdkApi.getAppContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), 1);
                    applyMode(ForecastHolder.this, 1);
                } else {
                    // Vertical selected
                    Prefs.putInt(SdkApi.getAppContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), 2);
                    applyMode(ForecastHolder.this, 2);
                }
            }
        });

        // Passes the bean's current list, which includes any prepended day, so expanding shows
        // every adapter entry.
        expandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleExpanded(bean.getForecast());
            }
        });
    }

    /**
     * Shows how many forecast days match the highlight check.
     */
    public final void updateCountText(List<ForecastBean> data) {
        // A count of zero shows the fixed resource text; otherwise the number is shown with a
        // decoded suffix, for example 3 becomes "3" plus that suffix.
        int count = 0;

        for (ForecastBean frc : data) {
            if (WeatherUiUtil.isHighlightedDay(frc)) {
                count++;
            }
        }

        if (count == 0) {
            countText.setText(ResString.forecast_count_none);
        } else {
            countText.setText(count + StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Sets the summary text from the average maximum temperature and
     * the number of day-to-day changes larger than 4 degrees.
     */
    public final void updateTemperatureRange(List<ForecastBean> data) {

        // Null entries add nothing to the sum but still count in the divisor. An empty list gives
        // 0/0 = NaN, which fails both comparisons and lands in the middle branch, where (int) NaN
        // shows 0.
        float sum = 0;

        for (ForecastBean bean : data) {
            if (bean == null) continue;
            sum += bean.getMax();
        }

        float avgTempArg = sum / (float) data.size();
        int count = 0;

        // Cold branch, average below 10: counts one-day drops of more than 4 degrees. For maxes 8,
        // 14, 3 the average is 8.33; 8−14 = −6 is skipped and 14−3 = 11 counts, so the text shows
        // 1 plus a suffix.
        if (avgTempArg < 10) {

            for (int i = 0; i < data.size() - 1; i++) {

                if (data.get(i).getMax() - data.get(i + 1).getMax() > 4) {
                    count++;
                }
            }

            if (count == 0) {
                rangeText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + (int) avgTempArg + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                rangeText.setText(count + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

        } else if (!(avgTempArg > 25)) {

            // Average from 10 to 25 inclusive, or NaN: only the truncated average is shown,
            // between two decoded strings.
            rangeText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + (int) avgTempArg + StringDecoder.decode(new byte[]{}, new byte[]{}));

        } else {

            // Hot branch, average above 25: counts one-day rises of more than 4 degrees. For 26
            // then 31 the difference is −5, so it counts.
            for (int i = 0; i < data.size() - 1; i++) {

                if (data.get(i).getMax() - data.get(i + 1).getMax() < -4) {
                    count++;
                }
            }

            if (count == 0) {
                rangeText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}) + (int) avgTempArg + StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                rangeText.setText(count + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    // ==========================================================
    //                      ADAPTER
    // ==========================================================

    public static class ForecastAdapter extends RecyclerView.Adapter {

        /**
         * Forwarded to each row bind together with endDate; setData replaces both only when it
         * receives a non-null list.
         */
        public String startDate = StringDecoder.decode(new byte[]{}, new byte[]{});
        public String endDate;
        /**
         * Last position whose day label matched the "today" string. It is reset by setData and set
         * while rows bind, so its value when a row binds depends on which rows were bound before
         * it.
         */
        public int todayIndex = -1;

        // 1: horizontal, 2: vertical
        public int mode = SESSION_MODE_COLLAPSE;
        /**
         * The adapter's own copy of the entries; setData clears and refills it rather than keeping
         * the caller's list.
         */
        public List<ForecastBean> forecasts = new ArrayList<>();

        /**
         * Chart range from setData, widened by one degree each way; it is handed to each
         * ChartViewHolder only when that holder is created.
         */
        public int maxTemp;
        public int minTemp;

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getMode() {
            return mode;
        }

        /**
         * Every position returns the current mode, so all rows share one type, and a mode change
         * makes newly created holders use the other layout.
         */
        @Override
        public int getItemViewType(int position) {
            return mode;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

            // Chart columns get one fifth of the screen width after a 24 dp margin. For example,
            // 1080 px wide at density 3 gives 72 px of margin and (1080−72)/5 = 201 px per column.
            if (viewType == SESSION_MODE_COLLAPSE) {

                int screenWidth = parent.getContext().getResources().getDisplayMetrics().widthPixels;
                int padding = ScreenUtil.dpToPx(parent.getContext(), 24f);
                int itemWidth = (screenWidth - padding) / 5;

                View view = LayoutInflater.from(parent.getContext())
                        .inflate(ResLayout.item_forecast_chart, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));

                // Receives the current min/max; a later setData does not update charts already
                // created.
                return new ChartViewHolder(view, itemWidth, maxTemp, minTemp);

            } else {


                View view = LayoutInflater.from(parent.getContext())
                        .inflate(ResLayout.item_forecast_day, null);
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                return new DayViewHolder(view);

            }
        }

        /**
         * Sets todayIndex back to −1 and copies the list. It then finds the lowest min and highest
         * max among non-null entries, starting from the entry at index 0; the casts to int drop
         * the fraction.
         */
        public void setData(List<ForecastBean> data, String startDate, String endDate) {

            todayIndex = -1;

            if (data != null) {

                forecasts.clear();
                forecasts.addAll(data);
                this.startDate = startDate;
                this.endDate = endDate;

                ForecastBean bean;
                for (int i = 0; i < data.size(); i++) {

                    bean = data.get(i);

                    if (null != bean) {

                        if (i == 0) {
                            minTemp = (int) bean.getMin();
                            maxTemp = (int) bean.getMax();
                        } else {
                            if (minTemp > bean.getMin()) {
                                if (bean != null) {
                                    minTemp = (int) bean.getMin();
                                }
                            }
                            if (maxTemp < bean.getMax()) {
                                if (bean != null) {
                                    maxTemp = (int) bean.getMax();
                                }
                            }
                        }
                    }
                }

                // Widening by one degree keeps the hottest max and coldest min inside the chart's
                // limits instead of on them. For mins 3, 5, −1 and maxes 10, 12, 9 the range
                // becomes −2 to 13.
                maxTemp++;
                minTemp--;

            } else {
                forecasts.clear();
            }

            // Runs on both branches so the list redraws after data is set or cleared.
            notifyDataSetChanged();
        }

        @Override
        @SuppressLint("RecyclerView")
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            if (null == forecasts || forecasts.size() < position) {
                return;
            }

            // Any exception thrown while binding is printed and swallowed, leaving the row showing
            // whatever it held before.
            try {

                ForecastBean bean = forecasts.get(position);

                if (bean == null) {
                    return;
                }

                // Compares the row's computed day label with the "today" resource string to record
                // where today sits.
                if (TextUtils.equals(WeatherUiUtil.getDayLabel(holder.itemView.getContext(), bean.getDay(), bean.getDate()), holder.itemView.getResources().getString(ResString.today))
                ) {
                    todayIndex = position;
                }

                if (getItemViewType(position) == SESSION_MODE_COLLAPSE) {

                    // Chart mode: bind the texts first, then set the left, right and middle curve
                    // values from this day and its neighbours.
                    ChartViewHolder chartViewHolder = (ChartViewHolder) holder;
                    chartViewHolder.bindForecast(bean, startDate, endDate, position);

                    // The first column has no previous day, so no left curve is drawn.
                    if (position == 0) {

                        TemperatureChartView chart = ChartViewHolder.getChart(chartViewHolder);

                        chart.setDrawLeftCurve(false);
                        chart.setUpperLeftDashed(false);
                        chart.setLowerLeftDashed(false);
                    } else {

                        // The left segment is dashed when today is unknown or at or after this
                        // position. With todayIndex 1, position 1's left segment is dashed and
                        // position 2's is solid.
                        boolean resPlaIsSunrise;

                        // Today is unknown or not before this day
                        if (todayIndex == -1 || todayIndex >= position) {
                            resPlaIsSunrise = true;
                        } else {
                            resPlaIsSunrise = false;
                        }

                        // The left curve ends at the previous day's max and min, so it meets that
                        // column's right curve.
                        int tempMax = (int) forecasts.get(position - 1).getMax();
                        int tempMin = (int) forecasts.get(position - 1).getMin();

                        TemperatureChartView chart = ChartViewHolder.getChart(chartViewHolder);

                        chart.setDrawLeftCurve(true);
                        chart.setUpperLeftValue(tempMax);
                        chart.setLowerLeftValue(tempMin);

                        chart.setUpperLeftDashed(resPlaIsSunrise);
                        chart.setLowerLeftDashed(resPlaIsSunrise);
                    }


                    // The last column has no next day, so no right curve is drawn.
                    if (position == forecasts.size() - 1) {

                        TemperatureChartView chart = ChartViewHolder.getChart(chartViewHolder);

                        chart.setDrawRightCurve(false);
                        chart.setUpperRightDashed(false);
                        chart.setLowerRightDashed(false);

                    } else if (position < forecasts.size() - 1) {

                        // The right segment is dashed when today is unknown or after this
                        // position. With todayIndex 1, position 0 is dashed and position 1 is
                        // solid, which matches the left sides of positions 1 and 2.
                        boolean resPlaIsSunrise;

                        // Today is unknown or after this day
                        if (todayIndex == -1 || todayIndex > position) {
                            resPlaIsSunrise = true;
                        } else {
                            resPlaIsSunrise = false;
                        }

                        // The right curve ends at the next day's values, mirroring how that
                        // column's left curve is set.
                        int tempMax = (int) forecasts.get(position + 1).getMax();
                        int tempMin = (int) forecasts.get(position + 1).getMin();

                        TemperatureChartView chart = ChartViewHolder.getChart(chartViewHolder);

                        chart.setDrawRightCurve(true);
                        chart.setUpperRightValue(tempMax);
                        chart.setLowerRightValue(tempMin);

                        chart.setUpperRightDashed(resPlaIsSunrise);
                        chart.setLowerRightDashed(resPlaIsSunrise);
                    }

                    // The middle points are this day's own max and min.
                    int tempMaxCurrent = (int) forecasts.get(position).getMax();
                    int tempMinCurrent = (int) forecasts.get(position).getMin();

                    TemperatureChartView chart = ChartViewHolder.getChart(chartViewHolder);

                    chart.setUpperMidValue(tempMaxCurrent);
                    chart.setLowerMidValue(tempMinCurrent);

                } else {
                    ((DayViewHolder) holder).bind(bean, startDate, endDate, position);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Chart mode shows every entry. Vertical mode shows the smaller of the size and the shared
         * limit, so 16 entries with a limit of 7 show 7, and after expanding to 16 they show 16.
         */
        @Override
        public int getItemCount() {
            if (getMode() == 1) {
                return forecasts != null ? forecasts.size() : 0;
            } else {
                if (forecasts != null && forecasts.size() > ForecastHolder.getVisibleLimit()) {
                    return ForecastHolder.getVisibleLimit();
                }

                return forecasts != null ? forecasts.size() : 0;
            }
        }

        /**
         * The id is derived from the entry's hashCode.
         */
        @Override
        public long getItemId(int position) {
            return forecasts.get(position).hashCode();
        }

        /**
         * Changes the static limit shared by all adapters but only notifies this one.
         */
        public void setLimit(int newLimit) {
            ForecastHolder.setVisibleLimit(newLimit);
            notifyDataSetChanged();
        }

        /**
         * Chart column holder; it builds its own TemperatureChartView and places it inside the
         * chart container.
         */
        public static class ChartViewHolder extends RecyclerView.ViewHolder {
            public TemperatureChartView tempChart;
            public FrameLayout chartContainer;
            public TextView dayLabel;
            public TextView timeText;
            public ImageView iconView;
            public TextView weekdayText;
            public TextView highText;
            public TextView lowText;
            public TextView nightWeatherText;
            public TextView directionText;
            public ImageView nightIcon;
            public TextView windText;
            public TextView aqiText;
            public View extraView;

            public ChartViewHolder(@NonNull View view, int itemWidth, int maxTemp, int minTemp) {
                super(view);

                dayLabel = view.findViewById(ResId.day_label);
                timeText = view.findViewById(ResId.day_date);
                iconView = view.findViewById(ResId.day_icon);
                weekdayText = view.findViewById(ResId.day_weather);
                highText = view.findViewById(ResId.day_temperature);
                chartContainer = view.findViewById(ResId.day_chart_container);
                lowText = view.findViewById(ResId.day_low_temperature);
                nightIcon = view.findViewById(ResId.night_icon);
                nightWeatherText = view.findViewById(ResId.night_weather);
                directionText = view.findViewById(ResId.day_wind_direction);
                windText = view.findViewById(ResId.day_wind_speed);
                aqiText = view.findViewById(ResId.day_aqi);
                extraView = view.findViewById(ResId.day_extra);

                // Empties the container so the chart added below is its only child.
                chartContainer.removeAllViews();

                if (tempChart == null) {
                    tempChart = new TemperatureChartView(view.getContext());
                    // The chart width matches the column width computed in onCreateViewHolder, and
                    // its height is fixed at 75 dp.
                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(itemWidth, ScreenUtil.dpToPx(view.getContext(), 75.0f));
                    tempChart.setLayoutParams(params);
                }

                // The range is set once here, so bind calls only change the curve values, not the
                // scale.
                tempChart.setMinValue(minTemp);
                tempChart.setMaxValue(maxTemp);

                chartContainer.addView(tempChart);

                // Starts the column with empty texts and placeholder icons until bindForecast
                // fills them.
                resetViews();
            }

            /**
             * Static accessor used by the adapter to reach the chart of a given holder.
             */
            public static TemperatureChartView getChart(ChartViewHolder chartViewHolder) {
                return chartViewHolder.tempChart;
            }

            /**
             * Sets every text to the decoded blank value and both icons to the placeholder.
             */
            public final void resetViews() {
                dayLabel.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                timeText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                weekdayText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                iconView.setImageResource(ResDrawable.ic_weather_placeholder);
                highText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                lowText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                nightWeatherText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                nightIcon.setImageResource(ResDrawable.ic_weather_placeholder);
                directionText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                windText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                aqiText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /**
             * Fills the column from one entry: day label, date, day description and icon,
             * truncated high and low, night data, wind and AQI. The date arguments are accepted
             * but not read.
             */
            public void bindForecast(ForecastBean bean, String startDate, String currentDate, int position) {

                if (bean == null) return;

                dayLabel.setText(WeatherUiUtil.getDayLabel(itemView.getContext(), bean.getDay(), bean.getDate()));
                timeText.setText(WeatherUiUtil.formatDate(bean.getDate()));
                weekdayText.setText(WeatherHelper.getDescription(bean.getDay_code()));
                iconView.setImageResource(WeatherHelper.lookupIcon(bean.getDay_code()));

                int high = (int) bean.getMax();
                highText.setText(String.valueOf(high + StringDecoder.decode(new byte[]{}, new byte[]{})));

                int low = (int) bean.getMin();
                lowText.setText(String.valueOf(low + StringDecoder.decode(new byte[]{}, new byte[]{})));

                nightWeatherText.setText(WeatherHelper.getDescription(bean.getNight_code()));

                // Two specific night codes get their own icons; every other night code goes
                // through WeatherHelper.lookupIcon.
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(bean.getNight_code())) {
                    nightIcon.setImageResource(ResDrawable.ic_night_variant_one);
                } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(bean.getNight_code())) {
                    nightIcon.setImageResource(ResDrawable.ic_night_variant_two);
                } else {
                    nightIcon.setImageResource(WeatherHelper.lookupIcon(bean.getNight_code()));
                }

                directionText.setText(WeatherUiUtil.getWindDirection(itemView.getContext(), bean.getDirection()));
                windText.setText(WeatherUiUtil.getWindSpeed(itemView.getContext(), bean.getWspd(), true));

                //aqi
                aqiText.setText(WeatherHelper.getAqiLevel(itemView.getContext(), bean.getAqi_index()));
                // The AQI text colour comes from LevelUtils for the same index used for the label.
                aqiText.setTextColor(LevelUtils.colorForLevel(itemView.getContext(), bean.getAqi_index()));

                // Each tap reports one fixed custom event with no position data.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), null, null, null);
                    }
                });

                String time = timeText.getText().toString();

                // Stops when the formatted date equals the decoded blank value.
                if (time == null || time.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }

                // Parses the text after the first match of the decoded separator; when there is no
                // match, indexOf gives −1 and the whole text is parsed. A non-numeric tail throws
                // NumberFormatException, which onBindViewHolder's catch absorbs.
                int targetNumber = Integer.parseInt(time.substring(time.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1, time.length())) % 2;
            }
        }

        /**
         * Vertical-mode row holder showing one day per full-width line.
         */
        public static class DayViewHolder extends RecyclerView.ViewHolder {

            public View dayContainer;
            public View extraView;
            public TextView dayLabel;
            public TextView timeText;
            public ImageView iconView;
            public TextView weekdayText;
            public TextView temperatureText;
            public TextView directionText;
            public TextView windText;

            public TextView aqiText;

            /**
             * Blanks every text and sets the placeholder icon so a new row shows no values until
             * bind.
             */
            public final void resetViews() {
                dayLabel.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                timeText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                weekdayText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                iconView.setImageResource(ResDrawable.ic_weather_placeholder);
                temperatureText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                directionText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                windText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
                aqiText.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            /**
             * Caches the row's views and then clears them through resetViews.
             */
            public DayViewHolder(@NonNull View view) {
                super(view);

                dayContainer = view.findViewById(ResId.day_container);
                dayLabel = view.findViewById(ResId.day_label);
                timeText = view.findViewById(ResId.day_date);
                iconView = view.findViewById(ResId.day_icon);
                weekdayText = view.findViewById(ResId.day_weather);
                temperatureText = view.findViewById(ResId.day_temperature);
                directionText = view.findViewById(ResId.day_wind_direction);
                windText = view.findViewById(ResId.day_wind_speed);
                aqiText = view.findViewById(ResId.day_aqi);

                extraView = view.findViewById(ResId.day_extra);

                resetViews();
            }

            /**
             * The startDate and currentDate arguments are not read; position is used only in the
             * click report.
             */
            public void bind(ForecastBean bean, String startDate, String currentDate, int position) {

                if (bean == null) return;

                dayLabel.setText(WeatherUiUtil.getDayLabel(itemView.getContext(), bean.getDay(), bean.getDate()));
                timeText.setText(WeatherUiUtil.formatDate(bean.getDate()));

                int high = (int) bean.getMax();
                int low = (int) bean.getMin();

                // Shows the range as low, separator, high, then a suffix; for example low 3 and
                // high 11 become "3", the separator, "11", then the suffix.
                temperatureText.setText(String.valueOf(low + StringDecoder.decode(new byte[]{}, new byte[]{}) + high + StringDecoder.decode(new byte[]{}, new byte[]{})));

                String sunrise = bean.getSunrise();
                String sunset = bean.getSunset();

                String dayDesc = WeatherHelper.getDescription(bean.getDay_code());
                String nightDesc = WeatherHelper.getDescription(bean.getNight_code());

                String thunder = itemView.getContext().getString(ResString.thunder);

                // A description containing the thunder text collapses to just that word.
                if (dayDesc.contains(thunder)) {
                    dayDesc = thunder;
                }

                if (nightDesc.contains(thunder)) {
                    nightDesc = thunder;
                }

                // Day and night descriptions are joined with the separator only when they differ
                // after that collapse.
                if (!TextUtils.equals(dayDesc, nightDesc)) {
                    dayDesc += itemView.getContext().getResources().getString(ResString.weather_separator) + nightDesc;
                }

                // The shown text is the day-code description alone, looked up again here.
                weekdayText.setText(WeatherHelper.getDescription(bean.getDay_code()));

                boolean resPlaIsSunrise;

                // In between sunrise and sunset
                if (DateUtil.isAfter(DateUtil.formatNow(), sunrise) && DateUtil.isAfter(sunset, DateUtil.formatNow())) {
                    resPlaIsSunrise = true;
                } else {
                    resPlaIsSunrise = false;
                }

                if (resPlaIsSunrise) {
                    iconView.setImageResource(WeatherHelper.lookupIcon(bean.getDay_code()));
                } else {
                    // The night icon comes from WeatherUiUtil.getNightIcon, which also receives
                    // the sunrise and sunset times.
                    iconView.setImageResource(WeatherUiUtil.getNightIcon(bean.getNight_code(), sunrise, sunset));
                }

                directionText.setText(WeatherUiUtil.getWindDirection(itemView.getContext(), bean.getDirection()));
                windText.setText(WeatherUiUtil.getWindSpeed(itemView.getContext(), bean.getWspd(), true));

                //aqi
                aqiText.setText(WeatherHelper.getAqiLevel(itemView.getContext(), bean.getAqi_index()));
                aqiText.setTextColor(LevelUtils.colorForLevel(itemView.getContext(), bean.getAqi_index()));

                // The tap report carries the row's adapter position as its second argument.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), String.valueOf(position), null, null, null);
                    }
                });

                String time = timeText.getText().toString();

                // Stops when the formatted date equals the decoded blank value.
                if (time == null || time.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    return;
                }

                // Parses the date text after the decoded separator, as in the chart holder; a
                // parse failure is caught in onBindViewHolder.
                int targetNumber = Integer.parseInt(time.substring(time.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})) + 1, time.length())) % 2;
            }
        }
    }
}
