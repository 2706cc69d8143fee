/*
 * Tracks a single selected index; bind marks the row whose position equals it by setting that
 * row's selected state. Changing the selection through setSelectedPosition rebinds every row, so
 * the old row loses the mark and the new one gains it.
 */
package app.core.main.vip.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilia.srpprojects.R;

import common.adapter.base.core.list.ChatModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import trade.cleanup.matrices.paidguide.api.VipGoods;

/** The VIP goods row: name and price of each, the selected one marked. */
public final class VipGoodsAdapter extends ChatModel<VipGoods, VipGoodsAdapter.Holder> {
    /**
     * There is no range check: a value outside the list marks no row, and 0 marks the first.
     */
    private int selectedPosition;

    public VipGoodsAdapter(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public VipGoodsAdapter(int selectedPosition, int mask, DefaultConstructorMarker marker) {
        // Kotlin default-argument bridge: bit 1 of mask means the argument was omitted, so the
        // selection starts at 0.
        this((mask & 1) != 0 ? 0 : selectedPosition);
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // Rebinds every row, because both the previously selected row and the new one must update.
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vip_goods, parent, false));
    }

    @Override
    protected void bind(Holder holder, VipGoods item, int position) {
        holder.name.setText(item.getGoodsName());
        holder.price.setText(item.getPrice());
        // The mark is only the view's selected state; how it looks depends on the row layout's
        // drawables or colors.
        holder.itemView.setSelected(position == selectedPosition);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView price;

        Holder(View view) {
            super(view);
            name = view.findViewById(R.id.vip_goods_name);
            price = view.findViewById(R.id.vip_goods_price);
        }
    }
}
