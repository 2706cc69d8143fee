/*
 * Shows a list of six fixed options, each an OptionItem made of a view type, a Context-to-string
 * label and a Context click action. onViewBound applies theme and locale, pads the root below the
 * status bar, makes a frame tap finish the activity, and attaches a vertical RecyclerView with
 * OptionsAdapter. The adapter reads the items list through access$getItems$p and builds a two-line
 * row for type 1 and a single-line row for type 2. Only the hint entry uses type 1.
 */
package defPackage;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.client.core.ui.databinding.ImageTextBinding;
import app.client.core.ui.databinding.FrameListBinding;
import app.client.core.ui.databinding.TitleSubtitleBinding;
import tll.rtle.rtle.support.StringDecoder;

import shell.ui.base.common.BindingActivity;

import common.toolkit.ui.click.ClickUtils;
import common.toolkit.ui.setup.AppSetup;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * The item list is built in the field initializer, so it exists before onViewBound creates the
 * adapter that reads it.
 */
public final class OptionsActivity extends BindingActivity<FrameListBinding> {
    // Each entry: view type, label lookup and click action.
    public final List<OptionItem> items = CollectionsKt.listOf(new OptionItem[]{new OptionItem(2, ButtonStringLookup.INSTANCE, OpenAppKeyAction.INSTANCE), new OptionItem(2, ValueStringLookup.INSTANCE, OpenAppInfoAction.INSTANCE), new OptionItem(2, TitleStringLookup.INSTANCE, OpenDeviceAction.INSTANCE), new OptionItem(2, NameStringLookup.INSTANCE, OpenSecondAction.INSTANCE), new OptionItem(1, HintStringLookup.INSTANCE, NoOpClickHandler.INSTANCE), new OptionItem(2, SubtitleStringLookup.INSTANCE, ResetAction.INSTANCE)});

    @Override
    public FrameListBinding createBinding(LayoutInflater layoutInflater) {
        return FrameListBinding.inflate(layoutInflater);
    }

    @Override
    public void onViewBound(FrameListBinding optionsBinding, Bundle bundle) {
        // Theme and locale are applied before any view is configured or any label is resolved.
        AppSetup.applyTheme(this);
        AppSetup.applyLocale(this);
        LinearLayout root = optionsBinding.getRoot();
        // Only the top padding changes: for example, 16 px of top padding with a 24 px status bar
        // becomes 40 px, which keeps the content below the status bar.
        root.setPadding(root.getPaddingLeft(), root.getPaddingTop() + AppSetup.getStatusBarHeight(root.getContext()), root.getPaddingRight(), root.getPaddingBottom());
        // Finishes the activity on a click of the frame view.
        final class FinishOnClick extends Lambda implements Function1 {
            public FinishOnClick() {
                super(1);
            }

            @Override
            public Object invoke(Object o) {
                onClick((View) o);
                return Unit.INSTANCE;
            }

            public final void onClick(View view) {
                OptionsActivity.this.finish();
            }
        }
        // A tap on the frame view finishes the activity, and ClickUtils debounces repeated taps.
        ClickUtils.setDebouncedClick$default(optionsBinding.frame, 0L, new FinishOnClick(), 1, (Object) null);
        RecyclerView recyclerView = optionsBinding.recyclerView;
        // Orientation 1 is vertical and false keeps the normal order, so rows follow the items
        // list from top to bottom.
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), 1, false));
        recyclerView.setAdapter(new OptionsAdapter(recyclerView, this));
    }

    /**
     * Describes one row; type must be 1 or 2, since OptionsAdapter throws for any other value.
     */
    public static final class OptionItem {
        public final Function1<Context, Unit> action;
        public final Function1<Context, String> label;
        public final int type;

        @Override
        public String toString() {
            // Concatenates type, label and action between StringDecoder text pieces and closes
            // with a parenthesis; label and action print through their own toString.
            return StringDecoder.decode(new byte[0], new byte[0]) + this.type + StringDecoder.decode(new byte[0], new byte[0]) + this.label + StringDecoder.decode(new byte[0], new byte[0]) + this.action + ')';
        }

        @Override
        public int hashCode() {
            // Uses the same three fields as equals. For example, type 2 with label hash 10 and
            // action hash 5 gives (2*31+10)*31+5 = 2237, and int overflow wraps silently. Unlike
            // equals, this needs label and action to be non-null.
            return (((this.type * 31) + this.label.hashCode()) * 31) + this.action.hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof OptionItem)) {
                return false;
            }
            OptionItem optionItem = (OptionItem) obj;
            if (this.type != optionItem.type) {
                return false;
            }
            // Intrinsics.areEqual accepts null on either side before it calls equals.
            if (!Intrinsics.areEqual((Object) this.label, (Object) optionItem.label)) {
                return false;
            }
            if (!Intrinsics.areEqual((Object) this.action, (Object) optionItem.action)) {
                return false;
            }
            return true;
        }

        /**
         * The casts only narrow the wildcard parameter types to the field types and are unchecked.
         */
        public OptionItem(int i, Function1<? super Context, String> function1, Function1<? super Context, Unit> function12) {
            this.type = i;
            this.label = (Function1<Context, String>) function1;
            this.action = (Function1<Context, Unit>) function12;
        }

        public final int getType() {
            return this.type;
        }

        public final Function1<Context, String> getLabel() {
            return this.label;
        }

        public final Function1<Context, Unit> getAction() {
            return this.action;
        }
    }

    /**
     * Static accessor that OptionsAdapter uses to read the items list for the count, the view type
     * and binding.
     */
    public static final List access$getItems$p(OptionsActivity optionsActivity) {
        return optionsActivity.items;
    }

    /**
     * Holder for type-1 rows; the adapter sets its label and title on each bind.
     */
    public static final class TwoLineViewHolder extends RecyclerView.ViewHolder {
        public final TitleSubtitleBinding binding;

        public final TitleSubtitleBinding getBinding() {
            return this.binding;
        }

        public TwoLineViewHolder(TitleSubtitleBinding twoLineBinding) {
            super(twoLineBinding.getRoot());
            this.binding = twoLineBinding;
        }
    }

    /**
     * Holder for type-2 rows; the adapter sets only its label on each bind.
     */
    public static final class SingleLineViewHolder extends RecyclerView.ViewHolder {
        public final ImageTextBinding binding;

        public final ImageTextBinding getBinding() {
            return this.binding;
        }

        public SingleLineViewHolder(ImageTextBinding imageTextBinding) {
            super(imageTextBinding.getRoot());
            this.binding = imageTextBinding;
        }
    }
}
