/*
 * A base RecyclerView adapter that owns an item list and one click listener; subclasses implement
 * only bind(). setItems replaces the whole list (null clears it) and refreshes every row. Each
 * bind attaches a click handler reporting the holder's current position; getItems returns the live
 * list, so edits through it need a notify call.
 */
package common.adapter.base.core.list;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** A list adapter over a list of items with one item-click listener. */
public abstract class ChatModel<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(ChatModel<?, ?> adapter, View view, int position);
    }

    private final List<T> items = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public final List<T> getItems() {
        return items;
    }

    public void setItems(List<? extends T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    public final void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bind(holder, items.get(position), position);
        holder.itemView.setOnClickListener(view -> {
            // Read at click time because the bound position can be stale after moves; NO_POSITION
            // while the row is being removed suppresses the callback.
            int at = holder.getAdapterPosition();
            if (onItemClickListener != null && at != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(this, view, at);
            }
        });
    }

    protected abstract void bind(VH holder, T item, int position);
}
