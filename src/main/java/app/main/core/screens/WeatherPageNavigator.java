/*
 * Starts MainActivity and lets the caller adjust the intent first.
 */
package app.main.core.screens;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.core.main.router.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Opens the main weather page (the home pager's activity). */
public final class WeatherPageNavigator {

    public static void openWeatherPage(Context context, Function1<? super Intent, Unit> block) {
        Intent intent = new Intent(context, MainActivity.class);
        // Android refuses to start an activity from a non-Activity context unless
        // FLAG_ACTIVITY_NEW_TASK is set.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // block runs before startActivity so its extras and flags take effect; a null block is
        // skipped.
        if (block != null) {
            block.invoke(intent);
        }
        context.startActivity(intent);
    }
}
