/*
 * Click handler for an entry's icon view. invoke casts the clicked view and returns Unit, and
 * onClick ignores that view. It runs the entry's action provider with the context of the ImageView
 * stored at construction.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClickIconListener extends Lambda implements Function1 {
    public final WeatherWidgetRegistry.WidgetEntry entry;
    public final ImageView icon;

    public ClickIconListener(WeatherWidgetRegistry.WidgetEntry entry, ImageView icon) {
        super(1);
        this.entry = entry;
        this.icon = icon;
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    public final void onClick(View view) {
        // The action receives the icon's context, so it can start activities from wherever the row
        // is shown.
        this.entry.getActionProvider().invoke(this.icon.getContext());
    }
}
