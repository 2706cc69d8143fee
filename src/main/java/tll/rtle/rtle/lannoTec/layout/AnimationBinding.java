/*
 * Holds the views of the animation layout. inflate builds the layout from DimenIds.f_animation and
 * hands its root to bind, which finds the Lottie view by ViewIds.animation_view and either returns
 * a binding or throws.
 */
package tll.rtle.rtle.lannoTec.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;

import app.core.modules.account.DimenIds;
import app.core.modules.account.ViewIds;
import tll.rtle.rtle.support.StringDecoder;

public final class AnimationBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final LottieAnimationView animationView;

  public AnimationBinding(final ConstraintLayout rootView,
      final LottieAnimationView animationView) {
    this.rootView = rootView;
    this.animationView = animationView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static AnimationBinding inflate(final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static AnimationBinding inflate(final LayoutInflater inflater,
      final ViewGroup parent, final boolean attachToParent) {
    // The layout is always inflated detached, with parent used only for layout parameters.
    // Attaching happens on the next line, so attachToParent true needs a non-null parent.
    final View root = inflater.inflate(DimenIds.f_animation, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static AnimationBinding bind(final View rootView) {
    // A missing required view ends in an exception naming its id.
    int id;
    missingId: {
      id = ViewIds.animation_view;
      final LottieAnimationView animationView = rootView.findViewById(id);
      if (animationView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so bind throws ClassCastException for a root of
      // another type.
      return new AnimationBinding((ConstraintLayout) rootView, animationView);
    }
    // getResourceName turns the id that failed the lookup into its name for the exception text.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
