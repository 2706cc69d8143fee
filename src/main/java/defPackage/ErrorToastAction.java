/*
 * A zero-argument Kotlin function object that ReverseGeocodeListener passes to the weather fetch
 * as its failure callback. Invoking it shows a long toast with a decoded message over the
 * activity.
 */
package defPackage;

import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import tll.rtle.rtle.support.StringDecoder;

/**
 * Shows an error toast when loading the weather fails.
 */
public final class ErrorToastAction extends Lambda implements Function0 {
    public final WeatherMapActivity activity;

    public ErrorToastAction(WeatherMapActivity weatherMapActivity) {
        // Lambda(0) declares arity zero, which matches Function0 and the no-argument invoke below.
        super(0);
        activity = weatherMapActivity;
    }

    @Override
    public Object invoke() {
        onInvoke();
        return Unit.INSTANCE;
    }

    public final void onInvoke() {
        Toast.makeText(activity,
                StringDecoder.decode(new byte[]{},
                new byte[]{}), 1).show();
    }
}
