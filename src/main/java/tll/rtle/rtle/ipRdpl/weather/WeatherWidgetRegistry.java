/*
 * ViewModel holding a fixed list of five widget entries, each pairing a text provider, an icon
 * provider and a click action. The list is built once per ViewModel instance from the singleton
 * providers. WidgetEntry stores the three functions and exposes them through getters that
 * WeatherWidgetAdapter and the click listeners call. Its equals, hashCode and toString use all
 * three.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.content.Context;

import tll.rtle.rtle.support.StringDecoder;

import androidx.lifecycle.ViewModel;
import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Holds the entries bound by {@link WeatherWidgetAdapter}; each entry pairs a label,
 * an icon resource and a click action.
 */
public final class WeatherWidgetRegistry extends ViewModel {

    /**
     * Entries keep this order. The first pairs the label text with the openMapIcon value and
     * OpenMapAction, the second pairs the title text with noopIcon and NoopAction, and the
     * remaining three follow the same pattern. listOf over an array returns a list whose size
     * cannot change, so callers cannot add or remove entries.
     */
    public final List<WidgetEntry> items = CollectionsKt.listOf(new WidgetEntry[]{
            new WidgetEntry(LabelTextProvider.INSTANCE, IconSizeProvider.INSTANCE, OpenMapAction.INSTANCE),
            new WidgetEntry(TitleTextProvider.INSTANCE, BackgroundResProvider.INSTANCE, NoopAction.INSTANCE),
            new WidgetEntry(SummaryTextProvider.INSTANCE, ColorResProvider.INSTANCE, OpenAppAction.INSTANCE),
            new WidgetEntry(DescriptionTextProvider.INSTANCE, TextColorResProvider.INSTANCE, RefreshWeatherAction.INSTANCE),
            new WidgetEntry(SubtitleTextProvider.INSTANCE, IconResProvider.INSTANCE, RequestLocationAction.INSTANCE)});

    public final List<WidgetEntry> getItems() {
        // Returns the same list instance on every call.
        return items;
    }

    /**
     * Value holder for one row; each provider receives the context of the view it is bound to.
     */
    public final static class WidgetEntry {
        public final Function1<Context, String> textProvider;
        public final Function1<Context, Integer> iconProvider;
        public final Function1<Context, Unit> actionProvider;

        public WidgetEntry(
                Function1<? super Context, String> textProvider,
                Function1<? super Context, Integer> iconProvider,
                Function1<? super Context, Unit> actionProvider) {
            // The casts only narrow the generic parameter; with erasure they do no runtime check,
            // so any Function1 is stored as given.
            this.textProvider = (Function1<Context, String>) textProvider;
            this.iconProvider = (Function1<Context, Integer>) iconProvider;
            this.actionProvider = (Function1<Context, Unit>) actionProvider;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof WidgetEntry)) {
                return false;
            }
            WidgetEntry other = (WidgetEntry) o;
            // Intrinsics.areEqual treats two nulls as equal and otherwise calls equals, so entries
            // compare provider by provider in text, icon, action order.
            if (!Intrinsics.areEqual(textProvider, other.textProvider)) {
                return false;
            }
            if (!Intrinsics.areEqual(iconProvider, other.iconProvider)) {
                return false;
            }
            if (!Intrinsics.areEqual(actionProvider, other.actionProvider)) {
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Mixes the three provider hashes with factor 31; for hashes 1, 2 and 3 the result is
            // (1*31+2)*31+3 = 1026. A null provider makes this throw NullPointerException.
            return (textProvider.hashCode() * 31 + iconProvider.hashCode()) * 31 + actionProvider.hashCode();
        }

        public final Function1<Context, String> getTextProvider() {
            return textProvider;
        }

        /**
         * Both click listeners call this and invoke the result with a view's context.
         */
        public final Function1<Context, Unit> getActionProvider() {
            return actionProvider;
        }

        public final Function1<Context, Integer> getIconProvider() {
            return iconProvider;
        }

        @Override
        public String toString() {
            // Joins three decoded label strings with each provider's own toString output and a
            // closing parenthesis.
            return StringDecoder.decode(new byte[]{}, new byte[]{}) + textProvider
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + iconProvider
                    + StringDecoder.decode(new byte[]{}, new byte[]{}) + actionProvider + ")";
        }
    }
}
