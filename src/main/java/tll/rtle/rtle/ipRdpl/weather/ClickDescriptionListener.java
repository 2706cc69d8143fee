/*
 * Click handler for an entry's label view. invoke casts the clicked view and returns Unit, and
 * onClick ignores that view. It runs the entry's action provider with the context of the TextView
 * stored at construction.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.view.View;
import android.widget.TextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ClickDescriptionListener extends Lambda implements Function1 {
    public final WeatherWidgetRegistry.WidgetEntry entry;
    public final TextView description;

    public ClickDescriptionListener(WeatherWidgetRegistry.WidgetEntry entry, TextView view) {
        super(1);
        this.entry = entry;
        this.description = view;
    }

    @Override
    public Object invoke(Object obj) {
        onClick((View) obj);
        return Unit.INSTANCE;
    }

    public final void onClick(View view) {
        // Whatever the action does, such as starting an activity, happens with the context of the
        // TextView given to the constructor.
        this.entry.getActionProvider().invoke(this.description.getContext());
    }
}
