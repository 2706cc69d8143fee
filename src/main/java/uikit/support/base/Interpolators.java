/*
 * Builds animation interpolators once in a static initializer and exposes three of them as
 * constants. Several other objects are constructed there and never stored.
 */
package uikit.support.base;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class Interpolators {

    public static final Interpolator INTERP_A;

    public static final Interpolator INTERP_B;

    /**
     * Quintic ease-out curve: (t - 1)^5 + 1
     */
    public static final Interpolator QUINTIC_OUT;

    static {
        new LinearInterpolator();
        new androidx.interpolator.view.animation.FastOutSlowInInterpolator();
        INTERP_A = new androidx.interpolator.view.animation.FastOutLinearInInterpolator();
        INTERP_B = new androidx.interpolator.view.animation.LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
        new AccelerateInterpolator();
        new AccelerateDecelerateInterpolator();
        // Worked values: input 0 gives (-1)^5 + 1 = 0, input 0.5 gives 1 - 0.03125 = 0.96875, and
        // input 1 gives 1, so it rises fast and flattens near the end.
        QUINTIC_OUT = new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                float shifted = input - 1.0F;
                return shifted * shifted * shifted * shifted * shifted + 1.0F;
            }
        };
    }
}
