/*
 * Supplies the icon value for one registry entry: invoke casts its argument to Context and boxes
 * the int from provide, which ignores the context and returns WeatherIcons.noopIcon.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.content.Context;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class BackgroundResProvider extends Lambda implements Function1 {
    public static final BackgroundResProvider INSTANCE = new BackgroundResProvider();

    public BackgroundResProvider() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        // A non-Context argument fails this cast with ClassCastException before provide runs.
        return Integer.valueOf(provide((Context) obj));
    }

    public final int provide(Context context) {
        return WeatherIcons.noopIcon;
    }
}
