/*
 * Draws a list of EffectDrawables on top of the view while running. A runnable on the main looper
 * invalidates the view at frameRate, and each dispatchDraw derives every drawable's progress from
 * the time since start(). The view stops on detach or when the list becomes empty. The static
 * LOCK, shared by all instances, guards list iteration in onSizeChanged, removeAllDrawables, start
 * and stop.
 */
package com.raltaria.weather.effect.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Animatable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import vendor.graphics.effect.animation.drawable.base.EffectDrawable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 显示动画的view,该view集成自占位视图View
 */
public class AnimatableView extends View implements Animatable {

    public final List<EffectDrawable> drawables = new ArrayList<>();
    public boolean running;
    /** Frames per second. */
    public volatile int frameRate = 60;
    public long startTime = 0;

    public final Runnable frameUpdater = new Runnable() {
        @Override
        public void run() {
            // Reposts itself only while running, so stop() ends the chain.
            if (isRunning()) {
                AnimatableView.this.invalidate();
                // At 60 fps this gives 1000/60 = 16.67, truncated to 16 ms.
                int interval = (int) (1000 / (float) frameRate);
                handler.postDelayed(this, interval);
            }
        }
    };

    public final Handler handler = new Handler(Looper.getMainLooper());

    public AnimatableView(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
    }

    public static final Object LOCK = new Object();

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (!isRunning()) {
            return;
        }
        for (Iterator<EffectDrawable> it = drawables.iterator(); it.hasNext();) {
            EffectDrawable d = it.next();
            int type = d.getRepeatMode();
            int duration = d.getDuration();
            // Every drawable uses the same startTime. With a duration of 1000 and 2500 ms elapsed,
            // cycleElapsed is 500 and the raw progress is 0.5 before interpolation; a zero
            // duration would throw ArithmeticException.
            long elapsed = SystemClock.uptimeMillis() - startTime;
            long cycleElapsed = elapsed % duration;
            // mode 1 drops the drawable once its repeat count has elapsed
            if (1 == type) {
                int repeatCount = d.getRepeatCount();
                // With repeatCount 2 and duration 1000, removal happens once elapsed reaches 2000,
                // but the drawable is still drawn in that frame.
                if (elapsed / duration >= repeatCount) {
                    it.remove();
                }
            }
            d.setProgress(d.getInterpolator().getInterpolation(cycleElapsed * 1.0f / duration));
            d.draw(canvas);
        }
        // Also stops at the first frame when start() was called with no drawables.
        if (drawables.isEmpty()) {
            stop();
        }
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stop();
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        synchronized (LOCK) {
            for (EffectDrawable d : drawables)
                d.setBounds(0, 0, width, height);
        }
    }

    public void removeAllDrawables() {
        synchronized (LOCK) {
            for (EffectDrawable d : drawables) {
                // Drawables are cancelled only while the animation runs; the list is cleared
                // either way.
                if (isRunning()) {
                    d.cancel();
                }
            }
            drawables.clear();
        }
    }

    @Override
    public void start() {
        if (!isRunning()) {
            // Resetting startTime makes progress restart from zero; a start() call while already
            // running is ignored.
            startTime = SystemClock.uptimeMillis();
            running = true;

            synchronized (LOCK) {
                for (EffectDrawable d : drawables) {
                    d.onStart();
                }
            }

            // Removing the callback before posting keeps a single updater chain.
            handler.removeCallbacks(frameUpdater);
            handler.post(frameUpdater);
        }
    }

    @Override
    public void stop() {
        // onStop reaches every drawable even if the view was not running. The final invalidate
        // redraws once, and dispatchDraw then returns before drawing effects.
        running = false;
        synchronized (LOCK) {
            for (EffectDrawable d : drawables) {
                d.onStop();
            }
        }
        handler.removeCallbacks(frameUpdater);
        invalidate();
    }

}
