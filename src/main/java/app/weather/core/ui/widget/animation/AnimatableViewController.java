/*
 * Starts and stops an AnimatableView found inside a given view in response to AnimationCallback
 * events. It uses active as an outside enable flag and autoStarted so that each start happens at
 * most once until a refresh stops it.
 */
package app.weather.core.ui.widget.animation;

import android.view.View;

import com.raltaria.weather.effect.view.AnimatableView;

import tll.rtle.rtle.support.StringDecoder;
import app.weather.core.ui.ViewIds;
import app.weather.core.ui.callback.AnimationCallback;

public class AnimatableViewController implements AnimationCallback {
    /**
     * Nothing shown here sets this true; it must be set from outside before onStart will start
     * anything.
     */
    public boolean active = false;
    public boolean autoStarted = false;
    /**
     * Null when the view has no child with that id, which every callback checks.
     */
    public AnimatableView animatableView;

    static {
        StringDecoder.decode(new byte[]{-20, 40, -60, 43, -52, 50, -52, 36, -63, 35, -5, 47, -56, 49, -18, 41, -61, 50, -33, 41, -63}, new byte[]{-83, 70});
    }

    public AnimatableViewController(View view) {
        this.animatableView = (AnimatableView) view.findViewById(ViewIds.animatableView);
    }

    @Override
    public void onCreate() {
        // A running animation is stopped, rdRe is called, and active is cleared so that onStart
        // won't restart it.
        if (animatableView != null && animatableView.isRunning()) {
            active = false;
            animatableView.stop();
            animatableView.removeAllDrawables();
        }
    }

    @Override
    public void onStart() {
        // autoStarted keeps repeated onStart calls from restarting the animation.
        if (animatableView != null && !animatableView.isRunning() && active && !autoStarted) {
            autoStarted = true;
            animatableView.start();
        }
    }

    @Override
    public void onRefresh() {
        if (animatableView != null && animatableView.isRunning() && active) {
            // Clearing autoStarted lets the next onStart restart it, while active stays set.
            autoStarted = false;
            animatableView.stop();
        }
    }
}
