/*
 * Click action for the last option: it fetches the WeatherService through its companion and calls
 * clearCache with the clicked row's Context.
 */
package defPackage;

import android.content.Context;

import modules.services.api.contract.WeatherService;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ResetAction extends Lambda implements Function1 {
    public static final ResetAction INSTANCE = new ResetAction();

    public ResetAction() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        run((Context) o);
        return Unit.INSTANCE;
    }

    public final void run(Context context) {
        // The service is fetched on every click, so no reference to it is held.
        WeatherService.COMPANION.get().clearCache(context);
    }
}
