/*
 * Click action that starts WeatherMapActivity through its static launcher with the given context;
 * invoke casts its argument to Context and returns Unit as the Function1 contract needs.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.content.Context;

import defPackage.WeatherMapActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OpenMapAction extends Lambda implements Function1 {
    public static final OpenMapAction INSTANCE = new OpenMapAction();

    public OpenMapAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        perform((Context) obj);
        return Unit.INSTANCE;
    }

    public final void perform(Context context) {
        WeatherMapActivity.launcher.start(context);
    }
}
