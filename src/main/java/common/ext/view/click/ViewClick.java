package common.ext.view.click;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** A click listener that ignores a second tap within the interval (500 ms when left out). */
public final class ViewClick {
    public static final long DEFAULT_INTERVAL = 500L;

    public static void setOnClick(View view, long interval, Function1<? super View, Unit> action) {
        final long[] last = {0L};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - last[0] >= interval) {
                last[0] = now;
                action.invoke(v);
            }
        });
    }

    /** setOnClick with Kotlin's default arguments: bit 1 of mask leaves the interval out. */
    public static void setOnClick(View view, long interval, Function1<? super View, Unit> action, int mask, Object marker) {
        setOnClick(view, (mask & 1) != 0 ? DEFAULT_INTERVAL : interval, action);
    }
}
