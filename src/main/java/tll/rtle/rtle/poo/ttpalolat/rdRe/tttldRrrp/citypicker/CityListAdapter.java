/*
 * Shows CityEntry rows in a RecyclerView, one fixed-size text item per city. On each bind the name
 * is coloured by asking the contract whether that city is already added. A click reports a metric
 * with the row position and name, then hands the entry to the contract's onAddCity. setCities
 * replaces the whole list and redraws. With a null contract, rows use the normal colour and a
 * click only reports the metric.
 */
package tll.rtle.rtle.poo.ttpalolat.rdRe.tttldRrrp.citypicker;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tll.rtle.rtle.support.StringDecoder;
import app.weather.core.main.LayoutIds;
import app.main.core.screens.ResourceIdsSecondary;
import app.weather.core.main.ViewIds;
import app.sdk.core.analytics.events.EventReporter;
import app.weather.core.main.util.system.DeviceUtils;

import weather.matrix.main.api.common.bean.CityEntry;

public class CityListAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter: setCities copies into this list rather than keeping the caller's list,
     * and getItemCount treats a null list as zero rows.
     */
    public List<CityEntry> cities;
    public CityPickerContract contract;

    public CityListAdapter(CityPickerContract contract) {
        this.contract = contract;
        this.cities = new ArrayList<>();
    }

    public static CityPickerContract getContract(CityListAdapter adapter) {
        return adapter.contract;
    }

    @Override
    public int getItemCount() {
        return cities != null ? cities.size() : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Inflating with a null parent drops the layout params of the item's root, so explicit
        // params of 100 by 44 dp are set right after.
        View itemView = inflater.inflate(LayoutIds.cityItem, null);
        itemView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        DeviceUtils.dpToPx(parent.getContext(), 100.0F),
                        DeviceUtils.dpToPx(parent.getContext(), 44.0F)));
        return new CityViewHolder(itemView);
    }

    public void setCities(List<CityEntry> data) {
        // A null argument keeps the current rows, while an empty list clears them.
        if (data == null) {
            return;
        }
        cities.clear();
        cities.addAll(data);
        // A full refresh, since the whole list may have changed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        final CityEntry cityEntry = cities.get(position);

        // Checked on every bind, so the colour follows the contract's state at bind time; the id
        // is passed as a string along with both name forms.
        if (contract != null
                && contract.isCityAdded(
                        String.valueOf(cityEntry.getId()),
                        cityEntry.getShortname(),
                        cityEntry.getName())) {
            CityViewHolder.getNameView(cityViewHolder)
                    .setTextColor(
                            cityViewHolder.itemView.getContext().getResources().getColor(ResourceIdsSecondary.cityAddedColor));
        } else {
            CityViewHolder.getNameView(cityViewHolder)
                    .setTextColor(
                            cityViewHolder.itemView.getContext().getResources().getColor(ResourceIdsSecondary.cityColor));
        }
        CityViewHolder.getNameView(cityViewHolder).setText(cityEntry.getName());
        // A new listener is set on each bind and captures this bind's position and entry.
        cityViewHolder.itemView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventReporter.reportMetric(StringDecoder.decode(new byte[] {}, new byte[] {}), position, cityEntry.getName());
                        if (contract != null) {
                            contract.onAddCity(cityEntry);
                        }
                    }
                });
    }

    /**
     * Looks up the name TextView once at creation so that binds reuse it.
     */
    public static class CityViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;

        public CityViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(ViewIds.cityName);
        }

        public static TextView getNameView(CityViewHolder holder) {
            return holder.nameView;
        }
    }
}
