/*
 * Renders remote search Results as rows in the fragment's city result list and turns a tapped row
 * into a subscription request. setResults replaces the rows and refreshes the list.
 * onBindViewHolder asks the presenter whether each row is already saved, then styles it as
 * selected or default, and in unsaved names colours every occurrence of the keyword. A tap
 * converts the Results into a CityEntry and hands it to presenter.onAddCity, which decides whether
 * it is saved. ResultViewHolder looks up each row's child views once.
 */
package app.core.main.module.ui.city.result;

import android.graphics.PorterDuff;
import android.text.Spannable;
import android.text.SpannableString;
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

import app.core.main.module.LayoutIds;
import app.core.main.module.ResourceIds;
import app.main.core.screens.ResourceIdsSecondary;
import tll.rtle.rtle.support.StringDecoder;

import raldeLia.renromex.rtle.SdkApi;

import trade.cleanup.matrices.main.ui.city.associate.SearchAssociateContract;
import trade.cleanup.matrices.main.ui.city.bean.Results;

import weather.matrix.main.api.common.bean.CityEntry;

/**
 * 用于显示搜索结果的adapter
 */
public class ResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Owned by the adapter; setResults copies entries in, so later changes to the caller's list do
     * not alter the rows.
     */
    public List<Results> results = new ArrayList<>();
    public SearchAssociateContract.Presenter presenter;
    /**
     * Used only to colour matches in names; the fragment sets it before calling setResults.
     */
    public String keyword;

    public ResultAdapter(SearchAssociateContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override public int getItemCount() {
        return results != null ? results.size() : 0;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout root's params, so full width and
        // wrap-content height are set explicitly.
        View root = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.searchItem, null, false);
        root.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ResultViewHolder(root);
    }

    /**
     * Copies lat and lng as strings, uid as id and the name; short name and address are left
     * unset. Does nothing without a presenter.
     */
    public final void addCity(Results results) {
        if (presenter != null) {
            CityEntry city = new CityEntry();
            city.setLat(String.valueOf(results.getLocation().getLat()));
            city.setLng(String.valueOf(results.getLocation().getLng()));
            city.setId(results.getUid());
            city.setName(results.getName());
            presenter.onAddCity(city);
        }
    }

    /**
     * A null list is ignored and the old rows stay; an empty list clears them.
     */
    public void setResults(List<? extends Results> searchResults) {
        if (searchResults != null) {
            this.results.clear();
            this.results.addAll(searchResults);
            notifyDataSetChanged();
        }
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int pos) {
        final ResultViewHolder viewHolder = (ResultViewHolder) holder;
        final Results loc = results.get(pos);
        // A decoded constant is passed in place of a short name, so the name check relies on the
        // uid and loc.getName().
        boolean added = presenter.isCityAdded(loc.getUid(), StringDecoder.decode(new byte[]{}, new byte[]{}), loc.getName());
        String name = loc.getName();
        if(added){
            // Saved rows get the added icon and the selected colour on name, address and icon, and
            // their name is shown without keyword colouring.
            viewHolder.getHiddenIcon().setVisibility(View.VISIBLE);

            viewHolder.getNameView().setTextColor(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.colorSelected));
            viewHolder.getAddressView().setTextColor(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.colorSelected));
            viewHolder.getIconView().setColorFilter(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.colorSelected), PorterDuff.Mode.SRC_ATOP);
            viewHolder.getNameView().setText(name);
        }else{
            viewHolder.getNameView().setTextColor(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.colorDefault));
            //存在搜索才需要改变字体的颜色
            if(!TextUtils.isEmpty(keyword) && name.contains(keyword)){
                int length = keyword.length();
                int far = 0;
                int index;
                SpannableString str = new SpannableString(name);
                while ((index = name.indexOf(keyword,far)) != -1) {
                    //要修改字体颜色
                    ForegroundColorSpan co = new ForegroundColorSpan(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.colorHighlight));
                    far = index+length;
                    str.setSpan(co, index, far, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                viewHolder.getNameView().setText(str);
            }else{
                viewHolder.getNameView().setText(name);
            }
            viewHolder.getAddressView().setTextColor(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.colorSecondary));
            viewHolder.getIconView().setColorFilter(SdkApi.getAppContext().getResources().getColor(ResourceIdsSecondary.colorHighlight), PorterDuff.Mode.SRC_ATOP);

            //隐藏已添加的图标
            viewHolder.getHiddenIcon().setVisibility(View.GONE);

            // Only unsaved rows get this listener on the action view.
            viewHolder.getClickView().setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    addCity(loc);
                }
            });

        }
        // Taps on the whole row reach addCity in both states, so a saved row hits onAddCity's
        // already-added message.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                addCity(loc);
            }
        });

        // Only the last row hides its divider.
        viewHolder.getDivider().setVisibility(pos != results.size() - 1 ? View.VISIBLE : View.GONE);

        // When the address is null or empty, the name is shown in the address line instead.
        boolean isEmpty = TextUtils.isEmpty(loc.getAddress());
        TextView text = viewHolder.getAddressView();
        if (isEmpty) {
            text.setText(name);
        } else {
            text.setText(loc.getAddress());
        }
    }


    /**
     * Caches the row's child views; the added icon starts hidden, and onBindViewHolder sets its
     * visibility on every bind.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public TextView addressView;
        public ImageView iconView;
        public ImageView hiddenIcon;

        public View clickView, divider;

        public ResultViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(ResourceIds.itemName);
            addressView = itemView.findViewById(ResourceIds.itemAddress);
            clickView = itemView.findViewById(ResourceIds.itemAction);
            divider = itemView.findViewById(ResourceIds.itemDivider);
            // 已添加时显示的图标
            hiddenIcon = itemView.findViewById(ResourceIds.itemAddedIcon);
            iconView = itemView.findViewById(ResourceIds.itemIcon);
            hiddenIcon.setVisibility(View.GONE);

        }

        public View getClickView() {
            return clickView;
        }

        public View getDivider() {
            return divider;
        }

        public TextView getNameView(){
            return nameView;
        }

        public ImageView getIconView() {
            return iconView;
        }

        public TextView getAddressView() {
            return addressView;
        }

        public ImageView getHiddenIcon() {
            return hiddenIcon;
        }
    }
}
