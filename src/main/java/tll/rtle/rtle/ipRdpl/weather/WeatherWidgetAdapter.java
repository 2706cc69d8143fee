/*
 * Binds each WidgetEntry to a row built from WeatherResIds.itemLayout. convert asks the entry's
 * icon provider for a resource and sets it as the image background, then asks the text provider
 * for the label. It attaches click listeners so a tap on either view runs the entry's action with
 * that view's context.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import common.ext.view.click.ViewClick;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Binds {@link WeatherWidgetRegistry.WidgetEntry} items; clicking the icon or the label
 * runs the entry's action.
 */
public final class WeatherWidgetAdapter extends BaseQuickAdapter<WeatherWidgetRegistry.WidgetEntry, BaseViewHolder> {

    public WeatherWidgetAdapter() {
        // Mask value 1 makes the synthetic constructor use the default 0 for i, ending in
        // WeatherWidgetAdapter(int).
        this(0, 1, null);
    }

    public WeatherWidgetAdapter(int i) {
        // The null data list leaves the adapter empty until items are supplied.
        super(WeatherResIds.itemLayout, null);
    }

    public /* synthetic */ WeatherWidgetAdapter(int i, int mask, DefaultConstructorMarker marker) {
        // Bit 0 of mask selects the default for i; with mask 1 and i set to 5, the call becomes
        // this(0).
        this((mask & 1) != 0 ? 0 : i);
    }

    @Override
    public void convert(BaseViewHolder baseViewHolder, final WeatherWidgetRegistry.WidgetEntry widgetEntry) {
        ConstraintLayout constraintLayout = (ConstraintLayout) baseViewHolder.getView(WeatherViewIds.container);
        final ImageView imageView = (ImageView) baseViewHolder.getView(WeatherViewIds.icon);
        // The provider result is boxed, so it is cast to Number and unboxed before use as a
        // drawable resource id.
        imageView.setBackgroundResource(((Number) widgetEntry.getIconProvider().invoke(imageView.getContext())).intValue());
        // ClickIconListener gets the entry and this ImageView, so the action runs with the icon's
        // context.
        ViewClick.setOnClick(imageView, 0L, new ClickIconListener(widgetEntry, imageView), 1, null);
        final TextView textView = (TextView) baseViewHolder.getView(WeatherViewIds.label);
        textView.setText((CharSequence) widgetEntry.getTextProvider().invoke(textView.getContext()));
        // The label gets its own listener, so a tap on the text runs the same action as a tap on
        // the icon.
        ViewClick.setOnClick(textView, 0L, new ClickDescriptionListener(widgetEntry, textView), 1, null);
    }
}
