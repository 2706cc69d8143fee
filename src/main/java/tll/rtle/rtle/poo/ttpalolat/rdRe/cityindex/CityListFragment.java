/*
 * Shows every city from the local database as a list grouped by letter, with a side letter index.
 * onViewCreated wires the RecyclerView, CityAdapter and letter index, then calls loadData.
 * loadData reads and sorts the cities on the disk IO thread and posts the result to the main
 * thread. There bindCities adds section header and divider decorations and fills the adapter.
 * Touching a letter scrolls to its first section, and the header decoration reports the section in
 * view so the index's selected letter follows scrolling.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.cityindex;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import defPackage.LetterIndexView;
import defPackage.SearchActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import app.common.core.feature.Layouts;
import app.common.core.feature.ViewIds;
import app.common.core.feature.ui.search.decoration.DividerDecoration;
import app.common.core.feature.ui.search.decoration.SectionHeaderDecoration;
import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.main.app.location.db.CloudWeatherDataBase;
import trade.cleanup.matrices.main.bean.City;

/**
 * Serves as both the adapter's city-click listener and the letter index's change listener.
 */
public final class CityListFragment extends Fragment implements OnCityClickListener, LetterIndexView.OnLetterChangedListener {

    public RecyclerView recyclerView;
    //侧边导航控件
    public LetterIndexView sideBar;
    //字母弹窗
    public TextView letterHeader;

    public CityAdapter adapter;


    public CityListFragment() {
    }

    @Override public void onCityClick(int position, City city) {
    }

    @Nullable @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        return inflater.inflate(Layouts.fragment_city_list, container, false);
    }

    @Override public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Returns before any wiring if the fragment has no activity, leaving every view field
        // null.
        if (getActivity() == null) return;

        recyclerView = view.findViewById(ViewIds.city_list);
        sideBar = view.findViewById(ViewIds.letter_index);
        letterHeader = view.findViewById(ViewIds.letter_popup);

        LinearLayoutManager layoutManager =
            new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

        //设置recyclerView的layoutManager
        if (recyclerView != null) recyclerView.setLayoutManager(layoutManager);
        if (recyclerView != null) recyclerView.setHasFixedSize(true);

        // Starts with an empty list, though the adapter's constructor loads the saved weather
        // cities right away. The city rows arrive later through updateCities.
        adapter = new CityAdapter(SdkApi.getAppContext(), new ArrayList<>());
        if (adapter != null) adapter.setListener(this);
        // The adapter gets the same layout manager, so its scrolling and row-0 checks act on this
        // list.
        if (adapter != null) adapter.setLayoutManager(layoutManager);

        if (recyclerView != null) recyclerView.setAdapter(adapter);

        //recyclerView滑动监听，滚动停止时处理待执行的滚动
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {


                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    // Runs only when scrolling settles, so the adapter's pending row-0 refresh is
                    // checked after each drag or fling ends.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        adapter.resumePendingScroll();
                    }
                }
            });
        }

        //设置导航栏高度
        if (sideBar != null) sideBar.setNavigationBarHeight(
            ((SearchActivity) getActivity()).getNavigationBarHeight());

        //设置索引弹窗和监听事件
        if (sideBar != null) {
            sideBar.setPopupView(letterHeader);
            if (sideBar != null) sideBar.setListener(this);
        }

        //查询数据库获取数据
        loadData();
    }

    /**
     * 传入字母，列表滚动到对应位置
     */
    @Override
    public void onLetterChanged(String letter, int position) {
        if (adapter != null) adapter.scrollToLetter(letter);
    }

    /**
     * 排序方法，按拼音首字母比较
     * Collections.sort()比较时需要用到
     */
    public final static class CityPinyinComparator implements Comparator<City> {

        @Override
        public int compare(City city, City otherCity) {
            // Compares only the first pinyin character, so cities with the same initial compare
            // equal. Collections.sort is stable, so they keep their database order. Each pinyin
            // must be non-empty.
            String first = city.getPinyin().substring(0, 1);
            String otherFirst = otherCity.getPinyin().substring(0, 1);
            return first.compareTo(otherFirst);
        }


    }

    //查询数据
    @SuppressLint("RestrictedApi") public final void loadData() {
        // Reads the database off the main thread. ArchTaskExecutor is a restricted API, hence the
        // lint suppression.
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            applyCities(CityListFragment.this);
        });
    }

    private static final void applyCities(final CityListFragment fragment) {
        List<City> sortedCities = fragment.readSortedCities();
        // readSortedCities returns null when the read fails; then nothing is posted and the list
        // stays empty.
        if (sortedCities != null) {
            ArchTaskExecutor.getInstance().postToMainThread(() -> {
                bindCities(sortedCities, fragment);
            });
        }
    }

    private static final void bindCities(List<City> cities, final CityListFragment fragment) {
        SectionHeaderDecoration header =
            new SectionHeaderDecoration(SdkApi.getAppContext(), cities);
        // When the header decoration reports a new section in view, the side index selects that
        // letter.
        header.setListener((page) -> {
            updateSideBarLetter(fragment, page);
        });
        // Index 0 for the header and index 1 for the divider set their drawing order.
        if (fragment.recyclerView != null) fragment.recyclerView.addItemDecoration(header, 0);
        if (fragment.recyclerView != null) fragment.recyclerView.addItemDecoration(
            new DividerDecoration(SdkApi.getAppContext()), 1);
        if (fragment.adapter != null) fragment.adapter.updateCities(cities);
    }

    private static final void updateSideBarLetter(CityListFragment fragment, String page) {
        if (fragment.sideBar != null) fragment.sideBar.setSelectLetter(page);
    }

    public final List<City> readSortedCities() {
        List result;
        try {
            // The list is sorted in place, so findAll must return a mutable list. Any exception,
            // including one thrown while sorting, is printed and yields null.
            List cities = CloudWeatherDataBase.getInstance().getWeatherDao().findAll();
            Collections.sort(cities, new CityPinyinComparator());
            result = cities;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

}
