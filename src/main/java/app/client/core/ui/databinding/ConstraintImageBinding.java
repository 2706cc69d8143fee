/*
 * Gives typed access to one layout: a ConstraintLayout root holding an image and a LinearLayout
 * with primary, secondary and tertiary text. Both inflate overloads end in bind. bind finds the
 * five children in order and either builds the binding or throws with the name of the first id
 * that is missing.
 */
package app.client.core.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import tll.rtle.rtle.support.StringDecoder;
import app.main.feature.settings.LayoutIds;
import app.main.feature.settings.ViewIds;

public final class ConstraintImageBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final LinearLayout textContainer;

  @NonNull
  public final TextView primaryText;

  @NonNull
  public final TextView secondaryText;

  @NonNull
  public final TextView tertiaryText;

  /**
   * Stores the views as given. bind is the caller that ensures none of them is null.
   */
  public ConstraintImageBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout textContainer, @NonNull TextView primaryText, @NonNull TextView secondaryText,
      @NonNull TextView tertiaryText) {
    this.rootView = rootView;
    this.image = image;
    this.textContainer = textContainer;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
    this.tertiaryText = tertiaryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintImageBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ConstraintImageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params, and attaching is done by the addView below when
    // requested. Asking to attach with a null parent fails at addView.
    View root = inflater.inflate(LayoutIds.constraintImage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout for the cast at the end to succeed. Its children can sit
   * at any depth, since findViewById searches descendants.
   */
  @NonNull
  public static ConstraintImageBinding bind(@NonNull View rootView) {
    // Look up each child; the first missing one breaks out with its id for the error message.
    int id;
    missingId: {
      // Each id is stored before its lookup, so if textContainer is missing, id holds
      // ViewIds.textContainer at the throw.
      id = ViewIds.image;
      ImageView image = rootView.findViewById(id);
      if (image == null) {
        break missingId;
      }

      id = ViewIds.textContainer;
      LinearLayout textContainer = rootView.findViewById(id);
      if (textContainer == null) {
        break missingId;
      }

      id = ViewIds.primaryText;
      TextView primaryText = rootView.findViewById(id);
      if (primaryText == null) {
        break missingId;
      }

      id = ViewIds.secondaryText;
      TextView secondaryText = rootView.findViewById(id);
      if (secondaryText == null) {
        break missingId;
      }

      id = ViewIds.tertiaryText;
      TextView tertiaryText = rootView.findViewById(id);
      if (tertiaryText == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed.
      return new ConstraintImageBinding((ConstraintLayout) rootView, image, textContainer, primaryText,
          secondaryText, tertiaryText);
    }
    // Reached only via a break. The resource name of the failing id is appended to the decoded
    // prefix to form the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}).concat(missingId));
  }
}
