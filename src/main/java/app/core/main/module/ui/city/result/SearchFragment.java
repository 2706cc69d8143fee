/*
 * Hosts the city search screen. It creates the presenter on attach, sets up two lists in
 * onViewCreated (the associate list for local CityEntry matches and the result list for remote
 * Results), and starts the first search with a keyword from its arguments. The presenter reports
 * back through the View methods. Most of them first check that the fragment is added and the
 * activity is alive, then update a container and ask SearchActivity to change its panels.
 * showSuggestions and openMainScreen skip that check. search lets the host rerun a query, and
 * onDestroy releases the presenter.
 */
package app.core.main.module.ui.city.result;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import defPackage.SearchActivity;

import java.util.List;

import app.core.main.module.LayoutIds;
import app.core.main.module.ResourceIds;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import tll.rtle.rtle.support.StringDecoder;

import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.main.ui.city.associate.SearchAssociateAdapter;
import trade.cleanup.matrices.main.ui.city.associate.SearchAssociateContract;
import trade.cleanup.matrices.main.ui.city.bean.Results;

import weather.matrix.main.api.common.bean.CityEntry;

/**
 * 搜索界面，同时支持检索和订阅
 */
public class SearchFragment extends Fragment implements SearchAssociateContract.View {

    public SearchAssociateAdapter associateAdapter;
    public ResultAdapter resultAdapter;  //城市检索要展示的数据结果
    public RecyclerView associateList; //搜索联想结果
    public RecyclerView resultList; //城市检索结果列表
    public TextView cityTitle; //用于展示城市的标题
    /**
     * Wraps the associate list; hidden when there are no local matches.
     */
    public View associateContainer;
    /**
     * Wraps the result list and title; hidden when there are no remote results.
     */
    public View resultContainer;

    public SearchAssociateContract.Presenter presenter;
    /**
     * The last keyword searched; handed to both adapters when results are shown, so it must be set
     * before onSearch runs.
     */
    public String keyword;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Created before onViewCreated, so both adapters receive a non-null presenter;
        // construction loads saved cities synchronously.
        presenter = new CitySearchPresenter(context, this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.searchFragment, container, false);
        return view;
    }

    @Override
    public void onDestroy() {
        if(presenter != null) {
            // Cancels the remote search and drops the presenter's view reference before the
            // fragment goes away.
            presenter.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        associateList = view.findViewById(ResourceIds.associateList);
        resultList = view.findViewById(ResourceIds.resultList);
        cityTitle = view.findViewById(ResourceIds.cityTitle);
        associateContainer = view.findViewById(ResourceIds.associateContainer);
        resultContainer = view.findViewById(ResourceIds.resultContainer);
        associateList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        resultList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        associateAdapter = new SearchAssociateAdapter(presenter);
        resultAdapter = new ResultAdapter(presenter);
        associateList.setAdapter(associateAdapter);
        resultList.setAdapter(resultAdapter);


        //获取传递的参数
        Bundle bundle = getArguments();
        // The first search starts only after both adapters are attached; the keyword is read from
        // arguments under a decoded key.
        if(presenter != null) {
            keyword = bundle.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            presenter.onSearch(keyword);
        }
    }

    @Override
    public void hideLoading() {
        // Like showLoading, this asks the activity to show its empty-result state.
        if (isAdded() && !isDetached()) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                ((SearchActivity) getActivity()).showEmptyResult();
            }
        }
    }

    @Override
    public void showMessage(String message) {
        if (isAdded() && !isDetached()) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // Uses the app context, so the toast does not hold on to the activity.
                Toast.makeText(SdkApi.getAppContext(),message, Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void showSearchResults(List<CityEntry> searchResults) {
        if (isAdded() && !isDetached()) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // An empty list hides the associate container. Otherwise the keyword is set before
                // updateCities, so colouring uses the current search.
                if(associateAdapter == null || searchResults.isEmpty()){
                    associateContainer.setVisibility(View.GONE);
                }else{
                    associateContainer.setVisibility(View.VISIBLE);
                    associateAdapter.setKeyword(keyword);
                    associateAdapter.updateCities(searchResults);
                }

                ((SearchActivity) getActivity()).hideResultPanels();
            }
        }
    }

    /**
     * Unlike the other view methods, there is no lifecycle check before casting the activity.
     */
    @Override
    public void showSuggestions(List<? extends Results> suggestions) {
        ((SearchActivity)getActivity()).showResults(suggestions);
    }

    @Override
    public void showCityResults(List<? extends Results> cityResults) {
        if (isAdded() && !isDetached()) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                // The title comes from the first result's city, or its name when the city is
                // empty; for a first result with city "" and name "Park", the title is "Park".
                if(resultAdapter == null || cityResults.isEmpty()){
                    resultContainer.setVisibility(View.GONE);
                }else{
                    resultContainer.setVisibility(View.VISIBLE);
                    resultAdapter.setKeyword(keyword);
                    resultAdapter.setResults(cityResults);
                    Results res = cityResults.get(0);
                    String resultCity = res.getCity();
                    if(TextUtils.isEmpty(resultCity)){
                        cityTitle.setText(res.getName());
                    }else{
                        cityTitle.setText(resultCity);
                    }
                }

                ((SearchActivity) getActivity()).hideResultPanels();
            }
        }
    }

    @Override
    public void showLoading() {
        if (isAdded() && !isDetached()) {
            Activity activity = getActivity();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                ((SearchActivity) getActivity()).showEmptyResult();
            }
        }

    }

    public void search(String keyword){
        //模糊查询，调用接口，并更新界面
        this.keyword = keyword;
        if(presenter != null) {
            presenter.onSearch(keyword);
        }
    }

    /**
     * Uses the fragment's context to start the main screen after onAddCity has saved the city.
     */
    @Override
    public void openMainScreen() {
        // 启动主Activity
        FragmentLauncher.launchActivity(getContext());
    }


}
