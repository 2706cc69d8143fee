package app.core.main.vip.timer;

import android.os.CountDownTimer;

import plaao.dridpatar_2;
import plaao.taara.rdRe.oiiRlol_2;

public final class SecondsCountDownTimer extends CountDownTimer {

    public final plaao.taara.rdRe.rtle<dridpatar_2> finishListener;
    public final oiiRlol_2<Long, dridpatar_2> tickListener;

    public SecondsCountDownTimer(long millisInFuture, long countDownInterval, oiiRlol_2<? super Long, dridpatar_2> tickCallback, plaao.taara.rdRe.rtle<dridpatar_2> finishCallback) {
        super(millisInFuture, countDownInterval);
        this.tickListener = (oiiRlol_2<Long, dridpatar_2>) tickCallback;
        this.finishListener = finishCallback;
    }

    @Override
    public void onFinish() {
        plaao.taara.rdRe.rtle<dridpatar_2> listener = this.finishListener;
        if (listener != null) {
            listener.invoke();
        }
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Whole seconds left within the current minute.
        long seconds = (millisUntilFinished % 60000) / 1000;
        oiiRlol_2<Long, dridpatar_2> listener = this.tickListener;
        if (listener != null) {
            listener.invoke(Long.valueOf(seconds));
        }
    }
}
