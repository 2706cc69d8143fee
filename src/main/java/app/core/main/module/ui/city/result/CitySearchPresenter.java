/*
 * Runs the city search screen's logic: it loads the user's saved cities when it is built, answers
 * whether a city is already saved, runs two lookups for each search and decides what the view
 * shows. onSearch starts a local location-cache query that refills cityResults, then a remote
 * searchTask whose callback calls dispatch. dispatch reads whatever cityResults holds at that
 * moment, so the local list shown depends on which callback finishes first. savedCities and
 * cityIds are rebuilt together by loadSavedCities and read by both isCityAdded overloads and
 * onAddCity. onDestroy drops view and context and cancels the remote search.
 */
package app.core.main.module.ui.city.result;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import app.core.main.module.StringResources;
import app.core.common.weather.city.CityRepository;
import app.core.main.module.data.RepositoryManager;
import weather.app.core.ui.city.search.CityQueryManager;
import app.sdk.core.analytics.events.EventReporter;
import sdk.weather.lib.core.util.PrefsUtil;
import tll.rtle.rtle.poo.ttpalolat.search.AbstractSearch;
import tll.rtle.rtle.poo.ttpalolat.search.SearchRepository;
import tll.rtle.rtle.support.StringDecoder;

import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.main.bean.City;
import trade.cleanup.matrices.main.ui.city.associate.SearchAssociateContract;
import trade.cleanup.matrices.main.ui.city.bean.Results;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

/**
 * 主要功能：处理搜索界面的行为
 *
 */

public class CitySearchPresenter implements SearchAssociateContract.Presenter {

    /**
     * Set to null by onDestroy; onSearch, dispatch and onAddCity check it before any view call, so
     * late callbacks produce no output.
     */
    public SearchAssociateContract.View view;

    /**
     * Saved cities as returned by CityRepository; rebuilt only by loadSavedCities, together with
     * cityIds.
     */
    public List<WeatherCityInfo> savedCities;
    /**
     * Text form of each saved city id, in the same order as savedCities, so ids of any type are
     * matched by string equality.
     */
    public List<String> cityIds;

    public Context context;
    /**
     * Shared by the two search paths: the location-cache callback clears and refills it, and
     * dispatch reads it to fill the associate list.
     */
    public List<CityEntry> cityResults = new ArrayList<>();
    public final AbstractSearch<Results> searchTask;

    /**
     * Builds the remote search and loads saved cities right away, so isCityAdded can answer before
     * the first search returns.
     */
    public CitySearchPresenter(Context context, SearchAssociateContract.View view){
        //解码结果未被使用
        StringDecoder.decode(new byte[]{}, new byte[]{});
        this.view = view;
        this.context = context;
        searchTask = new SearchRepository();
        init();
    }

    public final void init() {
        loadSavedCities();

    }

    /**
     * Reads through the app context rather than the stored context, so it still works after
     * onDestroy has set context to null; both lists are replaced, not appended to.
     */
    public final void loadSavedCities() {
        //返回值未使用
        RepositoryManager.getCityRepository();
        List<WeatherCityInfo> cities = CityRepository.buildWeatherCityList(SdkApi.getAppContext());
        savedCities = cities;
        cityIds = new ArrayList<>();
        for(WeatherCityInfo info : cities) {
            cityIds.add(String.valueOf(info.getCityInfo().getId()));
        }
    }

    @Override
    public boolean isCityAdded(String cityId) {
        // Exact string match only; depends on cityIds having been built by loadSavedCities.
        return cityIds.contains(cityId);
    }

    /**
     * 用于识别当前搜索的数据是否已经订阅，将后台的名称和卫士上的名字作比较，有一个一样即可认为已经订阅
     * @param cityId 城市id,用于快速比较
     * @param name 后台返回的城市名称（短名称）
     * @param addr 后台返回的城市名称（长名称）
     */
    @Override
    public boolean isCityAdded(String cityId, String name, String addr) {
        // Cheap id check first; names are compared only when no saved id matches.
        if(isCityAdded(cityId)){
            return true;
        }
        // For each saved city with a non-empty name: it matches if that name equals name or addr.
        // If the saved name ends with the decoded suffix, exactly one trailing character is
        // removed before comparing again. Otherwise the suffix is appended before comparing. So a
        // saved name with or without that suffix still matches a result written the other way.
        if(savedCities != null && savedCities.size() > 0) {
            List<WeatherCityInfo>local = savedCities;
            CityEntry tmp;
            for(WeatherCityInfo info : local){
                tmp = info.getCityInfo();
                if(tmp != null){
                    String cityName = tmp.getName();
                    if(!TextUtils.isEmpty(cityName)) {
                        if(cityName.equals(name) || cityName.equals(addr)) {
                            return true;
                        }else if(cityName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            String newLocation = cityName.substring(0,cityName.length() - 1);
                            if(newLocation.equals(name) || newLocation.equals(addr)) {
                                return true;
                            }
                        }else{
                            String newLocation = cityName + StringDecoder.decode(new byte[]{}, new byte[]{});
                            if(newLocation.equals(name) || newLocation.equals(addr)) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // Also reached when savedCities is null or empty and no id matched.
        return false;
    }

    @Override
    public void onSearch(String key) {
        // Returning here means no lookups start once the presenter has been destroyed.
        if (view == null) {
            return;
        }
        view.hideLoading();

        // The callback clears cityResults before copying, so entries from an earlier key are never
        // mixed in; a null or empty result leaves the list empty.
        RepositoryManager.getLocationCache().query(key, new CityQueryManager.ResultCallback() {
            @Override
            public void onResult(Object result) {
                List cities = (List) result;
                cityResults.clear();
                if (cities != null && cities.size() > 0) {
                    for (City c : (List<City>) cities) {
                        cityResults.add(c.copy());
                    }
                }
            }
        });


        // Only this remote callback drives the view; the local query above just prepares
        // cityResults for dispatch.
        searchTask.search(key, new AbstractSearch.SearchCallback<Results>() {
            @Override
            public void onResult(List<? extends Results> list, String key) {
                dispatch(list, key);
            }
        });
    }

    /**
     * The key is compared with decoded constants to pick a branch; a key that matches none of them
     * leads to no view calls at all. Each branch shows cityResults in the associate list, or an
     * empty list, which hides that container.
     */
    public final void dispatch(final List<? extends Results> data, final String key) {
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)
                || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {

            //如果后台返回结果，页面显示后台返回结果
            if(view == null) {
                return;
            }
            if(cityResults.isEmpty()) {
                //如果后台结果没有返回，则显示为空，如果有，则不显示loading
                view.showSearchResults(new ArrayList<CityEntry>());
                view.showLoading();
            }else{
                view.showSearchResults(cityResults);
            }

            // Remote data fills the city result panel here; when it is empty, the panel is hidden
            // and loading is requested.
            if(data == null || data.isEmpty()) {
                //如果后台没返回数据并且没有已经默认配置的区的也没有，则需要展示loading加载
                view.showCityResults(new ArrayList<>());
                view.showLoading();
            }else{
                view.showCityResults(data);
            }
        } else if(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {

            if(view == null) {
                return;
            }
            if(cityResults.isEmpty()) {
                view.showSearchResults(new ArrayList<CityEntry>());
                view.showLoading();
            }else{
                view.showSearchResults(cityResults);
            }
            view.showCityResults(new ArrayList<>());

            if(data == null || data.isEmpty()) {
                view.showSuggestions(new ArrayList<>());
            }else{
                view.showSuggestions(data);
            }
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
            if(view == null){
                return;
            }
            // In this branch loading is requested only when both cityResults and data are empty.
            // With local entries and no data, the early return skips it. With data, the return
            // after showCityResults skips it.
            if(cityResults.isEmpty()) {
                //如果后台结果没有返回，则显示为空，如果有，则不显示loading
                view.showSearchResults(new ArrayList<CityEntry>());
                if(data.isEmpty()) {
                    view.showLoading();
                }
            }else{
                view.showSearchResults(cityResults);
            }

            if(data == null || data.isEmpty()) {
                //如果后台没返回数据并且没有已经默认配置的区的也没有，则需要展示loading加载
                view.showCityResults(new ArrayList<>());
                if(!cityResults.isEmpty()){
                    return;
                }
            }else{
                view.showCityResults(data);
                return;
            }
            view.showLoading();
        }
    }

    /**
     * 用户在订阅城市的时候回调此方法
     */
    @Override
    public void onAddCity(CityEntry cityEntry) {
        // Nothing happens without a view or an entry.
        if (view == null || cityEntry == null) {
            return;
        }
        // Reloads the lists if they are missing, so the duplicate and limit checks below always
        // have data.
        if (cityIds == null || savedCities == null) {
            loadSavedCities();
        }
        // Matches by id, then by short name or full name; a match only shows a message and saves
        // nothing.
        if (isCityAdded(String.valueOf(cityEntry.getId()),cityEntry.getShortname(), cityEntry.getName())) {
            view.showMessage(context.getResources().getString(StringResources.cityAlreadyAdded));
            return;
        }

        // size > 9 allows at most ten saved cities: with 10 saved, size 10 fails this check and
        // the eleventh is refused.
        if (savedCities.size() > 9) {
            view.showMessage(context.getResources().getString(StringResources.cityLimitReached));
            return;
        }

        // The name is reported only when it is non-empty and differs from the unnamed-city string.
        if (!TextUtils.isEmpty(cityEntry.getName()) && !TextUtils.equals(cityEntry.getName(), context.getResources().getString(StringResources.unnamedCity))) {
            EventReporter.reportMessage(StringDecoder.decode(new byte[]{}, new byte[]{}), cityEntry.getName());
        }
        //need Save CityEntry
        PrefsUtil.putString(StringDecoder.decode(new byte[]{}, new byte[]{}), cityEntry.getId());
        // The entry becomes the repository's current city before openMainScreen is called.
        RepositoryManager.getCityRepository().setCurrentCity(cityEntry);
        view.openMainScreen();
    }

    @Override
    public void onDestroy() {
        // After this, dispatch and onAddCity return at their view checks; a pending location-cache
        // callback still refills cityResults.
        this.context = null;
        this.view = null;
        if (searchTask != null) {
            searchTask.cancel();
        }
    }


}
