/*
 * Click action that opens WeatherDetailActivity through its Companion.start, passing the context
 * and the ordinal of LifeIndexType.COLD; invoke casts its argument to Context and returns Unit.
 */
package tll.rtle.rtle.ipRdpl.weather;

import android.content.Context;

import defPackage.WeatherDetailActivity;

import app.client.main.ui.forecast.LifeIndexType;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RefreshWeatherAction extends Lambda implements Function1 {
    public static final RefreshWeatherAction INSTANCE = new RefreshWeatherAction();

    public RefreshWeatherAction() {
        super(1);
    }

    @Override
    public Object invoke(Object obj) {
        perform((Context) obj);
        return Unit.INSTANCE;
    }

    public final void perform(Context context) {
        // The ordinal follows the enum's declaration order, so reordering LifeIndexType changes
        // the index passed here.
        WeatherDetailActivity.Companion.start(context, LifeIndexType.COLD.ordinal());
    }
}
