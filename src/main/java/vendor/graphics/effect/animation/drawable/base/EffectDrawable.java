package vendor.graphics.effect.animation.drawable.base;

import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

/**
 * A weather effect frame drawn by AnimatableView: it is told the progress of its cycle
 * (0..1) before each draw, and how long a cycle lasts and how often it repeats.
 */
public abstract class EffectDrawable extends Drawable {
    public int duration = 1000;
    public int repeatCount = 1;
    /** 1: dropped once repeatCount cycles have run; otherwise repeats for ever. */
    public int repeatMode = 0;
    public float progress;
    public Interpolator interpolator = new LinearInterpolator();

    public int getDuration() {
        return duration;
    }

    public int getRepeatCount() {
        return repeatCount;
    }

    public int getRepeatMode() {
        return repeatMode;
    }

    public Interpolator getInterpolator() {
        return interpolator;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void onStart() {
    }

    public void onStop() {
    }

    public void cancel() {
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
