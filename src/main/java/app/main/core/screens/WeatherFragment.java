/*
 * Runs the main weather screen: a ViewPager2 of per-city detail pages under a collapsible header
 * whose colors and visibility follow a scroll fraction. After the binding is inflated, onViewBound
 * gets the activity-scoped WeatherViewModel, and initViews wires the views, the pager adapter, the
 * WeatherCardView presenter, the CityWeatherManager and the animation controller before starting
 * an auto-locating load. The manager and presenter call back into this fragment with city lists,
 * weather results and background codes, which are pushed into the pager, the presenter, the cache,
 * a notification and the view model. Page swipes and event-bus messages go back to the manager and
 * presenter, so both must stay keyed to the same page index. Many callbacks first check that the
 * fragment is added and its activity is neither finishing nor destroyed.
 */
package app.main.core.screens;

import shell.ui.base.common.BindingFragment;
import shell.ui.base.common.ConfigProvider;
import base.ui.binding.fragment.PageType;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import com.airbnb.lottie.LottieAnimationView;

import defPackage.SearchActivity;
import defPackage.SearchBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import raldeLia.renromex.rtle.SdkApi;

import app.base.common.module.util.ToastHelper;
import app.core.sdk.feature.event.EventListener;
import app.core.sdk.feature.event.EventRegistry;
import app.weather.core.ui.callback.AnimationCallback;
import tll.rtle.rtle.poo.callback.WeatherViewCallback;
import app.weather.core.ui.widget.animation.AnimatableViewController;
import app.core.common.weather.city.CityWeatherManager;
import app.client.core.main.databinding.MainPagerBinding;
import com.telvilia.srpprojects.R;
import sdk.weather.lib.core.util.ColorUtil;
import sdk.weather.lib.core.util.ScreenUtil;
import app.core.common.weather.util.PrefsHelper;
import app.base.lib.ui.helper.util.PermissionHelper;
import app.weather.core.data.model.StringPair;
import app.weather.core.data.model.WeatherViewModel;
import tll.rtle.rtle.poo.weatherdata.WeatherCache;
import app.weather.core.ui.detail.WeatherDetailFragment;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import app.main.core.weather.ui.card.WeatherCardView;
import tll.rtle.rtle.support.StringDecoder;
import modules.services.api.contract.WeatherNotifier;

import trade.cleanup.matrices.base.bean.weather.WeatherBean;
import trade.cleanup.matrices.base.bean.weather.WeatherCurrentBean;
import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;
import trade.cleanup.matrices.main.utils.SharedPreferencesUtil;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

/**
 * One instance acts as several listeners at once: it subscribes itself to EventRegistry, passes
 * itself to the WeatherCardView constructor, and registers itself with
 * CityWeatherManager.setListener.
 */
public final class WeatherFragment extends BindingFragment<MainPagerBinding>
    implements ConfigProvider, EventListener, WeatherViewCallback, CityWeatherManager.WeatherListener {
    /**
     * Shared Factory built in the static initializer; its create() returns a new fragment carrying
     * an empty arguments Bundle.
     */
    public static final WeatherFragment.Factory factory;

    /**
     * Static, so all instances share it and it outlives a recreated fragment; it starts as "" and
     * showWeather overwrites it with tranlateText whenever a non-null result arrives.
     */
    public static String lastCityCode;
    /**
     * Holds the binding's statusBar view; initViews resizes it to the system status bar height.
     */
    public View contentView;
    public View detailsView;

    public ImageView menuIcon;
    public TextView titleText;
    /**
     * Its image is replaced with a drawable resource id by onWeatherCode and onCodeChanged.
     */
    public ImageView backgroundView;
    /**
     * Tinted by updateTint with the blended header color.
     */
    public ImageView tintIconView;

    public SearchBar searchBar;
    public ViewPager2 pager;
    public TextView subtitleText;
    public ImageView headerIcon;

    public View placeholderView;
    /**
     * Index of the selected city page. Page swipes and onCityListChanged write it. getCurrentCity,
     * resetCardHelpers, refreshCardFragment and the event handler that refreshes only on page 0
     * read it.
     */
    public int currentPosition;
    public ImageView backIcon;
    public TextView statusText;

    /**
     * The three colors are loaded from resources in initViews and serve as endpoints for the
     * blends in updateTint.
     */
    public int colorAccent;
    public int colorDark;
    public int colorLight;

    /**
     * Shown and played at most once per install; the LOCATE_ANIMATE preference records that it has
     * played.
     */
    public LottieAnimationView locateAnimation;
    public ImageView locateIcon;
    /**
     * This field and the next three are created lazily. Their null checks let initViews and
     * ensureComponents run again without replacing objects that already exist.
     */
    public CityPagerAdapter pagerAdapter;
    public WeatherCardView presenter;
    public AnimationCallback refreshCallback;
    public CityWeatherManager cityListManager;

    public RelativeLayout emptyLayout;
    /**
     * Obtained with the activity as owner, so it is shared with other fragments of the same
     * activity; this fragment writes the selected-city pair and the pending flag to it.
     */
    public WeatherViewModel dataModel;
    /**
     * Last WeatherBean taken from a non-null result in showWeather; its current temperature is
     * read later in that method.
     */
    public WeatherBean weather;

    /**
     * The page-change callback is built once here, so initViews and ensureComponents register the
     * same instance.
     */
    public WeatherFragment() {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.pageChangeListener = new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageSelected(int position) {
                // refreshCardOf runs before setCurrentPosition, so it reloads the card at the
                // previous index. Example: swiping from 0 to 1 reloads page 0's fragment, then
                // sets currentPosition to 1.
                WeatherFragment.refreshCardOf(WeatherFragment.this);
                WeatherFragment.setCurrentPosition(WeatherFragment.this, position);
                if (WeatherFragment.getCityListManager(WeatherFragment.this) != null) {
                    CityWeatherManager manager = WeatherFragment.getCityListManager(WeatherFragment.this);
                    if (manager != null) {
                        // Keeps the manager's selected city in step with the visible page.
                        manager.selectCity(position);
                    }
                }

                if (WeatherFragment.getPresenter(WeatherFragment.this) != null) {
                    WeatherCardView cardView = WeatherFragment.getPresenter(WeatherFragment.this);
                    if (cardView != null) {
                        cardView.selectCity(position);
                    }
                }

            }
        };
    }

    @Override
    public MainPagerBinding createBinding(LayoutInflater inflater, ViewGroup container) {
        // attachToParent is false because the fragment host adds the returned root itself.
        return MainPagerBinding.inflate(inflater, container, false);
    }

    @Override
    public void onViewBound(MainPagerBinding binding, Bundle savedInstanceState) {
        // Using the activity as ViewModelProvider owner gives this fragment the same
        // WeatherViewModel instance as its siblings.
        WeatherViewModel viewModel = new ViewModelProvider(this.requireActivity()).get(WeatherViewModel.class);
        this.dataModel = viewModel;
        if (viewModel != null) {
            LiveData loading = viewModel.getLoading();
            if (loading != null) {
                // The view lifecycle owner removes the observer when the view is destroyed, even
                // if the fragment instance survives. Every emission, true or false, leads to
                // setLocating(false).
                loading.observe(this.getViewLifecycleOwner(),
                    (Observer<Boolean>) it -> WeatherFragment.onLocatingChanged(WeatherFragment.this, it));
            }
        }

        this.initViews();
    }

    @Override
    public PageType getPageType() {
        // Reports this page as the MAIN page type.
        return PageType.MAIN;
    }

    /**
     * The last step, setLocating(true), must follow creation of cityListManager; otherwise
     * setLocating would have to fall back to ensureComponents.
     */
    public final void initViews() {
        EventRegistry registry = EventRegistry.getInstance();
        registry.subscribe((EventListener) this);
        this.colorAccent = ContextCompat.getColor(this.requireContext(), R.color.header_text);
        this.colorDark = ContextCompat.getColor(this.requireContext(), R.color.header_text);
        this.colorLight = ContextCompat.getColor(this.requireContext(), R.color.header_icon);

        this.contentView = ((MainPagerBinding) this.requireBinding()).statusBar;
        this.detailsView = ((MainPagerBinding) this.requireBinding()).details;
        this.menuIcon = ((MainPagerBinding) this.requireBinding()).menuIcon;
        this.titleText = ((MainPagerBinding) this.requireBinding()).titleText;
        this.backgroundView = ((MainPagerBinding) this.requireBinding()).background;
        this.searchBar = ((MainPagerBinding) this.requireBinding()).header.searchBar;
        this.pager = ((MainPagerBinding) this.requireBinding()).pager;
        this.subtitleText = ((MainPagerBinding) this.requireBinding()).header.subtitleText;
        this.headerIcon = ((MainPagerBinding) this.requireBinding()).header.headerIcon;
        this.placeholderView = ((MainPagerBinding) this.requireBinding()).header.placeholder;
        this.tintIconView = ((MainPagerBinding) this.requireBinding()).header.tintIcon;
        this.backIcon = ((MainPagerBinding) this.requireBinding()).header.backIcon;
        this.statusText = ((MainPagerBinding) this.requireBinding()).header.statusText;
        this.locateAnimation = ((MainPagerBinding) this.requireBinding()).locateAnimation;
        this.emptyLayout = ((MainPagerBinding) this.requireBinding()).emptyLayout;
        // The empty-state layout starts hidden each time the view is bound.
        if (this.emptyLayout != null) {
            this.emptyLayout.setVisibility(View.GONE);
        }
        // The adapter can outlive a destroyed view, but the pager is a new view after each
        // binding, so setAdapter must run every time.
        if (this.pagerAdapter == null) {
            this.pagerAdapter = new CityPagerAdapter((Fragment) this);
        }

        ViewPager2 viewPager = this.pager;
        if (viewPager != null) {
            viewPager.setAdapter(this.pagerAdapter);
        }

        viewPager = this.pager;
        if (viewPager != null) {
            // A newly inflated pager has no callbacks, so page selection stops reaching the
            // manager and presenter unless this registration runs.
            viewPager.registerOnPageChangeCallback(this.pageChangeListener);
        }

        if (this.presenter == null) {
            // The presenter gets this fragment as its callback and the binding root as its view.
            // The refresh listener is attached only when the presenter is created here, and a
            // refresh calls reloadData, which never auto-locates.
            this.presenter = new WeatherCardView(this, this.requireBinding().getRoot());
            WeatherCardView cardView = this.presenter;
            if (cardView != null) {
                cardView.setRefreshListener(() -> reloadData(this));
            }
        }

        if (this.cityListManager == null) {
            // Uses the fragment's context, while ensureComponents uses the application context
            // from SdkApi.
            CityWeatherManager manager = new CityWeatherManager(this.getContext());
            manager.setListener(this);
            this.cityListManager = manager;
        }

        if (this.refreshCallback == null) {
            // The animation controller works over the whole binding root; later code drives it
            // through onCreate, onStart and onRefresh.
            this.refreshCallback = new AnimatableViewController(this.requireBinding().getRoot());
        }

        int statusBarHeight = ScreenUtil.getStatusBarHeight(this.getContext());
        View statusBar = this.contentView;
        if (statusBar != null) {
            // -1 is MATCH_PARENT, so the strip spans the full width and is exactly as tall as the
            // system status bar.
            statusBar.setLayoutParams(new ConstraintLayout.LayoutParams(-1, statusBarHeight));
        }

        // true selects applyAutoLocate for this first load.
        this.setLocating(true);
    }

    /**
     * Static entry point for the presenter's refresh listener; it reloads without auto-locating.
     */
    public static final void reloadData(WeatherFragment fragment) {
        fragment.setLocating(false);
    }

    /**
     * Rebuilds any missing collaborator and re-subscribes to events without rebinding views. It
     * creates the manager with the application context, so it does not depend on the fragment's
     * own context.
     */
    public final void ensureComponents() {
        EventRegistry.getInstance().subscribe((EventListener) this);
        if (this.presenter == null) {
            this.presenter = new WeatherCardView(this, this.requireBinding().getRoot());
        }

        ViewPager2 viewPager = this.pager;
        if (viewPager != null) {
            viewPager.registerOnPageChangeCallback(this.pageChangeListener);
        }

        if (this.cityListManager == null) {
            CityWeatherManager manager = new CityWeatherManager(SdkApi.getAppContext());
            manager.setListener(this);
            this.cityListManager = manager;
        }

        if (this.refreshCallback == null) {
            this.refreshCallback = new AnimatableViewController(this.requireBinding().getRoot());
        }

    }

    @Override
    public void onEvent(String event, Object data) {
        // A null event is ignored.
        if (event != null) {
            String eventKey;
            // Events are matched by hash first, then confirmed with equals against the decoded
            // key, because different strings can share a hash.
            switch (event.hashCode()) {
                case -1051180730:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (event.equals(eventKey)) {
                        WeatherCityInfo cityInfo = data instanceof WeatherCityInfo ? (WeatherCityInfo) data : null;
                    }
                    break;
                case -996040337:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (event.equals(eventKey)) {
                        // Refreshes only while the first page is selected.
                        if (this.currentPosition == 0) {
                            this.refreshIfCurrentCity();
                        }
                    }
                    break;
                case -981512404:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (event.equals(eventKey)) {
                        if (this.getContext() == null) {
                            SdkApi.getAppContext();
                        }

                        // Reads LOCATE_ANIMATE with false as the default. On the first matching
                        // event the animation is shown and played, then the flag is stored as
                        // true, so later events skip it.
                        boolean hasAnimated = SharedPreferencesUtil.INSTANCE.getBoolean(this.requireContext(),
                            SharedPreferencesUtil.Key.LOCATE_ANIMATE, false);
                        if (!hasAnimated) {
                            if (this.locateAnimation != null) {
                                this.locateAnimation.setVisibility(View.VISIBLE);
                            }

                            LottieAnimationView animationView = this.locateAnimation;
                            if (animationView != null) {
                                animationView.playAnimation();
                            }

                            SharedPreferencesUtil.INSTANCE.putBoolean(this.requireContext(),
                                SharedPreferencesUtil.Key.LOCATE_ANIMATE, true);
                        }
                    }
                    break;
                case -875168012:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (event.equals(eventKey)) {
                        if (this.cityListManager != null && this.cityListManager != null) {
                            // Reloads the city list with true; the branch below passes false and
                            // only runs while the fragment is added.
                            this.cityListManager.reloadCities(true);
                        }
                    }
                    break;
                case -781189709:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (event.equals(eventKey)) {
                        WeatherCityInfo cityInfo = data instanceof WeatherCityInfo ? (WeatherCityInfo) data : null;
                    }
                    break;
                case -462850073:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    event.equals(eventKey);
                    break;
                case 612338842:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (event.equals(eventKey)) {
                        if (this.isAdded()) {
                            if (this.cityListManager != null && this.cityListManager != null) {
                                this.cityListManager.reloadCities(false);
                            }
                        }
                    }
                    break;
                case 1020693959:
                    eventKey = StringDecoder.decode(new byte[]{}, new byte[]{});
                    if (event.equals(eventKey)) {
                        if (this.cityListManager != null && this.cityListManager != null) {
                            this.cityListManager.reloadCities(true);
                        }
                    }
                    break;
                default:
                    break;
            }

        }
    }

    /**
     * The Boolean value is ignored; any loading emission triggers a refresh without auto-location.
     */
    public static final void onLocatingChanged(WeatherFragment fragment, Boolean it) {
        fragment.setLocating(false);
    }

    /**
     * true calls applyAutoLocate and false calls refreshWithoutAutoLocate. When the manager is
     * missing, ensureComponents creates it first, so the following check normally passes.
     */
    public final void setLocating(boolean isLocating) {
        if (this.cityListManager == null) {
            this.ensureComponents();
        }

        if (this.cityListManager != null) {
            if (isLocating) {
                if (this.cityListManager != null) {
                    this.cityListManager.applyAutoLocate();
                }
            } else if (this.cityListManager != null) {
                this.cityListManager.refreshWithoutAutoLocate();
            }
        }

    }

    /**
     * Null parts become "", so the StringPair never holds null. Example: postStatus(null, "21")
     * posts ("", "21"). Nothing is posted before onViewBound has set dataModel.
     */
    public final void postStatus(String message, String additionalInfo) {
        WeatherViewModel model = this.dataModel;
        if (model != null) {
            String first;
            if (message == null) {
                first = "";
            } else {
                first = message;
            }

            String second;
            if (additionalInfo == null) {
                second = "";
            } else {
                second = additionalInfo;
            }

            model.setSelectedCity(new StringPair(first, second));
        }

    }

    public final void refreshIfCurrentCity() {
        // Objects.equals against false is null-safe: with no activity the boxed value is null, the
        // comparison is false, and the block is skipped.
        if (this.isAdded()
            && this.getActivity() != null
            && Objects.equals(this.getActivity() != null ? this.getActivity().isFinishing() : null, false)
            && Objects.equals(this.getActivity() != null ? this.getActivity().isDestroyed() : null, false)) {
            // The loading state is shown only when the first city's id matches the decoded
            // constant and the manager's list is non-empty.
            if (this.presenter != null && this.cityListManager != null && this.cityListManager.getCityList() != null
                && this.cityListManager.getCityList().size() > 0
                && ((WeatherCityInfo) this.cityListManager.getCityList().get(0)).getCityInfo() != null
                && Objects.equals(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    ((WeatherCityInfo) this.cityListManager.getCityList().get(0)).getCityInfo().getId())) {
                this.presenter.showLoading();
            }

            if (this.cityListManager != null && this.cityListManager != null) {
                // Whenever the guard passes and the manager exists, handleWeather(null) runs,
                // whether or not loading was shown.
                this.cityListManager.handleWeather(null);
            }
        }

    }

    /**
     * Only a page fragment the adapter has already created is touched. Called from onPause for the
     * current page.
     */
    public final void resetCardHelpers() {
        if (this.pagerAdapter != null) {
            CityPagerAdapter adapter = this.pagerAdapter;
            Fragment cardFragment = adapter == null ? null : adapter.getExistingFragment(this.currentPosition);
            if (cardFragment != null && cardFragment instanceof WeatherDetailFragment) {
                ((WeatherDetailFragment) cardFragment).resetCardHelper();
            }
        }

    }

    /**
     * Same lookup as resetCardHelpers, but asks the current page's fragment to reload its city and
     * weather.
     */
    public final void refreshCardFragment() {
        if (this.pagerAdapter != null) {
            CityPagerAdapter adapter = this.pagerAdapter;
            Fragment cardFragment = adapter == null ? null : adapter.getExistingFragment(this.currentPosition);
            if (cardFragment != null && cardFragment instanceof WeatherDetailFragment) {
                ((WeatherDetailFragment) cardFragment).loadCityAndWeather();
            }
        }

    }

    @Override
    public void showHour(int resultCode) {
        if (isAdded() && getActivity() != null && !getActivity().isFinishing() && !getActivity().isDestroyed()) {
            // Result code 1012 skips the handleWeather(null) call; any other code passes null to
            // the manager.
            if (this.cityListManager != null && resultCode != 1012) {
                if (this.cityListManager != null) {
                    this.cityListManager.handleWeather(null);
                }
            }

            // The presenter's empty state and the animation's onCreate follow, whatever the result
            // code.
            if (this.presenter != null && this.presenter != null) {
                this.presenter.showEmpty();
            }

            if (this.refreshCallback != null && this.refreshCallback != null) {
                this.refreshCallback.onCreate();
            }

        }
    }

    @Override
    public void onWeatherResult(WeatherResultBean weatherBean) {
    }

    @Override
    public void onScrollOffset(float alpha) {
        if (this.pager != null && this.pager != null) {
            // Swiping between cities is allowed only when the fraction is exactly 0.
            this.pager.setUserInputEnabled(alpha == 0.0F);
        }

        // Push the fraction away from the middle so the header snaps to shown or hidden sooner.
        float offset;
        // Examples: 0.5 gives 0.8, 0.8 gives 1.1, 0.2 gives -0.1, and 0.3 itself takes the else
        // branch and gives 0.0.
        if (alpha > 0.3) {
            offset = alpha + 0.3F;
        } else {
            offset = alpha - 0.3F;
        }

        String tag = StringDecoder.decode(new byte[]{}, new byte[]{});
        String prefix = StringDecoder.decode(new byte[]{}, new byte[]{});
        Log.d(tag, prefix + offset);
        // Clamps to the range 0 to 1 before applying: 1.1 becomes 1.0 and -0.1 becomes 0.0.
        if (offset > 1.0F) {
            this.applyAlpha(1.0F);
        } else if (offset < 0.0F) {
            this.applyAlpha(0.0F);
        } else {
            this.applyAlpha(offset);
        }

    }

    /**
     * Puts the header into its fully hidden state: animation onRefresh, swipes locked, then search
     * bar, scale, tint and alpha all set to 0. applyAlpha(0) also makes detailsView visible.
     */
    @Override
    public void onHeaderHidden() {
        if (this.refreshCallback != null) {
            this.refreshCallback.onRefresh();
        }

        if (this.pager != null && this.pager != null) {
            this.pager.setUserInputEnabled(false);
        }

        if (this.searchBar != null) {
            this.searchBar.setImage(0.0F);
        }

        this.setScale(0.0F);
        this.updateTint(0.0F);
        this.applyAlpha(0.0F);
    }

    @Override
    public void openSearch() {
        // Falls back to the application object when the fragment has no context.
        SearchActivity.Companion.start((Context) (this.getContext() == null ? SdkApi.getApplication() : this.getContext()));
    }

    @Override
    public void onLocationPermissionDenied() {
        ToastHelper toastHelper = ToastHelper.instance;
        // Shows the location-permission tip as a toast with the app context, then opens the
        // permission settings for the current activity.
        ToastHelper.showResText(SdkApi.getAppContext(), R.string.location_permission_tip, 0, 4, null);
        PermissionHelper.openPermissionSettings(this.getActivity());
    }

    @Override
    public void setScale(float scale) {
    }

    /**
     * The argument is a drawable resource id; it is applied only while the fragment is attached to
     * a live activity.
     */
    @Override
    public void onWeatherCode(int backgroundResId) {
        if (this.isAdded()) {
            if (this.getActivity() != null
                && Objects.equals(this.getActivity() != null ? this.getActivity().isFinishing() : null, false)
                && Objects.equals(this.getActivity() != null ? this.getActivity().isDestroyed() : null, false)) {
                if (this.backgroundView != null) {
                    this.backgroundView.setImageResource(backgroundResId);
                }
            }
        }
    }

    @Override
    public void showCityDialog() {
        // Returns early when launchedFragment is attached. Objects.equals(null, true) is false, so
        // a null fragment falls through to the launcher.
        if (this.launchedFragment != null
            && Objects.equals(this.launchedFragment != null ? this.launchedFragment.isAdded() : null, true)) {
            return;
        }

        FragmentLauncher.launchActivity(this.getActivity());
    }

    @Override
    public void onCityListChanged(int initialIndex, List<WeatherCityInfo> cities) {
        // The position is stored before the activity check, so it is kept even when the pager is
        // not updated.
        this.currentPosition = initialIndex;
        WeatherCityInfo targetCity = null;
        if (cities != null && cities.size() > initialIndex) {
            targetCity = (WeatherCityInfo) cities.get(initialIndex);
        }

        if (this.presenter != null && this.presenter != null) {
            // The presenter receives the list regardless of the activity state below.
            this.presenter.updateCities(initialIndex, cities);
        }

        if (this.isAdded()
            && this.getActivity() != null
            && Objects.equals(this.getActivity() != null ? this.getActivity().isFinishing() : null, false)
            && Objects.equals(this.getActivity() != null ? this.getActivity().isDestroyed() : null, false)) {

            if (this.pagerAdapter != null && this.pagerAdapter != null) {
                this.pagerAdapter.setCities(cities);
            }

            if (this.pager != null) {
                if (this.pager != null) {
                    // false jumps straight to the page without a smooth scroll; when the item
                    // changes, ViewPager2 reports it through the registered page callback.
                    this.pager.setCurrentItem(initialIndex, false);
                }

                // Reads the position back from the pager instead of reusing initialIndex, because
                // ViewPager2 clamps it to the adapter's range.
                int currentPosition = this.pager != null ? this.pager.getCurrentItem() : 0;
                CityPagerAdapter adapter = this.pagerAdapter;
                Fragment cardFragment = adapter == null ? null : adapter.getExistingFragment(currentPosition);
                // Only a page fragment that already exists is reloaded; pages not yet created are
                // left for the adapter to build.
                if (cardFragment != null && cardFragment instanceof WeatherDetailFragment) {
                    ((WeatherDetailFragment) cardFragment).loadCityAndWeather();
                }
            }
        }
    }

    @Override
    public WeatherCityInfo getCurrentCity() {
        // The static enabled flag selects a one-shot mode. The manager's saved city is returned
        // once and the flag is cleared, and a missing manager also clears it and returns null.
        // When no saved city is found, the flag stays set and null is returned.
        if (CityWeatherManager.enabled) {
            CityWeatherManager manager = this.cityListManager;
            if (manager == null) {
                CityWeatherManager.enabled = false;
                return null;
            }

            WeatherCityInfo pendingCity = (WeatherCityInfo) manager.findSavedCity();
            if (pendingCity != null) {
                CityWeatherManager.enabled = false;
                return pendingCity;
            }
        } else {
            CityWeatherManager manager = this.cityListManager;
            // Normal mode returns the city at currentPosition when it is in range. Example: with
            // two cities and position 2, null is returned.
            if (manager != null
                && manager.getCityList() != null
                && this.cityListManager.getCityList().size() > this.currentPosition) {
                return (WeatherCityInfo) this.cityListManager.getCityList().get(this.currentPosition);
            }
        }

        return null;
    }

    @Override
    public void onCodeChanged(int code, int matrixNum) {
        // The code is applied to backgroundView as a drawable resource id while the activity is
        // alive.
        if (this.isAdded()) {
            if (this.getActivity() != null
                && Objects.equals(this.getActivity() != null ? this.getActivity().isFinishing() : null, false)
                && Objects.equals(this.getActivity() != null ? this.getActivity().isDestroyed() : null, false)) {

                ImageView background = this.backgroundView;
                background.setImageResource(code);
            }
        }
    }

    @Override
    public void onSizeChanged(boolean More, float tempMore) {
        // Only the float is forwarded.
        this.setScale(tempMore);
    }

    public final void applyAlpha(float tempMore) {
        // detailsView is visible only at exactly 0 and gone for any other value.
        if (tempMore == 0.0F) {
            if (this.detailsView != null) {
                this.detailsView.setVisibility(View.VISIBLE);
            }
        } else if (this.detailsView != null) {
            this.detailsView.setVisibility(View.GONE);
        }

        // Any exception from the search bar or tint update is discarded, so the header may end up
        // only partly updated.
        try {
            if (this.searchBar != null) {
                this.searchBar.setImage(tempMore);
            }

            this.updateTint(tempMore);
        } catch (Exception e) {
        }
    }

    public final void updateTint(float tempMore) {
        // Blends colorDark and colorAccent by the fraction for the tint icon, locate icon and
        // status text; the back icon uses a blend of colorLight and colorAccent.
        int colorTemp = ColorUtil.blendColors(tempMore, this.colorDark, this.colorAccent);
        if (this.tintIconView != null) {
            this.tintIconView.setColorFilter(colorTemp, PorterDuff.Mode.SRC_ATOP);
        }

        ImageView icon = this.locateIcon;
        Integer visibility = icon == null ? null : icon.getVisibility();
        // 0 is View.VISIBLE, so the locate icon is tinted only while it is shown.
        if (visibility != null && visibility == 0 && this.locateIcon != null) {
            this.locateIcon.setColorFilter(colorTemp, PorterDuff.Mode.SRC_ATOP);
        }

        if (this.statusText != null) {
            this.statusText.setTextColor(colorTemp);
        }

        int backColor = ColorUtil.blendColors(tempMore, this.colorLight, this.colorAccent);
        if (this.backIcon != null) {
            this.backIcon.setColorFilter(backColor, PorterDuff.Mode.SRC_ATOP);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads without auto-location; in this class, auto-location is requested
        // only from initViews.
        this.setLocating(false);
    }

    /**
     * Mirror of onHeaderHidden: swipes enabled, animation onStart, then scale, search bar, tint
     * and alpha all set to 1, which hides detailsView.
     */
    @Override
    public void onHeaderShown() {
        if (this.pager != null && this.pager != null) {
            this.pager.setUserInputEnabled(true);
        }

        if (this.refreshCallback != null && this.refreshCallback != null) {
            this.refreshCallback.onStart();
        }

        this.setScale(1.0F);
        if (this.searchBar != null) {
            this.searchBar.setImage(1.0F);
        }

        this.updateTint(1.0F);
        this.applyAlpha(1.0F);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Calls the same onRefresh as onHeaderHidden, then resets the helper of the current page.
        if (this.refreshCallback != null && this.refreshCallback != null) {
            this.refreshCallback.onRefresh();
        }

        this.resetCardHelpers();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled; the manager's onDestroy runs whatever the result was.
        if (requestCode == 1) {
            if (this.cityListManager != null && this.cityListManager != null) {
                this.cityListManager.onDestroy();
            }

            // 0 is PERMISSION_GRANTED, so this branch covers an empty or denied result. It also
            // needs the stored preference, read with a default of true, to be false, and no
            // rationale to be due.
            if ((grantResults.length == 0 || grantResults[0] != 0)
                && !PrefsHelper.getBoolean(this.getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}), true)
                && !this.shouldShowRequestPermissionRationale(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                this.openAppSettings((Context) this.requireActivity(), new String[]{});
            }
        }
    }

    /**
     * On API 23 and later an empty permissions array returns before any intent is built; the empty
     * array passed from onRequestPermissionsResult takes that path.
     */
    public final void openAppSettings(Context context, String[] permissions) {
        try {
            if (Build.VERSION.SDK_INT >= 23 && permissions.length == 0) {
                return;
            }
            Intent intent = new Intent();
            intent.setAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
            intent.setData(Uri.fromParts(StringDecoder.decode(new byte[]{}, new byte[]{}), context.getPackageName(), null));
            // Any exception here is ignored, including ActivityNotFoundException when no activity
            // handles the intent.
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    @Override
    public void bindCity(WeatherCityInfo city) {
        if (this.isAdded()) {
            if (this.getActivity() != null
                    && Objects.equals(this.getActivity() != null ? this.getActivity().isFinishing() : null, false)
                    && Objects.equals(this.getActivity() != null ? this.getActivity().isDestroyed() : null, false)) {
                // The animation's onCreate runs before the presenter shows the city.
                if (this.refreshCallback != null && this.refreshCallback != null) {
                    this.refreshCallback.onCreate();
                }

                if (this.presenter != null && this.presenter != null) {
                    this.presenter.showCityInfo(city);
                }

            }
        }
    }

    @Override
    public void onLocationServiceDisabled() {
    }

    @Override
    public void onDefaultCity() {
    }

    @Override
    public void onCityChanged(int code) {
        if (this.isAdded() && this.getActivity() != null) {
            Activity activity = this.getActivity();
            if (Objects.equals(activity == null ? null : Boolean.valueOf(activity.isFinishing()), Boolean.FALSE)) {
                Activity current = this.getActivity();
                Objects.equals(current != null ? Boolean.valueOf(current.isDestroyed()) : null, Boolean.FALSE);
            }
        }
    }

    @Override
    public void showWeather(WeatherResultBean weatherBean, String cityCode, int matrixNum, boolean tranlateValu,
            String tranlateText, List<String> cityList) {
        if (this.isAdded()) {
            if (this.getActivity() != null
                && Objects.equals(this.getActivity() != null ? this.getActivity().isFinishing() : null, false)
                && Objects.equals(this.getActivity() != null ? this.getActivity().isDestroyed() : null, false)) {
                if (this.presenter != null && this.presenter != null) {
                    // The presenter is called even when weatherBean is null.
                    this.presenter.showWeather(weatherBean, matrixNum);
                }

                if (weatherBean != null) {
                    // The code saved here comes from tranlateText, not cityCode, and the same text
                    // keys the cache entry and the notification.
                    lastCityCode = tranlateText;
                    WeatherCache.getInstance().saveWeather(weatherBean, cityList, tranlateText);
                    WeatherNotifier.Companion.INSTANCE.get().showWeatherNotification(this.requireContext(), weatherBean, lastCityCode);
                }

                // The manager gets the result twice, once through handleWeather and once keyed by
                // cityCode, and the weather field is updated only for a non-null bean.
                if (this.cityListManager != null && weatherBean != null) {
                    if (this.cityListManager != null) {
                        this.cityListManager.handleWeather(weatherBean);
                    }

                    if (this.cityListManager != null) {
                        this.cityListManager.onWeatherResult(cityCode, weatherBean);
                    }

                    this.weather = weatherBean.getWeather();
                }

                // For the decoded city code, the current temperature is taken from the cached
                // weather field, which may come from an earlier call if this bean was null.
                if (Objects.equals(cityCode, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    WeatherBean weatherData = this.weather;
                    if ((weatherData == null ? null : weatherData.getCurrent()) != null) {
                        weatherData = this.weather;
                        Float temperature;
                        WeatherCurrentBean current;
                        if (weatherData != null && (current = weatherData.getCurrent()) != null) {
                            temperature = current.getTemp();
                        } else {
                            temperature = null;
                        }

                        String savedValue = PrefsHelper.getString(SdkApi.getAppContext(),
                            StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                        // The temperature is saved and posted only when the stored value is
                        // non-empty; the pair posted is (stored value, temperature text).
                        if (!TextUtils.isEmpty(savedValue)) {
                            // String concatenation turns 21.5f into "21.5" and a null temperature
                            // into "null".
                            String tempText = temperature + "";
                            PrefsHelper.putString(SdkApi.getAppContext(),
                                StringDecoder.decode(new byte[]{}, new byte[]{}), tempText);
                            WeatherViewModel model = this.dataModel;
                            if (model != null) {
                                model.setSelectedCity(new StringPair(savedValue, tempText));
                            }
                        }
                    }
                }

                WeatherViewModel model = this.dataModel;
                LiveData<Boolean> ready = model == null ? null : model.getDataReady();
                Boolean readyValue = ready != null ? (Boolean) ready.getValue() : null;
                // A null LiveData or null value counts as false.
                if (readyValue != null ? readyValue : false) {
                    int index = this.pager == null ? 0 : this.pager.getCurrentItem();
                    CityPagerAdapter adapter = this.pagerAdapter;
                    Fragment cardFragment = adapter == null ? null : adapter.getExistingFragment(index);
                    // When data is ready, the current page expands or collapses once, and the
                    // pending flag is then cleared.
                    if (cardFragment != null && cardFragment instanceof WeatherDetailFragment) {
                        ((WeatherDetailFragment) cardFragment).toggleExpand();
                    }

                    WeatherViewModel pendingModel = this.dataModel;
                    if (pendingModel != null) {
                        pendingModel.setPending(false);
                    }
                }
            }
        }
    }

    static {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // The factory and the shared city code are set once, when the class is initialised.
        factory = new WeatherFragment.Factory();
        lastCityCode = "";
        new ArrayList<>();
    }

    /**
     * Checked by showCityDialog to avoid launching while this fragment is attached.
     */
    public Fragment launchedFragment;
    public ViewPager2.OnPageChangeCallback pageChangeListener;

    /**
     * Static accessors used by the page callback that the constructor creates.
     */
    public static final void setCurrentPosition(WeatherFragment fragment, int position) {
        fragment.currentPosition = position;
    }

    public static final void refreshCardOf(WeatherFragment fragment) {
        fragment.refreshCardFragment();
    }

    public static final CityWeatherManager getCityListManager(WeatherFragment fragment) {
        return fragment.cityListManager;
    }

    public static final WeatherCardView getPresenter(WeatherFragment fragment) {
        return fragment.presenter;
    }

    /**
     * create() builds a new fragment and attaches an empty Bundle; setArguments must run before
     * the fragment is added to a manager.
     */
    public static final class Factory {
        public final WeatherFragment create() {
            Bundle args = new Bundle();
            WeatherFragment fragment = new WeatherFragment();
            fragment.setArguments(args);
            return fragment;
        }

        public Factory() {
        }
    }
}
