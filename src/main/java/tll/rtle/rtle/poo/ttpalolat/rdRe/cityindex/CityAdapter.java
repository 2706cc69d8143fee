/*
 * Binds City records to a RecyclerView of one-text rows and handles taps on them. Each row's color
 * depends on whether the city is already among the saved weather cities. A tap saves the chosen
 * city and opens the next screen. loadWeatherCities fills the saved list and its ids at
 * construction, and the click handler reloads them if either is null. isCityAdded reads both for
 * row coloring and for tap checks. scrollToLetter and resumePendingScroll both act through the
 * layout manager given by setLayoutManager, so it must be set first.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.cityindex;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.common.core.feature.Layouts;
import app.main.core.screens.ResourceIdsSecondary;
import app.common.core.feature.Strings;
import app.common.core.feature.ViewIds;
import sdk.weather.lib.core.util.PrefsUtil;
import app.core.common.weather.city.CityRepository;
import app.core.common.weather.city.ModuleManager;
import tll.rtle.rtle.poo.ttpalolat.dialog.FragmentLauncher;
import tll.rtle.rtle.support.StringDecoder;
import app.base.common.module.util.ToastHelper;
import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.main.bean.City;

import weather.matrix.main.api.common.bean.CityEntry;
import weather.matrix.main.api.common.bean.WeatherCityInfo;

public class CityAdapter extends RecyclerView.Adapter<CityAdapter.BaseViewHolder2> {

    /**
     * The rows being shown. updateCities clears and refills this same instance, so the list passed
     * to the constructor must be mutable.
     */
    public List<City> cities;
    public Context context;
    //监听
    public OnCityClickListener listener;
    public LinearLayoutManager layoutManager;
    //已添加城市的id
    public List<String> cityIds;
    /**
     * Saved weather cities from CityRepository. isCityAdded compares their names, and the click
     * handler uses the list's size to cap additions.
     */
    public List<WeatherCityInfo> weatherCities;
    /**
     * resumePendingScroll clears this and rebinds row 0, but only once the first row is fully
     * visible.
     */
    public boolean scrollPending;

    /**
     * Loads the saved weather cities at once, so construction reads from CityRepository on the
     * calling thread.
     */
    public CityAdapter(Context context, List<City> cities) {
        this.cities = cities;
        this.context = context;
        initData();
    }

    /**
     * Ignores null or empty input, so an empty result never wipes the current rows. Otherwise it
     * replaces the contents in place and redraws every row.
     */
    public void updateCities(List<City> cities) {
        if (cities == null || cities.isEmpty()) {
            return;
        }
        this.cities.clear();
        this.cities.addAll(cities);
        notifyDataSetChanged();
    }

    public void setListener(OnCityClickListener listener) {
        this.listener = listener;
    }

    //按分隔符拆分，倒序后再拼接
    @NonNull
    public final String reverseMergerName(String Name) {
        // Splits on a decoded separator, which String.split treats as a regular expression, then
        // appends the parts from last to first with the separator between them. For example, parts
        // a, b, c come back as c, b, a joined by that separator; split drops trailing empty parts.
        String[] Name2 = Name.split(StringDecoder.decode(new byte[]{}, new byte[]{}));
        StringBuilder NewName = new StringBuilder();
        for (int i = Name2.length; i > 0; i--) {
            NewName.append(Name2[i - 1]);
            if (i - 1 != 0) {
                NewName.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
        return NewName.toString();
    }

    @Override public int getItemCount() {
        return cities == null ? 0 : cities.size();
    }

    @Override public void onBindViewHolder(@NonNull BaseViewHolder2 holder, int position) {
        if (holder instanceof CityItemViewHolder) {
            // Reads the holder's current adapter position, and the click handler below captures
            // the same value.
            int adapterPosition = holder.getAdapterPosition();
            City city = cities.get(adapterPosition);
            if (city == null) {
                return;
            }
            String cityName = reverseMergerName(city.getMerger_name());
            // Matches on the numeric id and on both names, so a city saved under another id can
            // still show as added.
            boolean isCity = isCityAdded(String.valueOf(city.getId()), city.getShortname(), city.getName());
            TextView textView = ((CityItemViewHolder) holder).itemText;
            if (isCity) {
                textView.setTextColor(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.city_added));
                textView.setText(cityName);
            } else {
                textView.setTextColor(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.city_normal));
                // 名称中含指定字符时，其前面的部分用另一种颜色显示
                if (cityName.contains(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    SpannableString spannedString = new SpannableString(cityName);
                    spannedString.setSpan(new ForegroundColorSpan(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.city_highlight)), 0, cityName.indexOf(StringDecoder.decode(new byte[]{}, new byte[]{})), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    textView.setText(spannedString);
                } else {
                    textView.setText(cityName);
                }
            }

            //监听
            textView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    //如果为null，就需要再次获取数据出来
                    if (cityIds == null || weatherCities == null) {
                        loadWeatherCities();
                    }
                    // Holds the city id as a string, the form cityIds stores.
                    String cityName = String.valueOf(city.getId());
                    boolean isExist = isCityAdded(cityName, city.getShortname(), city.getName());
                    if (isExist) {
                        ToastHelper.showToast(SdkApi.getAppContext(), context.getResources().getString(Strings.city_already_added), Toast.LENGTH_SHORT);
                    } else {
                        // Refuses when ten or more cities are already saved: a size of 10 shows
                        // the limit toast, while a size of 9 lets a tenth be added.
                        if (weatherCities.size() > 9) {
                            ToastHelper.showToast(SdkApi.getAppContext(), context.getResources().getString(Strings.city_limit_reached), Toast.LENGTH_SHORT);
                        } else {
                            // Stores the id under a decoded preference key and sets a copy of the
                            // city as current in the repository. It then opens the activity and
                            // only after that tells the listener, passing the position captured at
                            // bind time.
                            PrefsUtil.putString(
                                    StringDecoder.decode(new byte[]{}, new byte[]{}), city.getId());
                            ModuleManager.getCityRepository().setCurrentCity(city.copy());
                            FragmentLauncher.launchActivity(context);
                            if (listener != null) {
                                listener.onCityClick(adapterPosition, city);
                            }
                        }
                    }
                }
            });
        }
    }

    //传入字母获取集合中对应索引的position，调用layoutmanager.scrollToPositionWithOffset方法，移动到对应位置
    public void scrollToLetter(String letter) {
        // Scrolls the first row whose section begins with the same first character as letter to
        // the top edge. Every section read before a match must be non-empty, or substring throws.
        if (cities == null || cities.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(letter)) return;
        int citySize = cities.size();
        for (int i = 0; i < citySize; i++) {
            if (TextUtils.equals(letter.substring(0, 1),
                    cities.get(i).getSection()
                            .substring(0, 1))) {
                // The break sits inside this check, so with no layout manager the loop runs to the
                // end without scrolling.
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    break;
                }
            }
        }
    }

    public void setLayoutManager(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @NonNull @Override
    public BaseViewHolder2 onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View cityItem =
                LayoutInflater.from(context).inflate(Layouts.item_city, parent, false);
        return new CityItemViewHolder(cityItem);
    }

    /**
     * Needs cityIds loaded; the constructor's call to initData does that before any binding.
     */
    public boolean containsCityId(String cityId) {
        return cityIds.contains(cityId);
    }

    /**
     * The fragment calls this when scrolling goes idle. The flag is cleared and row 0 rebound only
     * when the first row is fully visible, so a pending refresh waits until the list rests at the
     * top.
     */
    public void resumePendingScroll() {
        if (scrollPending) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                scrollPending = false;
                notifyItemChanged(0);
            }
        }
    }

    public final void initData() {
        loadWeatherCities();
    }

    /**
     * Returns true on an id match first. Otherwise it compares each saved name with shortName and
     * name three ways: as is, with a trailing decoded suffix removed from the saved name, or with
     * that suffix appended. Entries with no city info or an empty name are skipped.
     */
    public boolean isCityAdded(String id, String shortName, String name) {
        if (containsCityId(id)) {
            return true;
        }
        //已添加城市的名称与简称、全名比较，允许末尾相差一个字符
        if (weatherCities != null && weatherCities.size() > 0) {
            for (WeatherCityInfo item : weatherCities) {
                CityEntry cityInfo = item.getCityInfo();
                if (cityInfo == null) {
                    continue;
                }

                String cityName = cityInfo.getName();
                if (TextUtils.isEmpty(cityName)) {
                    continue;
                }
                if (cityName.equals(shortName) || cityName.equals(name)) {
                    return true;
                } else if (cityName.endsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    cityName = cityName.substring(0, cityName.length() - 1);
                    if (cityName.equals(shortName) || cityName.equals(name)) {
                        return true;
                    }
                } else if ((cityName + StringDecoder.decode(new byte[]{}, new byte[]{})).equals(shortName) || (cityName + StringDecoder.decode(new byte[]{}, new byte[]{})).equals(name)) {
                    return true;
                }
            }
        }
        return false;
    }

    public final void loadWeatherCities() {
        ModuleManager.getCityRepository();
        // Replaces both lists with fresh ones. Each entry's city info must be non-null here,
        // unlike in isCityAdded, which skips null ones.
        weatherCities = CityRepository.buildWeatherCityList(SdkApi.getAppContext());
        cityIds = new ArrayList<>();
        for (WeatherCityInfo item : weatherCities) {
            cityIds.add(String.valueOf(item.getCityInfo().getId()));
        }
    }

    /**
     * Holds the row's text view so binding needs no lookup.
     */
    public static class CityItemViewHolder extends BaseViewHolder2 {
        public TextView itemText;

        public CityItemViewHolder(View convertView) {
            super(convertView);
            itemText = convertView.findViewById(ViewIds.city_name);
        }
    }

    /**
     * Common holder type the adapter is declared over; onBindViewHolder fills only
     * CityItemViewHolder rows.
     */
    public static class BaseViewHolder2 extends RecyclerView.ViewHolder {
        public BaseViewHolder2(View itemView) {
            super(itemView);
        }
    }
}
