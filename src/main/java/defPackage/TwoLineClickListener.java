/*
 * Click callback created on each bind of the type-1 row. It captures the OptionItem and the
 * RecyclerView and, when clicked, runs the item's action with the RecyclerView's Context.
 */
package defPackage;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TwoLineClickListener extends Lambda implements Function1 {
    /**
     * Captured at bind time; rebinding the holder creates a new listener instead of changing this
     * field.
     */
    public final OptionsActivity.OptionItem $it;
    public final RecyclerView $recyclerView;

    public TwoLineClickListener(OptionsActivity.OptionItem optionItem, RecyclerView recyclerView) {
        super(1);
        this.$it = optionItem;
        this.$recyclerView = recyclerView;
    }

    @Override
    public Object invoke(Object o) {
        onClick((View) o);
        return Unit.INSTANCE;
    }

    public final void onClick(View view) {
        this.$it.getAction().invoke(this.$recyclerView.getContext());
    }
}
