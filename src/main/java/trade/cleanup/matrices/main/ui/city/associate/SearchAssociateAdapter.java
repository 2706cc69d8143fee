/*
 * Binds a list of CityEntry search results to RecyclerView rows, one row per entry. Each row shows
 * the entry's merger name with its parts in reverse order. Entries the presenter reports as added
 * get a status marker and a different text color, and other rows have every occurrence of keyword
 * highlighted. A click on the row forwards the entry to the presenter's onAddCity.
 */
package trade.cleanup.matrices.main.ui.city.associate;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.base.common.res.Ids;
import app.base.common.res.Layouts;
import app.main.core.screens.ResourceIdsSecondary;
import tll.rtle.rtle.support.StringDecoder;

import raldeLia.renromex.rtle.SdkApi;

import weather.matrix.main.api.common.bean.CityEntry;

import androidx.annotation.Keep;

public class SearchAssociateAdapter extends RecyclerView.Adapter {
    /**
     * Only rows bound after setKeyword use the new value, because setting it requests no refresh.
     */
    public String keyword;

    public SearchAssociateContract.Presenter mPresenter;
    /**
     * updateCities copies into this list instead of keeping the caller's list, so outside changes
     * to that list do not reach the adapter.
     */
    public List<CityEntry> cities = new ArrayList<>();

    public SearchAssociateAdapter(SearchAssociateContract.Presenter presenter){
        mPresenter=presenter;
    }

    @Override
    public int getItemCount() {
        return cities!=null?cities.size():0;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // With a null parent, the root layout parameters from the XML are not applied. That is why
        // MATCH_PARENT width and WRAP_CONTENT height are set explicitly below.
        View rootView = inflater.inflate(Layouts.search_associate_item, null);
        ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        rootView.setLayoutParams(param);

        Holder holder=new Holder(rootView);
        return holder;
    }

    /**
     * 倒序地区信息
     */
    public final String reverseParts(String str) {
        // String.split treats the decoded separator as a regular expression and drops trailing
        // empty parts. The parts are appended from last to first, with a decoded joiner between
        // them but none after the last. For example, parts p0, p1, p2 give p2, joiner, p1, joiner,
        // p0.
        String[] parts = str.split(StringDecoder.decode(new byte[]{-93}, new byte[]{}));
        StringBuilder reversedSb =new StringBuilder();
        for (int j = (parts.length-1); j >= 0; j--) {
            String tempStr = parts[j];
            reversedSb.append(tempStr);
            if (j!=0) {
                reversedSb.append(StringDecoder.decode(new byte[]{}, new byte[]{33, 86}));
            }
        }
        return reversedSb.toString();
    }

    /**
     * A null list is ignored and leaves the current rows. Otherwise the contents are replaced and
     * the whole list is redrawn.
     */
    public void updateCities(List<CityEntry> cities){
        if (cities!=null){
            this.cities.clear();
            this.cities.addAll(cities);
            notifyDataSetChanged();
        }
    }

    public void setKeyword(String keyword){
        this.keyword=keyword;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        Holder holder=(Holder) holder1;
        final CityEntry city=cities.get(position);
        String mergeName=city.getMerger_name();
        if (!TextUtils.isEmpty(mergeName)){
            // Only a non-empty name is reversed, so reverseParts never receives null here.
            mergeName=reverseParts(mergeName);
        }


        // The presenter decides whether an entry is added, from its id as a string, its short name
        // and its name. Added rows skip the keyword highlighting.
        if(mPresenter.isCityAdded(String.valueOf(city.getId()),city.getShortname(),city.getName())){
            holder.mTvCityStatusSelect.setVisibility(View.VISIBLE);
            holder.tvSearchLocalCityTile.setTextColor(SdkApi.getContext().getResources().getColor(ResourceIdsSecondary.city_added_text));
            holder.tvSearchLocalCityTile.setText(mergeName);
        }else{
            holder.tvSearchLocalCityTile.setTextColor(SdkApi.getContext().getResources().getColor(ResourceIdsSecondary.city_text));
            // keyword is non-empty in this branch, so each search starts at the end of the
            // previous match and the loop always advances. For example, keyword "ab" in "abab"
            // colors the ranges 0 to 2 and 2 to 4.
            if (!TextUtils.isEmpty(keyword)&&mergeName.contains(keyword)){
                int keywordLength=keyword.length();
                SpannableString ss = new SpannableString(mergeName);
                int index=0;
                while ((index = mergeName.indexOf(keyword, index)) != -1) {
                    int end = index + keywordLength;
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(SdkApi.getContext().getResources().getColor(ResourceIdsSecondary.keyword_highlight));
                    ss.setSpan(colorSpan , index, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    index = end;
                }
                holder.tvSearchLocalCityTile.setText(ss);
            }else{
                holder.tvSearchLocalCityTile.setText(mergeName);
            }
            holder.mTvCityStatusSelect.setVisibility(View.GONE);
            holder.mActionContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mPresenter!=null){
                        mPresenter.onAddCity(city);
                    }
                }
            });
        }
        // A click anywhere on the row adds the city, whether or not it is already marked as added.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mPresenter!=null){
                    mPresenter.onAddCity(city);
                }
            }
        });
        // The divider is hidden on the last row only.
        holder.viewSearchLocationLine.setVisibility(position==cities.size()-1?View.GONE:View.VISIBLE);
    }

    /**
     * The row's views are looked up once per holder. The status marker starts hidden, and
     * onBindViewHolder shows it for added entries.
     */
    @Keep
    public static class Holder extends RecyclerView.ViewHolder {
        public ImageView mTvCityStatusSelect;
        public TextView tvSearchLocalCityTile;
        public View viewSearchLocationLine;
        public View mActionContainer;
        public Holder(View itemView) {
            super(itemView);
            tvSearchLocalCityTile=itemView.findViewById(Ids.city_title);
            mActionContainer = itemView.findViewById(Ids.action_container);
            viewSearchLocationLine=itemView.findViewById(Ids.search_location_line);
            mTvCityStatusSelect = (ImageView) itemView.findViewById(Ids.city_status_select);
            mTvCityStatusSelect.setVisibility(View.GONE);
        }
    }
}
