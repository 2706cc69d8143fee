/*
 * Drives a weather card header inside a fragment. It binds views from a root layout, shows the
 * city name, a page indicator and a location marker, and briefly shows status messages for the
 * loading, result, empty and alert states. The constructor binds views before resetting them and
 * attaching click handling, because both later steps dereference the bound fields. showCityInfo
 * may start a spinning loading icon, and showWeather, showEmpty and showLoading stop it. The
 * cityList and currentIndex pair, together with the firstShow flag, feeds canShowStatus, which
 * decides whether status text may appear.
 */
package app.main.core.weather.ui.card;

import android.animation.ValueAnimator;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import defPackage.HomeActivity;
import defPackage.SearchBar;

import java.util.List;

import tll.rtle.rtle.support.StringDecoder;
import app.main.core.weather.DrawableIds;
import app.main.core.weather.ResourceIds;
import app.main.core.screens.ResourceIdsSecondary;
import app.main.core.weather.ResourceStrings;
import tll.rtle.rtle.poo.weatherdata.WeatherRepository;
import sdk.weather.lib.core.util.AnimatorUtil;
import app.sdk.core.analytics.events.EventReporter;
import app.sdk.core.runtime.jobs.JobRequest;

import trade.cleanup.matrices.base.bean.weather.WeatherResultBean;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

/**
 * The card is its own click listener, so one onClick handles all six views that setClickListeners
 * registers.
 */
public class WeatherCardView implements View.OnClickListener {
    public TextView cityName;        // 城市名称
    public TextView statusText;      // 状态文本
    public ImageView locationIcon;   // 定位图标
    public ImageView loadingIcon;    // 加载状态图标
    public SearchBar pageIndicator;     // 页面指示器容器
    public ImageView addIcon;        // 添加图标
    public TextView actionText;      // 操作文本
    public ImageView actionIcon;     // 操作图标
    public TextView refreshButton;          // 刷新按钮

    public ViewGroup root;
    /**
     * Built lazily by startAnimation and then reused; stopAnimation ends it but keeps the instance
     * for the next start.
     */
    public ValueAnimator rotationAnimator;
    public Fragment fragment;

    public RefreshListener refreshListener;
    /**
     * Index into cityList of the shown city; it starts at 0 and selectCity changes it, while
     * updateCities uses its own index parameter and leaves this field as it was.
     */
    public int currentIndex;

    public List<WeatherCityInfo> cityList;
    /**
     * Set to 1 by showWeather and 0 by showEmpty, and sent as a string with the click events in
     * onClick.
     */
    public int loadState = 0;

    /**
     * Stays true until showWeather calls canShowStatus(true) while it is still set, so the first
     * result can show its status even when the city is cached.
     */
    public boolean firstShow = true;

    /**
     * Order matters: resetViews and setClickListeners dereference fields that only bindViews
     * fills.
     */
    public WeatherCardView(Fragment fragment, ViewGroup view) {
        this.currentIndex = 0;
        this.root = view;
        this.fragment = fragment;
        bindViews();
        resetViews();
        setClickListeners();
    }

    /**
     * Stops the spinner, hides the loading icon and refresh button, then shows the updated or
     * outdated text for 1500 ms if canShowStatus allows it.
     */
    public void showWeather(WeatherResultBean resultBean, int error) {
        loadState = 1;

        stopAnimation();
        String textByErrorType = root.getContext().getResources().getString(ResourceStrings.weather_updated);
        // Current epoch seconds minus the bean's server time is compared with 600000; for example,
        // a difference of 3600 keeps the updated text, while one of 700000 picks the outdated
        // text.
        if (resultBean != null && System.currentTimeMillis() / 1000 - resultBean.getServer_time() > 10 * 60 * 1000)
            textByErrorType = root.getContext().getResources().getString(ResourceStrings.weather_outdated);

        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.INVISIBLE);
            loadingIcon.setImageResource(DrawableIds.loading_spinner);
        }

        // Starts from the decoded id and takes the current city's id only when currentIndex is in
        // range and that city has info.
        String id = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (cityList != null && cityList.size() > currentIndex) {
            if (cityList.get(currentIndex).getCityInfo() != null) {
                id = cityList.get(currentIndex).getCityInfo().getId();
            }
        }

        refreshButton.setVisibility(View.GONE);
        // With error 2, a city whose id differs from the decoded id returns here unless firstShow
        // is still set, leaving the status text untouched.
        if (error == 2) {
            if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(id)) {
                if (!firstShow) {
                    return;
                }
            }
        }

        // Passing true also clears firstShow, so only the first showWeather call gets the
        // first-show pass.
        if (!canShowStatus(true)) {
            statusText.setVisibility(View.GONE);
            return;
        }
        if (statusText != null) {
            statusText.setText(textByErrorType);
            statusText.setVisibility(View.VISIBLE);
            // The delayed hide is skipped if the fragment is detached or its activity is finishing
            // or destroyed by the time it runs.
            statusText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment == null || !fragment.isAdded() || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed())
                        return;
                    statusText.setVisibility(View.GONE);
                }
            }, 1500);
        }
    }

    /**
     * Does nothing when startAnimation has never built the animator.
     */
    public final void stopAnimation() {
        if (rotationAnimator != null) {
            rotationAnimator.end();
        }
    }

    /**
     * Stores the list, sets the indicator count and selection, and shows the city name or the
     * default name resource when the name is empty.
     */
    public void updateCities(int currentIndex, List<WeatherCityInfo> cityList) {
        this.cityList = cityList;
        if (cityList != null && cityList.size() != 0) {
            pageIndicator.setCount(cityList.size());
            pageIndicator.setIndicatorSelected(currentIndex);
            pageIndicator.setIndicatorSelected(currentIndex);
            String name = cityList.get(currentIndex).getCityInfo().getName();
            if (!TextUtils.isEmpty(name)) {
                this.cityName.setText(name);
            } else {
                this.cityName.setText(ResourceStrings.default_city_name);
            }
        }

        if (pageIndicator != null) {
            // The indicator is shown only for two or more cities; with one city it becomes
            // INVISIBLE.
            pageIndicator.setVisibility(cityList == null || cityList.size() < 2 ? View.INVISIBLE : View.VISIBLE);
        }
        // This check reads cityList.get(currentIndex) with no null or range guard, so callers pass
        // a non-empty list and a valid index; the marker is visible only when the city's info id
        // equals the decoded id.
        if (cityList.get(currentIndex) != null && (cityList.get(currentIndex).getCityInfo() == null || !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(cityList.get(currentIndex).getCityInfo().getId()))) {
            locationIcon.setVisibility(View.INVISIBLE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Initial state: spinner hidden, status text visible.
     */
    public final void resetViews() {
        loadingIcon.setVisibility(View.INVISIBLE);
        statusText.setVisibility(View.VISIBLE);
    }

    /**
     * 绑定CardView中的所有View
     * 初始化各视图组件的引用
     */
    public final void bindViews() {
        // setClickListeners dereferences the listeners' views, so the layout must contain every id
        // used here.
        cityName = root.findViewById(ResourceIds.city_name);
        statusText = root.findViewById(ResourceIds.status_text);
        locationIcon = root.findViewById(ResourceIds.location_icon);
        loadingIcon = root.findViewById(ResourceIds.loading_icon);
        pageIndicator = root.findViewById(ResourceIds.page_indicator);
        addIcon = root.findViewById(ResourceIds.add_icon);
        actionText = root.findViewById(ResourceIds.action_text);
        actionIcon = root.findViewById(ResourceIds.action_icon);
        refreshButton = root.findViewById(ResourceIds.refresh_button);  // 初始化刷新按钮
    }

    /**
     * Resets loadState to 0, stops the spinner, restores its drawable and hides it, then sets the
     * normal colour and the empty text.
     */
    public void showEmpty() {
        loadState = 0;

        stopAnimation();
        loadingIcon.setImageResource(DrawableIds.loading_spinner);
        loadingIcon.setVisibility(View.INVISIBLE);
        statusText.setTextColor(root.getContext().getResources().getColor(ResourceIdsSecondary.status_normal));
        statusText.setText(root.getContext().getResources().getString(ResourceStrings.status_empty));

        // Passing false leaves firstShow unchanged, so an empty result does not use up the
        // first-show pass.
        if (!canShowStatus(false)) {
            statusText.setVisibility(View.GONE);
            return;
        }
        // Hides the empty text after 1500 ms with the same fragment and activity guard as
        // showWeather.
        statusText.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fragment == null || !fragment.isAdded() || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed())
                    return;
                if (statusText != null) {
                    statusText.setVisibility(View.GONE);
                }

            }
        }, 1500);
    }

    /**
     * 处理View的点击事件
     *
     * @param v 被点击的View
     */
    @Override
    public void onClick(View v) {
        String fromBox;
        if (v.getId() == ResourceIds.city_name
                || v.getId() == ResourceIds.add_icon
                || v.getId() == ResourceIds.status_text) {
            // The name and add-icon branches both submit a job with decoded name and category,
            // then report the city text and loadState under a decoded source tag.
            if (v.getId() == ResourceIds.city_name) {
                JobRequest jobRequest = new JobRequest();
                jobRequest.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                jobRequest.setCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                jobRequest.build().submit();
                fromBox = StringDecoder.decode(new byte[]{}, new byte[]{});
                EventReporter.reportFull(fromBox, null, null, cityName.getText().toString(), null, loadState + "");
            } else if (v.getId() == ResourceIds.add_icon) {
                JobRequest jobRequest = new JobRequest();
                jobRequest.setName(StringDecoder.decode(new byte[]{}, new byte[]{}));
                jobRequest.setCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
                jobRequest.build().submit();
                fromBox = StringDecoder.decode(new byte[]{}, new byte[]{});
                EventReporter.reportFull(fromBox, null, null, cityName.getText().toString(), null, loadState + "");
            } else if (v.getId() == ResourceIds.refresh_button) {
                // 处理刷新按钮点击
                if (refreshListener != null) {
                    refreshListener.onRefresh();
                }
            }
            // All three outer ids reach this point, so a status-text click only opens
            // HomeActivity, with no job or event.
            Intent intent = new Intent(root.getContext(), HomeActivity.class);
            root.getContext().startActivity(intent);
            return;
        }
        // The action text and icon only report a simple event and do not navigate.
        if (v.getId() == ResourceIds.action_text
                || v.getId() == ResourceIds.action_icon) {
            fromBox = StringDecoder.decode(new byte[]{}, new byte[]{});
            EventReporter.reportSimple(fromBox);
        }
    }

    /**
     * The animator turns the icon from 0 to 360 degrees every 800 ms at constant speed and
     * restarts forever.
     */
    public final void startAnimation() {
        if (rotationAnimator == null) {
            rotationAnimator = AnimatorUtil.createFloatAnimator(loadingIcon, 0f, 360f);
            rotationAnimator.setInterpolator(new LinearInterpolator());
            rotationAnimator.setDuration(800);
            rotationAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotationAnimator.setRepeatMode(ValueAnimator.RESTART);
            // The listener copies each animated value into the icon's rotation.
            rotationAnimator.addUpdateListener(animation -> {
                float value = (float) animation.getAnimatedValue();
                loadingIcon.setRotation(value);
            });
        }
        // Returning while running avoids restarting a spin that is already in progress.
        if (rotationAnimator.isRunning())
            return;
        if (rotationAnimator != null) {
            rotationAnimator.start();
        }
    }

    /**
     * Every view passed here is dereferenced, so a missing id throws at construction.
     */
    public final void setClickListeners() {
        cityName.setOnClickListener(this);
        statusText.setOnClickListener(this);
        addIcon.setOnClickListener(this);
        actionText.setOnClickListener(this);
        actionIcon.setOnClickListener(this);
        refreshButton.setOnClickListener(this);
    }

    /**
     * Returns true when the current id equals the decoded id or on first show (clearing firstShow
     * only when inRelaod is true); otherwise it returns true only when WeatherRepository has no
     * cached entry for the id. For example, after the first show a cached city returns false and
     * the status stays hidden.
     */
    public final boolean canShowStatus(boolean inRelaod) {
        String id = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (cityList != null && cityList.size() > currentIndex) {
            if (cityList.get(currentIndex).getCityInfo() != null) {
                id = cityList.get(currentIndex).getCityInfo().getId();
            }
        }
        if (id.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
            return true;
        }
        if (firstShow) {
            if (inRelaod) {
                firstShow = false;
            }
            return true;
        }
        return !WeatherRepository.getInstance().isCached(id);
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * Shows the city name, or the decoded text when the name is empty or equals the placeholder
     * string, and then updates the location marker.
     */
    public void showCityInfo(WeatherCityInfo weatherCityInfo) {
        if (weatherCityInfo != null && weatherCityInfo.getCityInfo() != null) {
            String name = weatherCityInfo.getCityInfo().getName();
            if (TextUtils.isEmpty(name) || TextUtils.equals(root.getContext().getResources().getString(ResourceStrings.placeholder_city_name), name)) {
                this.cityName.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            } else {
                this.cityName.setText(name);
            }
        }
        // A null weatherCityInfo falls to the else branch and shows the marker.
        if (weatherCityInfo != null && (weatherCityInfo.getCityInfo() == null || !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(weatherCityInfo.getCityInfo().getId()))) {
            locationIcon.setVisibility(View.INVISIBLE);
        } else {
            locationIcon.setVisibility(View.VISIBLE);
        }
        refreshButton.setVisibility(View.GONE);

        // When status is not allowed, the spinner and status text are left as they were and no
        // animation starts.
        if (!canShowStatus(false))
            return;

        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.setImageResource(DrawableIds.loading_spinner);
        }
        if (statusText != null) {
            statusText.setVisibility(View.VISIBLE);
            statusText.setTextColor(root.getContext().getResources().getColor(ResourceIdsSecondary.status_normal));
            statusText.setText(root.getContext().getResources().getString(ResourceStrings.status_loading));
        }
        // Runs after the icon is made visible, so the rotation is on screen.
        startAnimation();
    }

    /**
     * Dereferences cityList.get(index).getCityInfo() directly, so index must be valid and that
     * entry must have info.
     */
    public void selectCity(int index) {
        currentIndex = index;
        WeatherCityInfo weatherCityInfo = cityList.get(index);
        locationIcon.setVisibility(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(weatherCityInfo.getCityInfo().getId()) ? View.VISIBLE : View.INVISIBLE);

        String name = weatherCityInfo.getCityInfo().getName();
        pageIndicator.setIndicatorSelected(index);
        if (TextUtils.isEmpty(name) || TextUtils.equals(root.getContext().getResources().getString(ResourceStrings.placeholder_city_name), name)) {
            this.cityName.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            this.cityName.setText(name);
        }
    }

    /**
     * Shows the alert icon and alert text in the alert colour for 1500 ms; unlike the other
     * states, it neither consults canShowStatus nor changes loadState.
     */
    public void showLoading() {
        stopAnimation();
        if (loadingIcon != null) {
            loadingIcon.setVisibility(View.VISIBLE);
            loadingIcon.setImageResource(DrawableIds.alert_icon);
        }
        if (statusText != null) {
            statusText.setVisibility(View.VISIBLE);

            statusText.setText(root.getContext().getResources().getString(ResourceStrings.status_alert));
            statusText.setTextColor(root.getContext().getResources().getColor(ResourceIdsSecondary.status_alert));
            statusText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (fragment == null || !fragment.isAdded() || fragment.getActivity().isFinishing() || fragment.getActivity().isDestroyed())
                        return;
                    if (statusText != null) {
                        statusText.setVisibility(View.GONE);
                    }
                    // Hides the icon with GONE and puts the spinner drawable back in place of the
                    // alert icon.
                    loadingIcon.setVisibility(View.GONE);
                    loadingIcon.setImageResource(DrawableIds.loading_spinner);
                }
            }, 1500);
        }
    }
}
