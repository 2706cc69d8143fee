/*
 * Adapts Android's CountDownTimer so that each tick reports whole seconds to a tick callback and
 * completion runs a finish callback, skipping either one when it is null.
 */
package app.core.main.vip.timer;

import android.os.CountDownTimer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class SecondsCountDownTimer extends CountDownTimer {

    public final kotlin.jvm.functions.Function0<Unit> finishListener;
    public final Function1<Long, Unit> tickListener;

    public SecondsCountDownTimer(long millisInFuture, long countDownInterval, Function1<? super Long, Unit> tickCallback, kotlin.jvm.functions.Function0<Unit> finishCallback) {
        super(millisInFuture, countDownInterval);
        // The cast is unchecked but holds, since onTick only ever passes a Long.
        this.tickListener = (Function1<Long, Unit>) tickCallback;
        this.finishListener = finishCallback;
    }

    @Override
    public void onFinish() {
        kotlin.jvm.functions.Function0<Unit> listener = this.finishListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left within the current minute.
        long seconds = (millisUntilFinished % 60000) / 1000;
        // As an example, 65400 ms left yields 65400 % 60000 = 5400, then 5400 / 1000 = 5, so spans
        // of a minute or more wrap around.
        Function1<Long, Unit> listener = this.tickListener;
        if (listener != null) {
            listener.invoke(Long.valueOf(seconds));
        }
    }
}
