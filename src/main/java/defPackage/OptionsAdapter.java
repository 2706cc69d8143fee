/*
 * Binds OptionsActivity's fixed option list to a RecyclerView. Count, view type and bound item all
 * come from the same list through access$getItems$p, so positions line up across the three calls.
 * Type 1 inflates a TitleSubtitleBinding row showing the label and the device model, and type 2
 * inflates an ImageTextBinding row showing only the label. Each bind attaches a debounced click
 * that runs the item's action with the RecyclerView's Context.
 */
package defPackage;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import app.client.core.ui.databinding.ImageTextBinding;
import app.client.core.ui.databinding.TitleSubtitleBinding;
import tll.rtle.rtle.support.StringDecoder;
import app.core.startup.provider.DeviceInfoProvider;

import common.toolkit.ui.click.ClickUtils;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class OptionsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Source of the item list; the adapter keeps no copy of it.
     */
    public final OptionsActivity activity;
    public final RecyclerView recyclerView;

    public OptionsAdapter(RecyclerView recyclerView2, OptionsActivity optionsActivity) {
        this.recyclerView = recyclerView2;
        this.activity = optionsActivity;
    }

    @Override
    public int getItemCount() {
        return OptionsActivity.access$getItems$p(this.activity).size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Only the hint option uses type 1.
        if (i == 1) {
            return new OptionsActivity.TwoLineViewHolder(TitleSubtitleBinding.inflate(LayoutInflater.from(this.recyclerView.getContext())));
        }
        if (i == 2) {
            return new OptionsActivity.SingleLineViewHolder(ImageTextBinding.inflate(LayoutInflater.from(this.recyclerView.getContext())));
        }
        // Any type other than 1 or 2 fails fast with an IllegalStateException that carries the
        // type.
        throw new IllegalStateException(Intrinsics.stringPlus(StringDecoder.decode(new byte[0], new byte[0]), Integer.valueOf(i)).toString());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        RelativeLayout root;
        Function1 onClickListener;
        // The position indexes the list directly, and getItemCount keeps it in range.
        OptionsActivity.OptionItem optionItem = (OptionsActivity.OptionItem) OptionsActivity.access$getItems$p(this.activity).get(i);
        // Two-line rows also show the device model, read from DeviceInfoProvider on each bind.
        if (viewHolder instanceof OptionsActivity.TwoLineViewHolder) {
            ((OptionsActivity.TwoLineViewHolder) viewHolder).getBinding().label.setText(optionItem.getLabel().invoke(this.recyclerView.getContext()));
            ((OptionsActivity.TwoLineViewHolder) viewHolder).getBinding().title.setText(DeviceInfoProvider.LOCATOR.locate().getDeviceModel(this.recyclerView.getContext()));
            root = ((OptionsActivity.TwoLineViewHolder) viewHolder).getBinding().getRoot();
            onClickListener = new TwoLineClickListener(optionItem, this.recyclerView);
        } else if (viewHolder instanceof OptionsActivity.SingleLineViewHolder) {
            ((OptionsActivity.SingleLineViewHolder) viewHolder).getBinding().label.setText((CharSequence) optionItem.getLabel().invoke(this.recyclerView.getContext()));
            root = ((OptionsActivity.SingleLineViewHolder) viewHolder).getBinding().getRoot();
            onClickListener = new SingleLineClickListener(optionItem, this.recyclerView);
        } else {
            // A holder of any other class throws, but onCreateViewHolder never creates one.
            throw new IllegalStateException(Intrinsics.stringPlus(StringDecoder.decode(new byte[0], new byte[0]), viewHolder).toString());
        }
        // A new listener is attached on every bind and is tied to the item at this position.
        ClickUtils.setDebouncedClick$default(root, 0L, onClickListener, 1, (Object) null);
    }

    @Override
    public int getItemViewType(int i) {
        // For example, position 4 (the hint) gives 1, while positions 0 to 3 and 5 give 2.
        return ((OptionsActivity.OptionItem) OptionsActivity.access$getItems$p(this.activity).get(i)).getType();
    }
}
