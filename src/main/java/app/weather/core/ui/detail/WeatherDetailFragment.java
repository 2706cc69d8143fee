/*
 * Shows one city's weather as a list of cards in a RecyclerView under a collapsing app-bar header.
 * On each resume, loadCityAndWeather takes the city from the view callback and refreshes it in the
 * background; with no city, it falls back to the device location. Results come back through
 * onWeatherResult or onError. A success updates the view callback, the card helper and the header
 * icon, then goes to WeatherSaveTask on the disk IO pool, which posts AdapterUpdateTask and
 * ParentNotifier back to the main thread. Header offset changes drive scale and tint through the
 * view callback, and list-item exposure sends analytics events, each once per fragment instance,
 * tracked in posSet.
 */
package app.weather.core.ui.detail;

import shell.ui.base.common.BindingFragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;

import app.sdk.core.runtime.jobs.EventParams;
import tll.rtle.rtle.support.StringDecoder;
import app.main.core.screens.WeatherFragment;
import app.weather.core.ui.analytics.AnalyticsReporter;
import sdk.weather.lib.core.util.ExposureListener;
import sdk.weather.lib.core.util.ExposureTracker;
import app.client.core.main.databinding.DetailScreenBinding;
import tll.rtle.rtle.poo.callback.ViewLifecycle;
import tll.rtle.rtle.poo.callback.WeatherCallback;
import tll.rtle.rtle.poo.callback.WeatherViewCallback;
import app.lib.core.weather.ui.report.WeatherCardHelper;
import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import sdk.app.core.service.system.location.LocationService;
import app.client.core.ui.weather.adapter.WeatherAdapter;
import app.core.weather.module.ui.city.list.WeatherHelper;
import app.core.lib.weather.exception.ApiException;
import app.core.sdk.feature.event.EventListener;
import app.core.sdk.feature.event.EventRegistry;
import app.weather.core.ui.header.widget.render.WeatherRenderer;
import app.weather.core.data.model.WeatherViewModel;

import trade.cleanup.matrices.base.bean.WeatherVoiceEvent;
import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;
import trade.cleanup.matrices.main.bean.City;
import trade.cleanup.matrices.main.ui.adapter.viewholder.impl.MyLinearLayoutManager;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

public class WeatherDetailFragment extends BindingFragment<DetailScreenBinding>
        implements EventListener, AppBarLayout.OnOffsetChangedListener, WeatherCallback, WeatherCardHelper.CardListener, WeatherAdapter.Callback {

    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Stamped with the wall-clock time in fetchWeather and in loadWeatherInBackground, just before
     * each request is sent.
     */
    public long lastLoadTime;

    /**
     * Compile-time switch: every Log.d call in this fragment and in WeatherSaveTask is gated on
     * it.
     */
    public static final Boolean DEBUG = Boolean.FALSE;

    /**
     * 事件上报过没
     */
    public HashMap<Integer, Boolean> posSet = new HashMap<>();

    public WeatherCardHelper cardHelper;
    public WeatherRenderer weatherRenderer;
    public WeatherViewCallback viewCallback;
    public RecyclerView recyclerView;

    /**
     * Set true by loadCityAndWeather and cleared after the first result is handed to the view
     * callback.
     */
    public boolean forceRefresh; // 是否强制刷新拉取天气

    public ExposureTracker exposureTracker;

    public SpacingDecoration itemDecoration;

    public WeatherAdapter adapter;

    /**
     * Header scale: 1 at rest and 0 when fully collapsed, set in onOffsetChanged and
     * applyCollapseRatio, and passed with each onSizeChanged call.
     */
    public float scale;
    public WeatherCityInfo cityInfo;
    public WeatherBean weather;
    public ConstraintLayout rootLayout;
    /**
     * True once any result arrives, even while the fragment is hidden, and false after an error.
     * onResume reports it through onSizeChanged.
     */
    public boolean weatherShown = false;

    public boolean expandPending; // 是否等待展开卡片

    /**
     * Last non-null city code text from the location service, used by WeatherSaveTask when the
     * city info reports code 0.
     */
    public String cityCode = "";
    /**
     * Database City cached by WeatherSaveTask on a background thread. onDestroyView clears it, so
     * the next save looks it up again.
     */
    public City city = null;

    public static Boolean isDebug() {
        return DEBUG;
    }

    public static WeatherCityInfo cityInfoOf(WeatherDetailFragment fragment) {
        return fragment.cityInfo;
    }

    public static City cityOf(WeatherDetailFragment fragment) {
        return fragment.city;
    }

    public static City setCityOf(WeatherDetailFragment fragment, City city) {
        fragment.city = city;
        return city;
    }

    public static RecyclerView recyclerViewOf(WeatherDetailFragment fragment) {
        return fragment.recyclerView;
    }

    public static void notifyCardExposure(WeatherDetailFragment fragment, boolean visible, int adapterPosition) {
        fragment.handleCardExposure(visible, adapterPosition);
    }

    /**
     * All four card callbacks clear expandPending and forward EXPAND or COLLAPSE to the adapter,
     * but only once both a weather model and a city exist; otherwise the action is dropped.
     */
    @Override
    public void onCardLongPressed() {
        expandPending = false;
        if (weather != null && cityInfo != null) {
            adapter.onEvent(WeatherCardHelper.CardAction.EXPAND);
        }
    }

    @Override
    public void onCardTapped() {
        expandPending = false;
        if (weather != null && cityInfo != null) {
            adapter.onEvent(WeatherCardHelper.CardAction.EXPAND);
        }
    }

    @Override
    public void onExpandRequested() {
        expandPending = false;
        if (weather != null && cityInfo != null) {
            adapter.onEvent(WeatherCardHelper.CardAction.EXPAND);
        }
    }

    @Override
    public void onCollapseRequested() {
        expandPending = false;
        if (weather != null && cityInfo != null) {
            adapter.onEvent(WeatherCardHelper.CardAction.COLLAPSE);
        }
    }

    /**
     * On each scroll-state change, checks whether the last list item has moved above the list's
     * top edge.
     */
    public RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            MyLinearLayoutManager layoutManager = (MyLinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int pos = 0;
                // An empty list keeps pos at 0; otherwise pos is the last index, so 8 items give
                // 7.
                if (recyclerView.getAdapter().getItemCount() > 0) {
                    pos = recyclerView.getAdapter().getItemCount() - 1;
                }
                View view = layoutManager.findViewByPosition(pos);
                // A negative top means the item's top edge is above the list. If the view carries
                // the compared tag, the list snaps to that item and MyLinearLayoutManager stops
                // scrolling.
                if (view != null && view.getTop() < 0) {
                    String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (tag.equals(view.getTag())) {
                        WeatherDetailFragment.recyclerViewOf(WeatherDetailFragment.this).scrollToPosition(pos);
                        layoutManager.setCanScroll(false);
                    }
                }
            }
        }
    };

    /**
     * Receives results from both request paths, loadWeatherInBackground and fetchWeather; the lint
     * suppression is for the restricted ArchTaskExecutor used downstream.
     */
    @SuppressLint("RestrictedApi")
    @Override
    public void onWeatherResult(WeatherResultBean result, String source, int rst) {
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Set before the visibility guard, so a result that arrives while the fragment is hidden
        // still counts at the next onResume.
        weatherShown = true;
        if (!isAdded() || getActivity().isFinishing() || getActivity().isDestroyed() || !isVisible()) {
            return;
        }

        // The view callback gets the result before the null check below. Resetting forceRefresh
        // here means only the first result after loadCityAndWeather is flagged as forced.
        if (viewCallback != null) {
            String lat = cityInfo.getCityInfo().getLat();
            String lng = cityInfo.getCityInfo().getLng();
            ArrayList<String> locations = new ArrayList<>();
            locations.add(lat);
            locations.add(lng);
            viewCallback.showWeather(result, source, rst, forceRefresh, cityInfo == null ? "" : cityInfo.getCityInfo().getName(), locations);
            viewCallback.onSizeChanged(true, scale);
            forceRefresh = false;
        }

        if (result == null || result.getWeather() == null) return;

        WeatherBean model = result.getWeather();
        if (model == null && model.getCurrent() != null) return;
        weather = model;

        // The card helper is built on the first model and reused afterwards, with only its weather
        // swapped.
        if (cardHelper == null) {
            cardHelper = new WeatherCardHelper(getActivity(), model);
        } else {
            cardHelper.setWeather(model);
        }
        requireBinding().header.weatherIcon.setImageResource(WeatherHelper.lookupIcon(weather.getCurrent().getCode()));

        cardHelper.setListener(this);

        // Replays an expand request made before any card helper existed; see toggleExpand.
        if (expandPending) {
            toggleExpand();
        }

        // Database lookup and the list and parent updates continue in WeatherSaveTask.
        saveWeatherAsync(result, source);

        // A pending timing is consumed once: the flag is cleared first, and a duration is reported
        // only if a start time was recorded. A start of 1000 ms and a current time of 1450 ms
        // report 450.
        if (AnalyticsReporter.timingPending) {
            AnalyticsReporter.timingPending = false;
            if (AnalyticsReporter.lastReportTime > 0) {
                AnalyticsReporter.reportDuration(String.valueOf(AnalyticsReporter.timingName), System.currentTimeMillis() - AnalyticsReporter.lastReportTime);
            }
        }

        if (AnalyticsReporter.pendingReport) {
            AnalyticsReporter.pendingReport = false;
        }
    }

    public void setViewCallback(WeatherViewCallback callback) {
        viewCallback = callback;
    }

    /**
     * With no view callback, cityInfo keeps its value. With one, cityInfo is replaced by the
     * callback's current city, which is then announced on the registry. A known city triggers a
     * background refresh; otherwise the device location is used without a loading indicator.
     */
    public void loadCityAndWeather() {
        if (viewCallback == null) {
            Bundle bundle = getArguments();
            if (bundle != null) {
                bundle.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            cityInfo = viewCallback.getCurrentCity();
            if (cityInfo != null) {
                EventRegistry.getInstance().postEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), cityInfo);
                EventRegistry.getInstance().postEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), cityInfo);
            }
        }

        forceRefresh = true;

        if (cityInfo != null) {
            loadWeatherInBackground();
        } else {
            fetchWeatherOnce();
        }
    }

    /**
     * Absent and false entries both count as not yet reported. The entry is set before reporting,
     * so a second call does nothing.
     */
    public final void reportOnceEvent10() {
        Boolean report = posSet.get(10);
        if (report == null || !report) {
            posSet.put(10, true);
            AnalyticsReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "", "", "");
            AnalyticsReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "", "", "");
        }
    }

    /**
     * Same once-only pattern as reportOnceEvent10, keyed 11; reportOnceEvent12, 16 and 21 follow
     * it too.
     */
    public final void reportOnceEvent11() {
        Boolean report = posSet.get(11);
        if (report == null || !report) {
            posSet.put(11, true);
            AnalyticsReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "", "", "");
        }
    }

    @Override
    public DetailScreenBinding createBinding(@NonNull LayoutInflater inflater, @Nullable ViewGroup container) {
        return DetailScreenBinding.inflate(inflater);
    }

    /**
     * Runs for each bound view. The adapter and renderer are created only when null, so they carry
     * over to later views.
     */
    @Override
    public void onViewBound(@NonNull DetailScreenBinding binding, @Nullable Bundle savedInstanceState) {

        EventRegistry.getInstance().subscribe(this);
        if (DEBUG) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        // Paired with the unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);

        rootLayout = binding.container;

        exposureTracker = new ExposureTracker();

        recyclerView = binding.list;
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemViewCacheSize(10);

        if (adapter == null) {
            adapter = new WeatherAdapter();
        }
        adapter.setListener(this);

        recyclerView.setAdapter(adapter);

        if (weatherRenderer == null) {
            weatherRenderer = new WeatherRenderer(binding.getRoot());
        }

        recyclerView.setOnClickListener(null);
        recyclerView.addOnScrollListener(recyclerScrollListener);

        // Visibility changes of list items go to handleCardExposure with the item's adapter
        // position.
        exposureTracker.attach(recyclerView, new ExposureListener() {
            @Override
            public void onExposureChanged(boolean visible, int adapterPosition) {
                WeatherDetailFragment.notifyCardExposure(WeatherDetailFragment.this, visible, adapterPosition);
            }
        });

        binding.header.menuIcon.setOnClickListener(v -> toggleExpand());
    }

    public final void reportOnceEvent12() {
        Boolean report = posSet.get(12);
        if (report == null || !report) {
            posSet.put(12, true);
            AnalyticsReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "", "", "");
        }
    }

    /**
     * Location path: unbinds any city from the view callback, then requests weather for the
     * device's last fix, with the fragment as callback.
     */
    public final void fetchWeather(boolean showLoading) {
        if (viewCallback != null) {
            viewCallback.bindCity(null);
        }

        LocationService.LocationInfo location = LocationService.getInstance().getLocation();
        if (DEBUG) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}) + location.latitude + StringDecoder.decode(new byte[]{}, new byte[]{}) + location.longitude + StringDecoder.decode(new byte[]{}, new byte[]{}) + showLoading + StringDecoder.decode(new byte[]{}, new byte[]{}) + location.cityCodeText);
        }
        // With no fix at all, passes -1 to showHour and stops.
        if (location == null) {
            if (viewCallback != null) {
                viewCallback.showHour(-1);
            }
            return;
        }

        // A 0,0 fix counts as not yet located. After the same -1 signal, it asks the service to
        // relocate and returns, so weather only comes from a later call.
        if (location.latitude == 0 && location.longitude == 0) {
            if (viewCallback != null) {
                viewCallback.showHour(-1);
            }
            // get your location now
            LocationService.getInstance().relocate();
            return;
        }

        if (location.cityCodeText != null) {
            cityCode = location.cityCodeText;
        }

        lastLoadTime = System.currentTimeMillis();

        CityRepository cityRepository = ModuleManager.getCityRepository();
        // Longitude goes before latitude here. A non-empty city code text is parsed as the numeric
        // code; an empty or null one sends 0.
        cityRepository.requestWeatherAt(location.longitude, location.latitude, this, showLoading, !TextUtils.isEmpty(location.cityCodeText) ? Long.parseLong(location.cityCodeText) : 0L, location.address);
    }

    public final void fetchWeatherOnce() {
        fetchWeather(false);
    }

    /**
     * Stops locating, then collapses; resetCardHelper does the same two steps in the reverse
     * order.
     */
    public void releaseCardHelper() {
        if (cardHelper != null) {
            cardHelper.stopLocating();
            cardHelper.setExpanded(false);
        }
    }

    /**
     * Posted so the scroll runs after pending layout; indexOfViewType gives the adapter position
     * of view type 12.
     */
    public void scrollToDailyCard() {
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                recyclerView.scrollToPosition(adapter.indexOfViewType(12));
            }
        });
    }

    /**
     * Tint follows the remaining expansion: with a scroll range of 1000 and an offset of -150,
     * expand is 0.15 and updateTint gets 0.85. It is called only from onOffsetChanged, after that
     * method's view callback check.
     */
    public final void applyExpandRatio(int verticalOffset, AppBarLayout appBarLayout) {
        float expand = Math.abs(verticalOffset) * 1.0f / (appBarLayout.getTotalScrollRange() * 1.0f);
        if (DEBUG) {
            Log.d(TAG, appBarLayout.getTotalScrollRange() + StringDecoder.decode(new byte[]{}, new byte[]{}) + verticalOffset + StringDecoder.decode(new byte[]{}, new byte[]{}) + (expand));
        }

        float r = 1 - expand;
        viewCallback.updateTint(r);
    }

    /**
     * 刷新 expanded offset 对滚动透明/缩放效果的影响。
     * scrollRange 表示可滚动的区域，作为滚动百分比的分母使用。
     * ration > 1 means fade out/scale down faster; < 1 slower.
     */
    public final void applyCollapseRatio(int verticalOffset, AppBarLayout appBarLayout) {
        float ratio = 5.0f;
        float scrollRange = appBarLayout.getTotalScrollRange() * 1.0f;
        // With the ratio of 5, a range of 1000 and an offset of -150 give a progress of 0.75 and a
        // scale of 0.25.
        float progress = Math.abs(verticalOffset) * ratio / scrollRange;
        scale = 1.0f - progress;
        viewCallback.setScale(scale);
    }

    /**
     * Binds the known city to the view, stamps lastLoadTime, then runs the repository refresh on a
     * bolts background thread. cityInfo is read again inside, so a city cleared in the meantime is
     * skipped; results return through onWeatherResult or onError.
     */
    public final void loadWeatherInBackground() {
        if (viewCallback != null) {
            viewCallback.bindCity(cityInfo);
        }
        lastLoadTime = System.currentTimeMillis();
        bolts.Task.callInBackground(new Callable<Object>() {
            @Override
            public Object call() {
                if (WeatherDetailFragment.cityInfoOf(WeatherDetailFragment.this) != null) {
                    ModuleManager.getCityRepository().refreshWeather(WeatherDetailFragment.cityInfoOf(WeatherDetailFragment.this).getCityInfo(), WeatherDetailFragment.this);
                }
                return null;
            }
        });
    }

    public final void reportOnceEvent16() {
        Boolean report = posSet.get(16);
        if (report == null || !report) {
            posSet.put(16, true);
            AnalyticsReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "", "", "");
        }
    }

    /**
     * ArchTaskExecutor is a restricted AndroidX API, hence the lint suppression; the task runs on
     * its disk IO pool.
     */
    @SuppressLint("RestrictedApi")
    public final void saveWeatherAsync(WeatherResultBean model, String source) {
        androidx.arch.core.executor.ArchTaskExecutor.getInstance().executeOnDiskIO(new WeatherSaveTask(this, model, source));
    }

    /**
     * Acts only when an item becomes visible. The position is mapped to its view type and the
     * matching once-only reporter runs; other types are ignored. A position outside the view-type
     * list throws inside the try, and the exception is only logged.
     */
    public final void handleCardExposure(boolean visible, int adapterPosition) {
        if (visible) {
            try {
                List<Integer> viewTypes = adapter.getViewTypes();
                if (viewTypes != null && viewTypes.size() > 0) {
                    int viewType = viewTypes.get(adapterPosition);
                    switch (viewType) {
                        case 10:
                            reportOnceEvent10();
                            break;
                        case 11:
                            reportOnceEvent11();
                            break;
                        case 12:
                            reportOnceEvent12();
                            break;
                        case 16:
                            reportOnceEvent16();
                            break;
                        case 21:
                            reportOnceEvent21();
                            break;
                        default:
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final void reportOnceEvent21() {
        Boolean report = posSet.get(21);
        if (report == null || !report) {
            posSet.put(21, true);
            AnalyticsReporter.reportCustom(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), "", "", "");
        }
    }

    @Override
    public void onError(ApiException error) {
        // Cleared before the lifecycle guard, so an error while the fragment is hidden still
        // resets it.
        weatherShown = false;
        long lastLoadTimeStamp = System.currentTimeMillis();
        String cityName = cityInfo != null && cityInfo.getCityInfo() != null ? cityInfo.getCityInfo().getName() : "";

        if (!isAdded() || getActivity().isFinishing() || getActivity().isDestroyed() || !isVisible()) {
            return;
        }

        if (viewCallback != null) {
            viewCallback.showHour(error.getCode());
            viewCallback.onSizeChanged(false, scale);
        }

        // code 1012 leaves the list as it is
        if (error.getCode() == 1012) return;
        // Other error codes clear the list by passing null weather with the city's id and name.
        if (adapter != null && cityInfo != null) {
            adapter.setWeather(null, cityInfo.getCityInfo().getId(), cityInfo.getCityInfo().getName());
        }
        if (AnalyticsReporter.pendingReport) {
            AnalyticsReporter.pendingReport = false;
        }
    }

    /**
     * For the one key it handles, fills cityInfo from the view callback if still unknown and
     * announces it as loadCityAndWeather does. It then fetches by location, with a loading
     * indicator, only when the city's id equals the compared id string.
     */
    @Override
    public void onEvent(@NonNull String key, @Nullable Object data) {
        if (key.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            if (DEBUG) {
                Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (cityInfo == null) {
                cityInfo = viewCallback.getCurrentCity();
                if (cityInfo != null) {
                    EventRegistry.getInstance().postEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), cityInfo);
                    EventRegistry.getInstance().postEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), cityInfo);
                }
            }
            if (cityInfo != null && cityInfo.getCityInfo() != null && StringDecoder.decode(new byte[]{}, new byte[]{}).equals(cityInfo.getCityInfo().getId())) {
                fetchWeather(true);
            }
        }
    }

    @Override
    public void onDestroy() {
        // Undoes the registry subscription made in onViewBound.
        EventRegistry.getInstance().unsubscribe(this);
        super.onDestroy();
    }

    /**
     * Tears down view state in order: card helper, list decoration and scroll listener, the
     * children of the list's parent, then the root layout.
     */
    @Override
    public void onDestroyView() {
        if (this.recyclerView != null) {
            releaseCardHelper();
        }

        if (recyclerView != null) {
            if (itemDecoration != null) {
                recyclerView.removeItemDecoration(itemDecoration);
                itemDecoration = null;
            }
            recyclerView.removeOnScrollListener(recyclerScrollListener);

            ViewGroup parent = (ViewGroup) recyclerView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }

            recyclerView = null;
        }

        if (rootLayout != null) {
            ViewGroup parent = (ViewGroup) rootLayout.getParent();
            if (parent != null) {
                parent.removeView(rootLayout);
            }
            rootLayout = null;
        } else {
            // When no root layout was kept, the binding root is emptied instead.
            requireBinding().getRoot().removeAllViews();
        }


        // The view callback is cast to WeatherFragment to remove this fragment from its child
        // manager, so a callback of another type throws ClassCastException. Dropping the callback
        // afterwards makes later header offset changes return early.
        if (viewCallback != null) {
            FragmentTransaction trans = ((WeatherFragment) viewCallback).getChildFragmentManager().beginTransaction();
            trans.remove(this);
            trans.commit();
            viewCallback = null;
        }

        if (adapter != null) {
            adapter.setOnItemClickListener(null);
        }

        if (city != null) {
            city = null;
        }

        // Pairs with the register in onViewBound.
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    /**
     * EventBus delivers this on the main thread; while the fragment is attached and its activity
     * is alive, it toggles the card as the menu icon does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(WeatherVoiceEvent event) {
        if (isAdded() && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            toggleExpand();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        WeatherViewCallback viewCallback = this.viewCallback;
        if (viewCallback != null) {
            // Reports the header as not shown, with the current scale; onResume reports
            // weatherShown again.
            viewCallback.onSizeChanged(false, scale);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        WeatherViewModel viewModel = new ViewModelProvider(requireActivity()).get(WeatherViewModel.class);
        // When the activity-scoped ViewModel's refreshing flag is true, the list scrolls to the
        // view-type-12 card and the flag is cleared, so later resumes don't repeat the scroll.
        if (viewModel.getRefreshing().getValue() != null && viewModel.getRefreshing().getValue()) {
            scrollToDailyCard();
            viewModel.setRefreshing(false);
        }

        // Each resume starts a new load.
        loadCityAndWeather();
        if (cityInfo != null) {
            EventRegistry.getInstance().postEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), cityInfo);
            EventRegistry.getInstance().postEvent(StringDecoder.decode(new byte[]{}, new byte[]{}), cityInfo);
        }

        // Renderer state is released on resume and cleared on stop, in both cases only when a city
        // is known.
        if (weatherRenderer != null && cityInfo != null) {
            WeatherRenderer weatherRenderer = this.weatherRenderer;
            weatherRenderer.release();
        }

        WeatherViewCallback callback = this.viewCallback;
        if (callback != null) {
            callback.onSizeChanged(weatherShown, scale);
        }

        // analytics report on every resume
        EventParams params = new EventParams();
        params.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.setMedium(StringDecoder.decode(new byte[]{}, new byte[]{}));
        params.build().submit();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (weatherRenderer != null && cityInfo != null) {
            WeatherRenderer weatherRenderer = this.weatherRenderer;
            weatherRenderer.clearState();
        }
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        if (DEBUG) {
            Log.d(TAG, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * expandPending is set before the null check, so a request made before the first result is
     * replayed by onWeatherResult; the card callbacks clear it. With a helper present, an expanded
     * card collapses through resetCardHelper; otherwise it expands and redraws.
     */
    public void toggleExpand() {
        expandPending = true;
        if (cardHelper != null) {
            if (cardHelper.isExpanded()) {
                resetCardHelper();
            } else {
                cardHelper.setExpanded(true);
                cardHelper.refreshCard();
            }
        }
    }

    public void resetCardHelper() {
        if (cardHelper != null) {
            cardHelper.setExpanded(false);
            cardHelper.stopLocating();
        }
    }

    /**
     * AppBarLayout offsets run from 0 down to minus the total scroll range. With a range of 1000,
     * an offset of -50 shows the header at scale 1, -1000 hides it at scale 0, and -150 goes to
     * both ratio methods.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        ViewLifecycle c = viewCallback;
        if (c == null) return;

        // idle expanded
        if (verticalOffset >= -100 && verticalOffset <= 0) {
            viewCallback.onHeaderShown();
            scale = 1f;
        }
        // fully collapsed
        else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            viewCallback.onHeaderHidden();
            scale = 0f;
        }
        // transition
        else {
            applyCollapseRatio(verticalOffset, appBarLayout);

            applyExpandRatio(verticalOffset, appBarLayout);
        }
    }

    /**
     * Empty decoration type; onDestroyView removes an instance from the list if one was set.
     */
    public static class SpacingDecoration extends RecyclerView.ItemDecoration {

    }
}
