/*
 * Renders weather alerts in a RecyclerView, one three-text card per alert. setAlerts refills the
 * adapter's own list and redraws every row. onCreateViewHolder inflates a ThreeTextBinding inside
 * an AlertViewHolder. onBindViewHolder reads the alert at the given position, tints the subtitle
 * by the last character of the alert code, and fills the three text views. Direct edits to the
 * public alerts list are not announced to the RecyclerView, because only setAlerts calls
 * notifyDataSetChanged.
 */
package app.client.main.ui.alert.list;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import tll.rtle.rtle.ipRdpl.binding.ThreeTextBinding;

import trade.cleanup.matrices.base.bean.weather.AlertBean;

import tll.rtle.rtle.support.StringDecoder;

/**
 * RecyclerView adapter to render weather alert cards.
 *
 * Each item displays a title, location and the alert description.
 * The title text color is tinted based on the alert level code suffix.
 */
public final class AlertAdapter extends RecyclerView.Adapter<AlertAdapter.AlertViewHolder> {

    // Hosting activity
    public final Activity activity;
    // Underlying data list for alerts
    public final ArrayList<AlertBean> alerts;

    /**
     * Create adapter with activity context.
     */
    public AlertAdapter(Activity activity) {
        this.activity = activity;
        // The list starts empty, so no rows show until setAlerts runs. The list object is never
        // replaced, only refilled.
        this.alerts = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return alerts.size();
    }

    @Override
    public AlertViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToParent is false because RecyclerView attaches item views itself. The parent is
        // still passed so its layout params apply.
        ThreeTextBinding binding = ThreeTextBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new AlertViewHolder(binding);
    }

    /**
     * Replace the current data set and refresh the list.
     */
    public final void setAlerts(List<? extends AlertBean> newAlerts) {
        // Clearing and then adding puts the caller's elements into the adapter's own list, so
        // later changes to the newAlerts list do not reach the adapter.
        alerts.clear();
        alerts.addAll(newAlerts);
        // Every row is redrawn, because no per-item difference is computed.
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(AlertViewHolder holder, int position) {
        // The level is the code's final character: a code of length n gives substring(n-1). An
        // empty code gives index -1 and substring throws. A null code throws even before that.
        AlertBean bean = alerts.get(position);
        // The alert level is the last char of alert code
        String level = bean.getCode().substring(bean.getCode().length() - 1);
        Intrinsics.checkNotNullExpressionValue(level, StringDecoder.decode(new byte[]{}, new byte[]{}));

        // For a one-character string, hashCode equals the character's value, so cases 49 to 52
        // match the characters 1 to 4. Each case confirms with equals before tinting. Any other
        // level leaves the color as it was, so a recycled holder keeps the tint of its previous
        // alert.
        switch (level.hashCode()) {
            case 49:
                if (level.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    holder.getBinding().subtitleView
                            .setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                break;
            case 50:
                if (level.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    holder.getBinding().subtitleView
                            .setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                break;
            case 51:
                if (level.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    holder.getBinding().subtitleView
                            .setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                break;
            case 52:
                if (level.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    holder.getBinding().subtitleView
                            .setTextColor(Color.parseColor(StringDecoder.decode(new byte[]{}, new byte[]{})));
                }
                break;
            default:
                break;
        }

        // Texts are set on every bind, so recycled holders never show stale text. The title goes
        // to subtitleView and the location to titleView.
        holder.getBinding().subtitleView.setText(bean.getTitle());
        holder.getBinding().titleView.setText(bean.getLocation());
        holder.getBinding().footerView.setText(bean.getDesc());
    }

    /**
     * ViewHolder wrapping the generated binding for a single alert item.
     */
    public static final class AlertViewHolder extends RecyclerView.ViewHolder {
        public final ThreeTextBinding binding;

        public AlertViewHolder(ThreeTextBinding binding) {
            // The binding's root becomes the item view that RecyclerView positions and recycles.
            // The binding is kept so bind calls reach its child views without lookups.
            super(binding.getRoot());
            this.binding = binding;
        }

        public final ThreeTextBinding getBinding() {
            return binding;
        }
    }
}
