/*
 * Builds a ValueAnimator over the given float values; the View is checked only for null and is
 * never attached to the animator.
 */
package sdk.weather.lib.core.util;

import android.animation.ValueAnimator;
import android.util.Log;
import android.view.View;

import tll.rtle.rtle.support.StringDecoder;

public class AnimatorUtil {

    public static ValueAnimator createFloatAnimator(View v, float... values) {
        // A null view is logged at info level with the exception's stack trace, and then that same
        // exception is thrown to the caller.
        if (v == null) {
            RuntimeException ex = new RuntimeException();
            Log.i(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}), ex);
            throw ex;
        }
        ValueAnimator animator = new ValueAnimator();
        animator.setFloatValues(values);
        return animator;
    }


}
