package common.toolkit.ui.click;

import android.os.SystemClock;
import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Click listeners that drop a repeat click within the given interval. */
public final class ClickUtils {
    public static final long DEFAULT_INTERVAL_MS = 500L;

    private ClickUtils() {
    }

    public static void setDebouncedClick(View view, long intervalMs, Function1<? super View, Unit> onClick) {
        final long[] last = {Long.MIN_VALUE / 2};
        view.setOnClickListener(v -> {
            long now = SystemClock.elapsedRealtime();
            if (now - last[0] >= intervalMs) {
                last[0] = now;
                onClick.invoke(v);
            }
        });
    }

    /** Kotlin default-argument form: mask bit 1 leaves the interval at its default. */
    public static void setDebouncedClick$default(View view, long intervalMs, Function1<? super View, Unit> onClick, int mask, Object marker) {
        if ((mask & 1) != 0) {
            intervalMs = DEFAULT_INTERVAL_MS;
        }
        setDebouncedClick(view, intervalMs, onClick);
    }
}
