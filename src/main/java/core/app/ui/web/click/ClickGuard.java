package core.app.ui.web.click;

import android.os.SystemClock;

/** Drops a second click that comes within half a second of the last one. */
public final class ClickGuard {
    public static final ClickGuard INSTANCE = new ClickGuard();
    private static final long INTERVAL_MS = 500L;
    private long lastClick = -INTERVAL_MS;

    private ClickGuard() {
    }

    public final synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        boolean fast = now - lastClick < INTERVAL_MS;
        if (!fast) {
            lastClick = now;
        }
        return fast;
    }
}
