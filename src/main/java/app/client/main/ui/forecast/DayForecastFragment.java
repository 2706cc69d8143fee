/*
 * Shows a detail page for one life index (UV, cold or car wash) across three days: today, tomorrow
 * and the day after. onViewBound reads the index ordinal from the arguments, fills the header and
 * dates through bindHeader, selects the first row through highlightTab, and wires all three rows
 * to that same call. highlightTab reads the current forecast from WeatherService, recolors the
 * rows, and fills the main and footer labels through getMainText and getFooterText. Dates come
 * from adding TimeConfig's day length to the current time. lastSelectedId and the two cached
 * colors are state shared across these calls.
 */
package app.client.main.ui.forecast;

import shell.ui.base.common.BindingFragment;
import shell.ui.base.common.ConfigProvider;
import base.ui.binding.fragment.PageType;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import kotlin.Lazy;
import kotlin.jvm.internal.Reflection;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.functions.Function0;

import tll.rtle.rtle.ipRdpl.binding.RowBinding;

import tll.rtle.rtle.support.StringDecoder;

import trade.cleanup.matrices.base.bean.weather.ForecastBean;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import modules.services.api.contract.WeatherService;

/**
 * Fragment showing a simple three-day forecast row with selectable days.
 *
 * Days are represented as: Today, Tomorrow, and the day after tomorrow.
 * Tabs toggle the main label and footer hints based on selected index.
 */
public final class DayForecastFragment
        extends BindingFragment<RowBinding>
        implements ConfigProvider {

    // Position extra key
    public static final String ARG_POSITION =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    // Cached colors for selected/unselected labels
    public int unselectedColor;
    /**
     * Both colors are parsed in onViewBound before highlightTab first reads them. Before that they
     * hold 0, which is a fully transparent color.
     */
    public int selectedColor;

    // Provides day offsets
    public final Lazy viewModel$delegate =
            new ViewModelLazy(
                    Reflection.getOrCreateKotlinClass(TimeConfig.class),
                    new Function0<ViewModelStore>() {
                        @Override
                        public ViewModelStore invoke() {
                            // The store is this fragment's own, so TimeConfig is created on the
                            // first getValue with the default factory and lives as long as the
                            // fragment.
                            ViewModelStore viewModelStore =
                                    ((ViewModelStoreOwner) DayForecastFragment.this).getViewModelStore();
                            Intrinsics.checkNotNullExpressionValue(
                                    viewModelStore,
                                    StringDecoder.decode(new byte[]{}, new byte[]{})
                            );
                            return viewModelStore;
                        }
                    },
                    () -> getDefaultViewModelProviderFactory()
            );

    // Id of the currently selected tab view
    public int lastSelectedId = -1;

    // Click handlers
    public static final void onDayAfterClick(
            DayForecastFragment dayForecastFragment,
            int position,
            View view) {
        // All three row handlers forward the clicked view and the ordinal captured in onViewBound.
        // The view's id, not which handler ran, decides which day highlightTab shows.
        dayForecastFragment.highlightTab(view, position);
    }

    public static final void onTomorrowClick(
            DayForecastFragment dayForecastFragment,
            int position,
            View view) {
        dayForecastFragment.highlightTab(view, position);
    }

    public static final void onTodayClick(
            DayForecastFragment dayForecastFragment,
            int position,
            View view) {
        dayForecastFragment.highlightTab(view, position);
    }

    @Override
    public PageType getTabType() {
        return PageType.DETAIL;
    }

    @Override
    public void onViewBound(RowBinding binding, Bundle savedInstanceState) {
        // Resolve palette once
        selectedColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));
        unselectedColor = Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{}));

        // Colors are resolved above, before any highlightTab call can use them.
        Bundle args = getArguments();
        Integer tabPosition = null;
        if (args != null) {
            // Bundle.getInt returns 0 when the key is absent, so any bundle yields a position, and
            // a missing key picks the type with ordinal 0. Only a null bundle skips header,
            // selection and click setup.
            tabPosition = args.getInt(ARG_POSITION);
        }
        if (tabPosition != null) {
            int position = tabPosition.intValue();
            // bindHeader runs before highlightTab, so the header and dates are filled even if
            // highlightTab returns early for lack of forecast data.
            bindHeader(position);

            // Default select first day
            highlightTab(((RowBinding) requireBinding()).rowOne, position);

            // Each listener captures the same position, so switching days keeps the index type and
            // only changes which forecast entry is read.
            binding.rowOne.setOnClickListener(view -> onTodayClick(this, position, view));
            binding.rowTwo.setOnClickListener(view -> onTomorrowClick(this, position, view));
            binding.rowThree.setOnClickListener(view -> onDayAfterClick(this, position, view));
        }

        // The last update time is set whether or not arguments were present.
        String lastUpdateTime =
                WeatherService.COMPANION.get()
                        .getLastUpdateTime();
        binding.labelTwo.setText(lastUpdateTime);
    }

    /**
     * Footer text for the forecast item of the selected day.
     *
     * @param position ordinal of the shown index type
     * @param item forecast item of selected day
     */
    public final String getFooterText(int position, ForecastBean item) {
        // Cold and car-wash values are shifted down by one before lookup, while the UV value is
        // passed as is. For example, life_cold 3 is looked up as 2. Any other ordinal returns an
        // empty string, which blanks labelFive.
        if (position == LifeIndexType.ULTRAVIOLET.ordinal()) {
            return WeatherService.COMPANION.get()
                    .getPressureText(requireContext(), item.getLife_ultra());
        } else if (position == LifeIndexType.COLD.ordinal()) {
            return WeatherService.COMPANION.get()
                    .getHumidityText(requireContext(), item.getLife_cold() - 1);
        } else if (position == LifeIndexType.CAR_WASH.ordinal()) {
            return WeatherService.COMPANION.get()
                    .getCarWashDetail(requireContext(), item.getLife_car_wash() - 1);
        }
        return "";
    }

    /**
     * Get main label text for a day based on tab type.
     */
    public final String getMainText(int position, ForecastBean item) {
        // Uses the same offsets as getFooterText, so one bean value feeds matching main and footer
        // lookups. An unknown ordinal returns an empty string.
        if (position == LifeIndexType.ULTRAVIOLET.ordinal()) {
            return WeatherService.COMPANION.get()
                    .getUvText(requireContext(), item.getLife_ultra());
        } else if (position == LifeIndexType.COLD.ordinal()) {
            return WeatherService.COMPANION.get()
                    .getColdText(requireContext(), item.getLife_cold() - 1);
        } else if (position == LifeIndexType.CAR_WASH.ordinal()) {
            return WeatherService.COMPANION.get()
                    .getCarWashText(requireContext(), item.getLife_car_wash() - 1);
        }
        return "";
    }

    /**
     * Inject binding inflater.
     */
    @Override
    public RowBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment hands back the root view and the framework
        // attaches it.
        return RowBinding.inflate(inflater, container, false);
    }

    public final String getTodayDate() {
        // Wrapping the calendar's time in a new Date gives the current moment. It is formatted
        // with the default locale and time zone.
        Date date = new Date(Calendar.getInstance().getTime().getTime());
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(date);
    }

    /**
     * Refresh date labels for visible tabs.
     */
    public final void refreshDates() {
        ((RowBinding) requireBinding()).labelOne.setText(getTodayDate());
        ((RowBinding) requireBinding()).labelThree.setText(getTomorrowDate());
        ((RowBinding) requireBinding()).labelSix.setText(getDayAfterDate());
    }

    public final String getDayAfterDate() {
        // Adds two fixed day lengths to the current time. The sum starts as a long, so each int
        // addend is widened: now + 86400000 + 86400000 is 172800000 ms ahead, with no int
        // overflow.
        Date date = new Date(
                Calendar.getInstance().getTime().getTime()
                        + getTimeConfig().getDayMillis()
                        + getTimeConfig().getDayMillis()
        );
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(date);
    }

    public final TimeConfig getTimeConfig() {
        // The first call creates TimeConfig through the lazy delegate. Later calls return the same
        // instance.
        return (TimeConfig) viewModel$delegate.getValue();
    }

    public final String getTomorrowDate() {
        // One day length ahead of now, formatted with the same decoded pattern as the other two
        // dates.
        Date date = new Date(
                Calendar.getInstance().getTime().getTime()
                        + getTimeConfig().getDayMillis()
        );
        return new SimpleDateFormat(
                StringDecoder.decode(new byte[]{}, new byte[]{})
        ).format(date);
    }

    /**
     * Bind static header label and icon based on tab type.
     */
    public final void bindHeader(int position) {
        // Dates are refreshed regardless of the activity. The icon and header are set only while
        // an activity is attached, and an ordinal outside the three types leaves them unchanged.
        refreshDates();
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (position == LifeIndexType.ULTRAVIOLET.ordinal()) {
                ((RowBinding) requireBinding()).iconFive.setImageDrawable(
                        ContextCompat.getDrawable(activity, LifeIndexType.ULTRAVIOLET.getIconRes())
                );
                ((RowBinding) requireBinding()).headerLabel
                        .setText(LifeIndexType.ULTRAVIOLET.getLabel());
            } else if (position == LifeIndexType.COLD.ordinal()) {
                ((RowBinding) requireBinding()).iconFive.setImageDrawable(
                        ContextCompat.getDrawable(activity, LifeIndexType.COLD.getIconRes())
                );
                ((RowBinding) requireBinding()).headerLabel
                        .setText(LifeIndexType.COLD.getLabel());
            } else if (position == LifeIndexType.CAR_WASH.ordinal()) {
                ((RowBinding) requireBinding()).iconFive.setImageDrawable(
                        ContextCompat.getDrawable(activity, LifeIndexType.CAR_WASH.getIconRes())
                );
                ((RowBinding) requireBinding()).headerLabel
                        .setText(LifeIndexType.CAR_WASH.getLabel());
            }
        }
    }

    /**
     * Apply highlight styles for the selected tab and update content.
     */
    public final void highlightTab(View selectedView, int position) {
        // The forecast is read again on every selection, so each click shows whatever
        // WeatherService currently holds.
        WeatherResultBean result =
                WeatherService.COMPANION.get()
                        .getCurrentWeather();

        List<ForecastBean> forecast = null;
        if (result != null) {
            WeatherBean weather = result.getWeather();
            if (weather != null) {
                forecast = weather.getForecast();
            }
        }
        // With fewer than three days, or a null result, weather or forecast, this returns before
        // lastSelectedId changes. A later click can therefore still select a row.
        if (forecast == null || forecast.size() < 3) return;

        ForecastBean today = forecast.get(0);
        ForecastBean tomorrow = forecast.get(1);
        ForecastBean afterTomorrow = forecast.get(2);

        // Clicking the already selected row does nothing. Since lastSelectedId starts at -1, the
        // first call from onViewBound proceeds unless rowOne's id is -1.
        if (lastSelectedId == selectedView.getId()) return;
        lastSelectedId = selectedView.getId();

        // Each branch marks one row's label with selectedColor and shows only that row's icon. It
        // then fills labelFour and labelFive from the matching forecast entry, and sets
        // labelFour's color even when that entry is null. A view id matching no row still updates
        // lastSelectedId but changes nothing on screen.
        if (lastSelectedId == ((RowBinding) requireBinding()).rowOne.getId()) {
            ((RowBinding) requireBinding()).labelOne.setTextColor(selectedColor);
            ((RowBinding) requireBinding()).iconOne.setVisibility(View.VISIBLE);
            ((RowBinding) requireBinding()).labelThree.setTextColor(unselectedColor);
            ((RowBinding) requireBinding()).iconThree.setVisibility(View.GONE);
            ((RowBinding) requireBinding()).labelSix.setTextColor(unselectedColor);
            ((RowBinding) requireBinding()).iconFour.setVisibility(View.GONE);
            // A null entry leaves the previously shown texts in place while the highlight moves.
            if (today != null) {
                ((RowBinding) requireBinding()).labelFour
                        .setText(getMainText(position, today));
                ((RowBinding) requireBinding()).labelFive
                        .setText(getFooterText(position, today));
            }
            ((RowBinding) requireBinding()).labelFour
                    .setTextColor(Color.parseColor(
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    ));
        } else if (lastSelectedId == ((RowBinding) requireBinding()).rowTwo.getId()) {
            ((RowBinding) requireBinding()).labelOne.setTextColor(unselectedColor);
            ((RowBinding) requireBinding()).iconOne.setVisibility(View.GONE);
            ((RowBinding) requireBinding()).labelThree.setTextColor(selectedColor);
            ((RowBinding) requireBinding()).iconThree.setVisibility(View.VISIBLE);
            ((RowBinding) requireBinding()).labelSix.setTextColor(unselectedColor);
            ((RowBinding) requireBinding()).iconFour.setVisibility(View.GONE);
            // Same pattern for the second forecast entry, index 1.
            if (tomorrow != null) {
                ((RowBinding) requireBinding()).labelFour
                        .setText(getMainText(position, tomorrow));
                ((RowBinding) requireBinding()).labelFive
                        .setText(getFooterText(position, tomorrow));
            }
            ((RowBinding) requireBinding()).labelFour
                    .setTextColor(Color.parseColor(
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    ));
        } else if (lastSelectedId == ((RowBinding) requireBinding()).rowThree.getId()) {
            ((RowBinding) requireBinding()).labelOne.setTextColor(unselectedColor);
            ((RowBinding) requireBinding()).iconOne.setVisibility(View.GONE);
            ((RowBinding) requireBinding()).labelThree.setTextColor(unselectedColor);
            ((RowBinding) requireBinding()).iconThree.setVisibility(View.GONE);
            ((RowBinding) requireBinding()).labelSix.setTextColor(selectedColor);
            ((RowBinding) requireBinding()).iconFour.setVisibility(View.VISIBLE);
            // Same pattern for the third forecast entry, index 2, which the size check above
            // guarantees exists.
            if (afterTomorrow != null) {
                ((RowBinding) requireBinding()).labelFour
                        .setText(getMainText(position, afterTomorrow));
                ((RowBinding) requireBinding()).labelFive
                        .setText(getFooterText(position, afterTomorrow));
            }
            ((RowBinding) requireBinding()).labelFour
                    .setTextColor(Color.parseColor(
                            StringDecoder.decode(new byte[]{}, new byte[]{})
                    ));
        }
    }
}
