/*
 * Supplies a ViewPager2 with one detail page per city. setCities replaces the shared cities list
 * and triggers a refresh, getItemCount sizes the pager from that list, and createFragment builds
 * each page from its position and hands it the host's callback. The cityIds set is reset together
 * with the list, so it only covers pages created since the last setCities.
 */
package app.main.core.screens;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import tll.rtle.rtle.poo.callback.WeatherViewCallback;
import app.weather.core.ui.detail.WeatherDetailFragment;
import tll.rtle.rtle.support.StringDecoder;

import weather.matrix.main.api.common.bean.WeatherCityInfo;

public class CityPagerAdapter extends FragmentStateAdapter {

    public List<WeatherCityInfo> cities;
    public FragmentManager fragmentManager;
    public Set<String> cityIds = new HashSet<>();
    public WeatherViewCallback listener;

    public CityPagerAdapter(@NonNull Fragment fragment) {
        super(fragment);
        this.fragmentManager = fragment.getChildFragmentManager();
        this.cities = new ArrayList<>();
        // The host fragment must be a WeatherFragment, or this cast throws ClassCastException as
        // soon as the adapter is built.
        this.listener = (WeatherFragment) fragment;
    }

    public void setCities(List<WeatherCityInfo> weatherCityData) {
        // A null list is ignored and the current pages stay as they are, while an empty list
        // clears every page.
        if (weatherCityData != null) {
            cities.clear();
            cityIds.clear();
            this.cities.addAll(weatherCityData);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        WeatherCityInfo fragmentData = cities.get(position);
        // Records the id of each city whose page has been created; repeated creations of the same
        // page add nothing to the set.
        cityIds.add(fragmentData.getCityInfo().getId());
        Bundle args = new Bundle();
        args.putInt(StringDecoder.decode(new byte[]{}, new byte[]{}), position);
        WeatherDetailFragment fragment = new WeatherDetailFragment();
        fragment.setViewCallback(listener);
        fragment.setArguments(args);
        return fragment;
    }

    // Looks up the page fragment already attached under its position-based tag
    public Fragment getExistingFragment(int position) {
        return fragmentManager.findFragmentByTag(StringDecoder.decode( new byte[]{}, new byte[]{}) + position);
    }
}
