/*
 * bind, overridden from ChatModel, fills one row from a ButtonSpec; onCreateViewHolder inflates
 * the row layout chosen at construction, and Holder caches its icon and title views.
 */
package app.core.main.vip.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telvilia.srpprojects.R;

import common.adapter.base.core.list.ChatModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import trade.cleanup.matrices.paidguide.ui.VipViewModel;

/** The grid of VIP privileges: icon and title of each. */
public final class PayMethodAdapter extends ChatModel<VipViewModel.ButtonSpec, PayMethodAdapter.Holder> {
    private final int layoutId;

    public PayMethodAdapter(int layoutId) {
        // Zero means no layout was given, so item_vip_privilege is used; any other layout must
        // contain the two ids Holder looks up.
        this.layoutId = layoutId == 0 ? R.layout.item_vip_privilege : layoutId;
    }

    /**
     * Kotlin default-argument bridge: bit 1 of mask means layoutId was omitted, so it becomes 0
     * and then the default layout. Example: mask 1 with layoutId 42 gives item_vip_privilege.
     */
    public PayMethodAdapter(int layoutId, int mask, DefaultConstructorMarker marker) {
        this((mask & 1) != 0 ? 0 : layoutId);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    protected void bind(Holder holder, VipViewModel.ButtonSpec item, int position) {
        // Title and icon come from providers that take the row's context, so they are resolved
        // each time a row is bound.
        holder.title.setText(item.getTitleProvider().invoke(holder.itemView.getContext()));
        holder.icon.setImageResource(item.getIconProvider().invoke(holder.itemView.getContext()));
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        final ImageView icon;
        final TextView title;

        Holder(View view) {
            super(view);
            // A custom layout needs views with these ids; otherwise the fields are null and bind
            // throws a NullPointerException.
            icon = view.findViewById(R.id.vip_privilege_icon);
            title = view.findViewById(R.id.vip_privilege_title);
        }
    }
}
